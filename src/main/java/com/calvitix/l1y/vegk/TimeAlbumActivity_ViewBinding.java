/*
 * Attaches a TimeAlbumActivity to its layout. The title frame and tab row become plain fields, the
 * three tab texts are both fields and click targets, and back is a click target only. Every click
 * goes through a debouncing listener to the activity's onClick, which turns tab ids into showTab
 * calls. unbind reverses this once, clearing both fields and listeners.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds TimeAlbumActivity's title bar and tabs and sends back and the three tabs to onClick.
 */
public class TimeAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value makes a later unbind throw.
   */
  private TimeAlbumActivity target;

  /**
   * The four click views are kept so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewDay;

  private View viewMonth;

  private View viewYear;

  @UiThread
  public TimeAlbumActivity_ViewBinding(final TimeAlbumActivity target, View source) {
    this.target = target;

    View view;
    // flTitle and lnTab are what setSelectMode hides and shows, so the layout must contain them; a
    // missing id throws IllegalStateException here.
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.flTitle, "field 'flTitle'", FrameLayout.class);
    target.lnTab = Utils.findRequiredViewAsType(source, R.id.lnTab, "field 'lnTab'", LinearLayout.class);
    // Found once and then cast to TextView, because showTab recolours these labels and they also
    // take clicks.
    view = Utils.findRequiredView(source, R.id.tvDay, "field 'tvDay' and method 'onClick'");
    target.tvDay = Utils.castView(view, R.id.tvDay, "field 'tvDay'", TextView.class);
    viewDay = view;
    // Repeat clicks before the next frame are dropped; each of the four listeners calls the same
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'onClick'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    viewMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYear, "field 'tvYear' and method 'onClick'");
    target.tvYear = Utils.castView(view, R.id.tvYear, "field 'tvYear'", TextView.class);
    viewYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeAlbumActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTitle = null;
    target.lnTab = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvYear = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDay.setOnClickListener(null);
    viewDay = null;
    viewMonth.setOnClickListener(null);
    viewMonth = null;
    viewYear.setOnClickListener(null);
    viewYear = null;
  }
}
