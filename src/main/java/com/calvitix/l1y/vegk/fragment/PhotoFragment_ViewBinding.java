/*
 * Connects a PhotoFragment to its layout. Each required view is found by id under source and
 * assigned to the fragment's field, and four views get a debouncing listener that calls the
 * fragment's onClick(View), which switches on id. The two tab rows, lnTabLocal and lnTabBackups,
 * are click-only and are held solely here. unbind, allowed once, clears the fragment's ten view
 * fields and detaches all four listeners.
 */
package com.calvitix.l1y.vegk.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvitix.l1y.vegk.R;

public class PhotoFragment_ViewBinding implements Unbinder {
  public PhotoFragment target;

  /**
   * Untyped copies of the views that carry listeners, kept for unbind even when the fragment has
   * its own typed field.
   */
  public View tvOpenPro;

  public View tvCancel;

  public View lnTabLocal;

  public View lnTabBackups;

  @UiThread
  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    this.target = target;

    View view;
    // viewBg, viewLocal and viewBackups are plain View fields, so only their presence is checked;
    // the other lookups also fail if the class differs.
    target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    target.tvTabLocal = Utils.findRequiredViewAsType(source, R.id.tvTabLocal, "field 'tvTabLocal'", TextView.class);
    target.viewLocal = Utils.findRequiredView(source, R.id.viewLocal, "field 'viewLocal'");
    target.tvTabBackups = Utils.findRequiredViewAsType(source, R.id.tvTabBackups, "field 'tvTabBackups'", TextView.class);
    target.viewBackups = Utils.findRequiredView(source, R.id.viewBackups, "field 'viewBackups'");
    // The description names both the field and the method, so an error for a missing id reports
    // both bindings.
    view = Utils.findRequiredView(source, R.id.tvOpenPro, "field 'tvOpenPro' and method 'onClick'");
    target.tvOpenPro = Utils.castView(view, R.id.tvOpenPro, "field 'tvOpenPro'", TextView.class);
    tvOpenPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clTitleView = Utils.findRequiredViewAsType(source, R.id.clTitleView, "field 'clTitleView'", ConstraintLayout.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flSelectTitle = Utils.findRequiredViewAsType(source, R.id.flSelectTitle, "field 'flSelectTitle'", FrameLayout.class);
    // The tab rows exist here only as click targets; without these references their listeners
    // could not be removed.
    view = Utils.findRequiredView(source, R.id.lnTabLocal, "method 'onClick'");
    lnTabLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTabBackups, "method 'onClick'");
    lnTabBackups = view;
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
    PhotoFragment target = this.target;
    // A null target marks the binding as cleared, so a repeated unbind throws rather than touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBg = null;
    target.tvTabLocal = null;
    target.viewLocal = null;
    target.tvTabBackups = null;
    target.viewBackups = null;
    target.tvOpenPro = null;
    target.clTitleView = null;
    target.tvSelectCount = null;
    target.tvCancel = null;
    target.flSelectTitle = null;

    // The listeners capture target, so clearing them stops the views from referencing the
    // fragment.
    tvOpenPro.setOnClickListener(null);
    tvOpenPro = null;
    tvCancel.setOnClickListener(null);
    tvCancel = null;
    lnTabLocal.setOnClickListener(null);
    lnTabLocal = null;
    lnTabBackups.setOnClickListener(null);
    lnTabBackups = null;
  }
}
