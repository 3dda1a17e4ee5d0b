/*
 * Wires MainActivity's view fields to the inflated layout and routes clicks from the four tab
 * containers to MainActivity.onClick. The constructor looks up each view by id, throwing if one is
 * missing or of another type, and keeps the four clickable views. unbind clears the target's
 * fields, detaches the listeners through those stored views, and may run once only; a second call
 * throws IllegalStateException.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which then serves as the marker that the bindings are already cleared.
   */
  public MainActivity target;

  /**
   * Kept only so unbind can remove these click listeners later.
   */
  public View lnTabSquareView;
  public View lnTabPhotoView;
  public View lnTabAlbumView;
  public View lnTabSettingView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.ivTabPhoto = Utils.findRequiredViewAsType(source, R.id.ivTabPhoto, "field 'ivTabPhoto'", ImageView.class);
    target.ivTabAlbum = Utils.findRequiredViewAsType(source, R.id.ivTabAlbum, "field 'ivTabAlbum'", ImageView.class);
    target.ivTabSetting = Utils.findRequiredViewAsType(source, R.id.ivTabSetting, "field 'ivTabSetting'", ImageView.class);
    target.tvTabPhoto = Utils.findRequiredViewAsType(source, R.id.tvTabPhoto, "field 'tvTabPhoto'", TextView.class);
    target.tvTabAlbum = Utils.findRequiredViewAsType(source, R.id.tvTabAlbum, "field 'tvTabAlbum'", TextView.class);
    target.tvTabSetting = Utils.findRequiredViewAsType(source, R.id.tvTabSetting, "field 'tvTabSetting'", TextView.class);
    target.lnBottomMenu = Utils.findRequiredViewAsType(source, R.id.lnBottomMenu, "field 'lnBottomMenu'", ConstraintLayout.class);
    target.viewDiv = Utils.findRequiredView(source, R.id.viewDiv, "field 'viewDiv'");
    View view;
    // lnTabSquare is both a bound field and a click source, so it is fetched once, cast to
    // LinearLayout, and given a listener. The other three tabs only get listeners.
    view = Utils.findRequiredView(source, R.id.lnTabSquare, "field 'lnTabSquare' and method 'onClick'");
    target.lnTabSquare = Utils.castView(view, R.id.lnTabSquare, "field 'lnTabSquare'", LinearLayout.class);
    lnTabSquareView = view;
    // DebouncingOnClickListener filters out repeated taps in quick succession before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTabSquare = Utils.findRequiredViewAsType(source, R.id.ivTabSquare, "field 'ivTabSquare'", ImageView.class);
    target.tvTabSquare = Utils.findRequiredViewAsType(source, R.id.tvTabSquare, "field 'tvTabSquare'", TextView.class);
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lnTabPhoto, "method 'onClick'");
    lnTabPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTabAlbum, "method 'onClick'");
    lnTabAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTabSetting, "method 'onClick'");
    lnTabSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first while the views are still reachable for
    // nulling below.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Each of the 13 bound view fields is nulled so the activity no longer holds the views.
    target.ivTabPhoto = null;
    target.ivTabAlbum = null;
    target.ivTabSetting = null;
    target.tvTabPhoto = null;
    target.tvTabAlbum = null;
    target.tvTabSetting = null;
    target.lnBottomMenu = null;
    target.viewDiv = null;
    target.lnTabSquare = null;
    target.ivTabSquare = null;
    target.tvTabSquare = null;
    target.viewTag = null;
    target.iv_new_update = null;

    // Listeners are removed through the stored references, because the target no longer has fields
    // for these views.
    lnTabSquareView.setOnClickListener(null);
    lnTabSquareView = null;
    lnTabPhotoView.setOnClickListener(null);
    lnTabPhotoView = null;
    lnTabAlbumView.setOnClickListener(null);
    lnTabAlbumView = null;
    lnTabSettingView.setOnClickListener(null);
    lnTabSettingView = null;
  }
}
