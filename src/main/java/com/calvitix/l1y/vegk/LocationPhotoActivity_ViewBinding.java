/*
 * Connects LocationPhotoActivity's view fields and its single onClick handler to the inflated
 * layout, and undoes both in unbind. The constructor looks up each bound id in source and assigns
 * the matching field. Six clickable views each get a listener that forwards to target.onClick, and
 * each view is kept in a field so unbind can remove its listener later.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationPhotoActivity_ViewBinding implements Unbinder {
  private LocationPhotoActivity target;

  private View viewAddTo;

  private View viewPageBack;

  private View viewCancel;

  private View viewDelete;

  private View viewAddSecret;

  private View viewMenuMore;

  @UiThread
  public LocationPhotoActivity_ViewBinding(final LocationPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.flTitle, "field 'flTitle'", FrameLayout.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    target.flSelectTitle = Utils.findRequiredViewAsType(source, R.id.flSelectTitle, "field 'flSelectTitle'", FrameLayout.class);
    target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    // ivMenuMore is both a bound field and a click target, so it is found once as a plain View,
    // then cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.ivMenuMore, "field 'ivMenuMore' and method 'onClick'");
    target.ivMenuMore = Utils.castView(view, R.id.ivMenuMore, "field 'ivMenuMore'", ImageView.class);
    viewMenuMore = view;
    // Butterknife's debouncing listener drops rapid repeat clicks before they reach the shared
    // onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAddPhoto = Utils.findRequiredViewAsType(source, R.id.tvAddPhoto, "field 'tvAddPhoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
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
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClick'");
    viewDelete = view;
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
    view = Utils.findRequiredView(source, R.id.ivAddSecret, "method 'onClick'");
    viewAddSecret = view;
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
    LocationPhotoActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes setSelectCount's null check return early after unbinding.
    target.flTitle = null;
    target.tvPageTitle = null;
    target.rvContent = null;
    target.tvSelectCount = null;
    target.flSelectTitle = null;
    target.lnEditView = null;
    target.lnEmpty = null;
    target.ivMenuMore = null;
    target.tvAddPhoto = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click listeners.
    viewMenuMore.setOnClickListener(null);
    viewMenuMore = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewAddTo.setOnClickListener(null);
    viewAddTo = null;
    viewAddSecret.setOnClickListener(null);
    viewAddSecret = null;
  }
}
