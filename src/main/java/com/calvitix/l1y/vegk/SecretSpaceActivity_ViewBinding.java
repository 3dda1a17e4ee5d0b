/*
 * Links a SecretSpaceActivity to its inflated layout. The constructor finds each id under source,
 * assigns fourteen typed view fields of the activity and attaches eight debouncing click
 * listeners, each forwarding to the activity's onClick. Three views, ivCancelEditor,
 * tvFreeExpansion and tvAddNow, are both fields and click targets, so each is found once and then
 * cast. The binding holds the target and the eight clicked views until unbind, which nulls the
 * activity's fields, detaches the eight listeners and can be called only once.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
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

/**
 * Binds SecretSpaceActivity's space info, list and edit views, and sends its eight click targets
 * (three of them also fields) to the single onClick switch.
 */
public class SecretSpaceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind uses its null state to detect a repeated
   * call.
   */
  private SecretSpaceActivity target;

  /**
   * These eight View fields exist so unbind can clear their listeners. Five of them (page back,
   * delete, modify password, download, empty add now) have no activity field at all.
   */
  private View viewAddNow;

  private View viewPageBack;

  private View viewCancelEditor;

  private View viewDelete;

  private View viewModifyPassword;

  private View viewDownload;

  private View viewFreeExpansion;

  private View viewEmptyAddNow;

  @UiThread
  public SecretSpaceActivity_ViewBinding(final SecretSpaceActivity target, View source) {
    this.target = target;

    View view;
    target.clSpaceInfo = Utils.findRequiredViewAsType(source, R.id.clSpaceInfo, "field 'clSpaceInfo'", ConstraintLayout.class);
    // One lookup serves both roles. findRequiredView fails if the id is absent, and castView then
    // fails if the view is not an ImageView; each error names the field.
    view = Utils.findRequiredView(source, R.id.ivCancelEditor, "field 'ivCancelEditor' and method 'onClick'");
    target.ivCancelEditor = Utils.castView(view, R.id.ivCancelEditor, "field 'ivCancelEditor'", ImageView.class);
    viewCancelEditor = view;
    // The debouncing listener ignores a repeat click before the next frame, so one tap gives one
    // onClick call. Every listener below forwards the same way, and onClick tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain field lookups throw IllegalStateException when the id is missing or belongs to a view
    // of another class, so a layout edit shows up as soon as the activity binds.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    target.tvAllSecretPhoto = Utils.findRequiredViewAsType(source, R.id.tvAllSecretPhoto, "field 'tvAllSecretPhoto'", TextView.class);
    target.tvSpaceSize = Utils.findRequiredViewAsType(source, R.id.tvSpaceSize, "field 'tvSpaceSize'", TextView.class);
    // tvFreeExpansion is both an activity field and clickable, hence the same find-then-cast
    // pattern as ivCancelEditor.
    view = Utils.findRequiredView(source, R.id.tvFreeExpansion, "field 'tvFreeExpansion' and method 'onClick'");
    target.tvFreeExpansion = Utils.castView(view, R.id.tvFreeExpansion, "field 'tvFreeExpansion'", TextView.class);
    viewFreeExpansion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSpaceUse = Utils.findRequiredViewAsType(source, R.id.tvSpaceUse, "field 'tvSpaceUse'", TextView.class);
    target.tvSpaceUseUnit = Utils.findRequiredViewAsType(source, R.id.tvSpaceUseUnit, "field 'tvSpaceUseUnit'", TextView.class);
    target.tvSpaceSizeUnit = Utils.findRequiredViewAsType(source, R.id.tvSpaceSizeUnit, "field 'tvSpaceSizeUnit'", TextView.class);
    target.tvBackupsCount = Utils.findRequiredViewAsType(source, R.id.tvBackupsCount, "field 'tvBackupsCount'", TextView.class);
    target.tvCountUnit = Utils.findRequiredViewAsType(source, R.id.tvCountUnit, "field 'tvCountUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAddNow, "field 'tvAddNow' and method 'onClick'");
    target.tvAddNow = Utils.castView(view, R.id.tvAddNow, "field 'tvAddNow'", TextView.class);
    viewAddNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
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
    view = Utils.findRequiredView(source, R.id.tvModifyPassword, "method 'onClick'");
    viewModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // lnDownload is used only for its click, so it is looked up without a type check and never
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.lnDownload, "method 'onClick'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvEmptyAddNow and tvAddNow are separate views with separate listeners, and both call the
    // same onClick.
    view = Utils.findRequiredView(source, R.id.tvEmptyAddNow, "method 'onClick'");
    viewEmptyAddNow = view;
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
    SecretSpaceActivity target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clSpaceInfo = null;
    target.ivCancelEditor = null;
    target.rvContent = null;
    target.lnEmpty = null;
    target.tvAllSecretPhoto = null;
    target.tvSpaceSize = null;
    target.tvFreeExpansion = null;
    target.tvSpaceUse = null;
    target.tvSpaceUseUnit = null;
    target.tvSpaceSizeUnit = null;
    target.tvBackupsCount = null;
    target.tvCountUnit = null;
    target.tvAddNow = null;
    target.lnEditView = null;

    // Detaching each listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    viewAddNow.setOnClickListener(null);
    viewAddNow = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewCancelEditor.setOnClickListener(null);
    viewCancelEditor = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewModifyPassword.setOnClickListener(null);
    viewModifyPassword = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewFreeExpansion.setOnClickListener(null);
    viewFreeExpansion = null;
    viewEmptyAddNow.setOnClickListener(null);
    viewEmptyAddNow = null;
  }
}
