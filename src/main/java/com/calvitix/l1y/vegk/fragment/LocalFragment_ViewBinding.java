/*
 * Wires a LocalFragment to its inflated layout. The constructor finds each required view by id
 * under source and stores it in the fragment's fields. It also attaches a click listener that
 * routes taps on six views to the fragment's single onClick(View). The views that carry listeners
 * are kept in this object's own fields so unbind can detach them later. unbind may run only once;
 * it clears the fragment's view fields and every listener set here.
 */
package com.calvitix.l1y.vegk.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calvitix.l1y.vegk.R;

public class LocalFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  public LocalFragment target;

  /**
   * Kept only so unbind can remove the listener; the fragment's typed field of the same name is
   * nulled separately.
   */
  public View tvOpenPermission;

  public View flCleanRubbish;

  public View flSecretSpace;

  /**
   * Holds the view with id ivAddSecret, which has no matching field on the fragment, only a click
   * route.
   */
  public View ivAdd;

  public View tvAddTo;

  public View tvDelete;

  @UiThread
  public LocalFragment_ViewBinding(final LocalFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    target.tvPermissionTip = Utils.findRequiredViewAsType(source, R.id.tvPermissionTip, "field 'tvPermissionTip'", TextView.class);
    // The raw view is found once, then cast for the fragment's typed field, while the untyped
    // reference stays in this object for unbind.
    view = Utils.findRequiredView(source, R.id.tvOpenPermission, "field 'tvOpenPermission' and method 'onClick'");
    target.tvOpenPermission = Utils.castView(view, R.id.tvOpenPermission, "field 'tvOpenPermission'", TextView.class);
    tvOpenPermission = view;
    // The debouncing listener drops rapid repeat taps; every route calls the same onClick, which
    // must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flCleanRubbish, "field 'flCleanRubbish' and method 'onClick'");
    target.flCleanRubbish = Utils.castView(view, R.id.flCleanRubbish, "field 'flCleanRubbish'", FrameLayout.class);
    flCleanRubbish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flSecretSpace, "field 'flSecretSpace' and method 'onClick'");
    target.flSecretSpace = Utils.castView(view, R.id.flSecretSpace, "field 'flSecretSpace'", FrameLayout.class);
    flSecretSpace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
    // Click-only binding: the fragment gets no field, so this object's field is the only reference
    // used to detach the listener.
    view = Utils.findRequiredView(source, R.id.ivAddSecret, "method 'onClick'");
    ivAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddTo, "method 'onClick'");
    tvAddTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClick'");
    tvDelete = view;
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
    LocalFragment target = this.target;
    // A second unbind fails here rather than reaching setOnClickListener on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnEditView = null;
    target.rvContent = null;
    target.swipeRefreshLayout = null;
    target.lnEmpty = null;
    target.tvPermissionTip = null;
    target.tvOpenPermission = null;
    target.flCleanRubbish = null;
    target.flSecretSpace = null;
    target.tvCacheSize = null;

    // The anonymous listeners capture target, so removing them before dropping the references
    // stops the views from keeping the fragment reachable.
    tvOpenPermission.setOnClickListener(null);
    tvOpenPermission = null;
    flCleanRubbish.setOnClickListener(null);
    flCleanRubbish = null;
    flSecretSpace.setOnClickListener(null);
    flSecretSpace = null;
    ivAdd.setOnClickListener(null);
    ivAdd = null;
    tvAddTo.setOnClickListener(null);
    tvAddTo = null;
    tvDelete.setOnClickListener(null);
    tvDelete = null;
  }
}
