/*
 * Connects BackupsFragment's views to its fields and its click handler. The constructor finds
 * eighteen views in the given root and assigns them to fields on the fragment. It gives seven
 * tappable views a debouncing listener that forwards to the fragment's onClick; four of those
 * seven are also stored as fields, and three are used only for clicks. The seven views are also
 * kept here so that unbind can detach their listeners. unbind may run only once: it clears target
 * first, then nulls every bound field on the fragment and every view stored here.
 */
package com.calvitix.l1y.vegk.fragment;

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

import com.calvitix.l1y.vegk.R;

public class BackupsFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind nulls it first, so null here means the bindings were
   * already cleared.
   */
  public BackupsFragment target;

  /**
   * These seven views are held only so that unbind can remove their click listeners.
   */
  public View freeExpansionView;

  public View backupsNowView;

  public View downloadView;

  public View cancelEditorView;

  public View emptyBackupsNowView;

  public View addSecretView;

  public View deleteView;

  @UiThread
  public BackupsFragment_ViewBinding(BackupsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so a changed layout fails at bind time instead of leaving a null field.
    target.tvSpaceSize = Utils.findRequiredViewAsType(source, R.id.tvSpaceSize, "field 'tvSpaceSize'", TextView.class);
    target.tvSpaceUse = Utils.findRequiredViewAsType(source, R.id.tvSpaceUse, "field 'tvSpaceUse'", TextView.class);
    target.tvBackupsCount = Utils.findRequiredViewAsType(source, R.id.tvBackupsCount, "field 'tvBackupsCount'", TextView.class);
    View view;
    // A view that is both a field and a click source is fetched once, cast for the field, and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.tvFreeExpansion, "field 'tvFreeExpansion' and method 'onClick'");
    target.tvFreeExpansion = Utils.castView(view, R.id.tvFreeExpansion, "field 'tvFreeExpansion'", TextView.class);
    freeExpansionView = view;
    // Every listener passes the clicked view to the same onClick, so the fragment gets the view
    // itself and not a separate callback for each source.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookups run in this order, and the order only decides which missing id is reported first.
    target.clSpaceInfo = Utils.findRequiredViewAsType(source, R.id.clSpaceInfo, "field 'clSpaceInfo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBackupsNow, "field 'tvBackupsNow' and method 'onClick'");
    target.tvBackupsNow = Utils.castView(view, R.id.tvBackupsNow, "field 'tvBackupsNow'", TextView.class);
    backupsNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tvEmptyContent, "field 'tvEmptyContent'", TextView.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnDownload, "field 'lnDownload' and method 'onClick'");
    target.lnDownload = Utils.castView(view, R.id.lnDownload, "field 'lnDownload'", LinearLayout.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCancelEditor, "field 'ivCancelEditor' and method 'onClick'");
    target.ivCancelEditor = Utils.castView(view, R.id.ivCancelEditor, "field 'ivCancelEditor'", ImageView.class);
    cancelEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAllBackupsPhoto = Utils.findRequiredViewAsType(source, R.id.tvAllBackupsPhoto, "field 'tvAllBackupsPhoto'", TextView.class);
    // tvAddTo is bound as a LinearLayout, so the view with that id in the layout must be a
    // LinearLayout or a subclass of it.
    target.tvAddTo = Utils.findRequiredViewAsType(source, R.id.tvAddTo, "field 'tvAddTo'", LinearLayout.class);
    target.tvSpaceSizeUnit = Utils.findRequiredViewAsType(source, R.id.tvSpaceSizeUnit, "field 'tvSpaceSizeUnit'", TextView.class);
    target.tvSpaceUseUnit = Utils.findRequiredViewAsType(source, R.id.tvSpaceUseUnit, "field 'tvSpaceUseUnit'", TextView.class);
    target.tvCountUnit = Utils.findRequiredViewAsType(source, R.id.tvCountUnit, "field 'tvCountUnit'", TextView.class);
    // These three ids are click-only: each view is found and given a listener but is stored
    // nowhere on the fragment.
    view = Utils.findRequiredView(source, R.id.tvEmptyBackupsNow, "method 'onClick'");
    emptyBackupsNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddSecret, "method 'onClick'");
    addSecretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClick'");
    deleteView = view;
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
    BackupsFragment target = this.target;
    // A second call to unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the torn-down view hierarchy, so any
    // use after unbind sees null.
    target.tvSpaceSize = null;
    target.tvSpaceUse = null;
    target.tvBackupsCount = null;
    target.tvFreeExpansion = null;
    target.clSpaceInfo = null;
    target.tvBackupsNow = null;
    target.rvContent = null;
    target.tvEmptyTitle = null;
    target.tvEmptyContent = null;
    target.lnEmpty = null;
    target.lnDownload = null;
    target.lnEditView = null;
    target.ivCancelEditor = null;
    target.tvAllBackupsPhoto = null;
    target.tvAddTo = null;
    target.tvSpaceSizeUnit = null;
    target.tvSpaceUseUnit = null;
    target.tvCountUnit = null;

    // Each listener is removed before its reference is dropped, so a late click on a view that is
    // still held elsewhere no longer reaches the fragment.
    freeExpansionView.setOnClickListener(null);
    freeExpansionView = null;
    backupsNowView.setOnClickListener(null);
    backupsNowView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    cancelEditorView.setOnClickListener(null);
    cancelEditorView = null;
    emptyBackupsNowView.setOnClickListener(null);
    emptyBackupsNowView = null;
    addSecretView.setOnClickListener(null);
    addSecretView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
