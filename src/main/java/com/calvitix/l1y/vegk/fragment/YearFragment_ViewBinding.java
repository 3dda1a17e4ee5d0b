/*
 * Binds YearFragment's rvContent and lnEmpty from the inflated view with type checks, and clears
 * them again in unbind; it attaches no listeners. A second unbind throws IllegalStateException.
 */
package com.calvitix.l1y.vegk.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvitix.l1y.vegk.R;

public class YearFragment_ViewBinding implements Unbinder {
  public YearFragment target;

  @UiThread
  public YearFragment_ViewBinding(YearFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or has the wrong view class.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YearFragment target = this.target;
    // The target is cleared on the first call, so this check rejects any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.lnEmpty = null;
  }
}
