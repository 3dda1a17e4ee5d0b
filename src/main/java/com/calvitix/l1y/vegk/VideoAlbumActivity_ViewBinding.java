/*
 * ButterKnife binding for VideoAlbumActivity. The constructor looks up seven views by id and
 * stores them in the activity's fields, then gives each of five clickable views a debouncing
 * listener that forwards the click to the activity's onClick. It keeps those five views in its own
 * fields so that unbind can detach their listeners and drop every reference; after that, a second
 * unbind fails.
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

public class VideoAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the binding has already been released.
   */
  public VideoAlbumActivity target;

  public View viewPageBack;

  public View viewDelete;

  public View viewAddSecret;

  public View viewAddTo;

  public View viewCancel;

  @UiThread
  public VideoAlbumActivity_ViewBinding(final VideoAlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has another view
    // type, and the quoted field description is used in the error message.
    target.clTitle = Utils.findRequiredViewAsType(source, R.id.clTitle, "field 'clTitle'", ConstraintLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tvPhotoCount, "field 'tvPhotoCount'", TextView.class);
    target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    target.clEmpty = Utils.findRequiredViewAsType(source, R.id.clEmpty, "field 'clEmpty'", ConstraintLayout.class);
    target.flSelectTitle = Utils.findRequiredViewAsType(source, R.id.flSelectTitle, "field 'flSelectTitle'", FrameLayout.class);
    // Each clickable view is stored before it gets its listener, so unbind can reach it later.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double tap
    // runs onClick only once.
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
    VideoAlbumActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTitle = null;
    target.rvContent = null;
    target.tvPhotoCount = null;
    target.lnEditView = null;
    target.tvSelectCount = null;
    target.clEmpty = null;
    target.flSelectTitle = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which refer
    // to the activity.
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewAddSecret.setOnClickListener(null);
    viewAddSecret = null;
    viewAddTo.setOnClickListener(null);
    viewAddTo = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
