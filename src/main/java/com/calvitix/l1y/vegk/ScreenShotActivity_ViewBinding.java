/*
 * Connects a ScreenShotActivity to the views of its inflated layout. The constructor looks up each
 * id under source, stores the typed views in the activity's fields, and hooks five clickable views
 * to the activity's onClick through debouncing listeners. It keeps the target and each clicked
 * view so that unbind can reverse both steps, nulling the activity's view fields and removing the
 * listeners. The constructor runs on the UI thread after the layout exists, and unbind may run
 * only once, since a second call throws IllegalStateException.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ScreenShotActivity's title, list, empty and edit views, and sends its five click targets
 * to the single onClick switch.
 */
public class ScreenShotActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the binding as already
   * released.
   */
  private ScreenShotActivity target;

  /**
   * This and the four View fields below are kept only so unbind can detach their click listeners,
   * because the activity has no field for any of them.
   */
  private View viewPageBack;

  private View viewAddSecret;

  private View viewAddTo;

  private View viewDelete;

  private View viewCancel;

  @UiThread
  public ScreenShotActivity_ViewBinding(final ScreenShotActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout or the view is not of the stated class, so a layout change fails here when the
    // activity binds rather than on first use.
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.clEmpty = Utils.findRequiredViewAsType(source, R.id.clEmpty, "field 'clEmpty'", ConstraintLayout.class);
    target.clTitle = Utils.findRequiredViewAsType(source, R.id.clTitle, "field 'clTitle'", ConstraintLayout.class);
    target.flSelectTitle = Utils.findRequiredViewAsType(source, R.id.flSelectTitle, "field 'flSelectTitle'", FrameLayout.class);
    target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tvPhotoCount, "field 'tvPhotoCount'", TextView.class);
    // A view bound only for its click; the description string is what the missing-view error
    // reports.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    // DebouncingOnClickListener drops a second click that arrives before the next frame, so a
    // double tap reaches onClick once. onClick then tells the five ids apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddSecret, "method 'onClick'");
    viewAddSecret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddTo, "method 'onClick'");
    viewAddTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    viewCancel = view;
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
    ScreenShotActivity target = this.target;
    // Guards against a second unbind: target was cleared the first time, so a repeated call is an
    // error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops holding the activity.
    this.target = null;

    target.tvPageTitle = null;
    target.rvContent = null;
    target.clEmpty = null;
    target.clTitle = null;
    target.flSelectTitle = null;
    target.lnEditView = null;
    target.tvSelectCount = null;
    target.tvPhotoCount = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the target activity.
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewAddSecret.setOnClickListener(null);
    viewAddSecret = null;
    viewAddTo.setOnClickListener(null);
    viewAddTo = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
