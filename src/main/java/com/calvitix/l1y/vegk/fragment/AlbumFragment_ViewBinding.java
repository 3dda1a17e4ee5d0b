/*
 * Connects AlbumFragment's views to its fields and its click handler. The constructor finds
 * rvContent and tvAddMoreAlbum in the given root view and stores them on the fragment. It also
 * gives each of the five tappable views a debouncing listener, and all five listeners forward to
 * the fragment's onClick. The tappable views are kept here as well so that unbind can detach their
 * listeners. unbind may run only once, and afterwards the fragment's bound fields are null.
 */
package com.calvitix.l1y.vegk.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvitix.l1y.vegk.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this first, and that is how it detects a second call.
   */
  public AlbumFragment target;

  public View addMoreAlbumView;

  public View timeGalleryView;

  public View mapGalleryView;

  public View videoGalleryView;

  public View screenShotView;

  @UiThread
  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    View view;
    // This view is looked up once and used both as a field and as a click source; findRequiredView
    // throws if the layout lacks the id, and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvAddMoreAlbum, "field 'tvAddMoreAlbum' and method 'onClick'");
    target.tvAddMoreAlbum = Utils.castView(view, R.id.tvAddMoreAlbum, "field 'tvAddMoreAlbum'", TextView.class);
    addMoreAlbumView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTimeGallery, "method 'onClick'");
    timeGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMapGallery, "method 'onClick'");
    mapGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVideoGallery, "method 'onClick'");
    videoGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvScreenShot, "method 'onClick'");
    screenShotView = view;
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
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.tvAddMoreAlbum = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the fragment.
    addMoreAlbumView.setOnClickListener(null);
    addMoreAlbumView = null;
    timeGalleryView.setOnClickListener(null);
    timeGalleryView = null;
    mapGalleryView.setOnClickListener(null);
    mapGalleryView = null;
    videoGalleryView.setOnClickListener(null);
    videoGalleryView = null;
    screenShotView.setOnClickListener(null);
    screenShotView = null;
  }
}
