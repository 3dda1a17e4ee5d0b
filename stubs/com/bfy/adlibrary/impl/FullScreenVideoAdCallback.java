// Stand-in for the bfy ad SDK's FullScreenVideoAdCallback (com.bfy.adlibrary.impl).
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void error(boolean isFinish, String msg, int code);

    void onRewardSuccessShow();

    void OnClose();
}
