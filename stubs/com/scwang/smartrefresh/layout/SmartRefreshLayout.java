// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a SwipeRefreshLayout with finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends the refresh animation. */
    public void finishRefresh() {
        setRefreshing(false);
    }
}
