// Stand-in for the bfy ad SDK's BFYAdMethod (com.bfy.adlibrary): no ad is loaded; each ad reports it was shown and closed.
package com.bfy.adlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;

public class BFYAdMethod {

    /** Reports shown, then closed, on the main looper. */
    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onRewardSuccessShow();
            callback.OnClose();
        });
    }
}
