package com.calvitix.l1y.vegk.widget;

import android.content.Context;

import com.calvitix.l1y.vegk.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Drop-down list of album categories; the caller sets the adapter of its RecyclerView rvContent.
 */
public class CategoryPopup extends BasePopupWindow {

    public CategoryPopup(Context context) {
        super(context);
        setContentView(R.layout.popup_category);
    }
}
