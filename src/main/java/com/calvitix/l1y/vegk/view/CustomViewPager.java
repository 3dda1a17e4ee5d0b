/*
 * Behaves exactly as ViewPager: its only members are two constructors that pass straight to the
 * parent.
 */
package com.calvitix.l1y.vegk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The photo pager of DetailActivity.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor when the pager is declared in XML.
     */
    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
