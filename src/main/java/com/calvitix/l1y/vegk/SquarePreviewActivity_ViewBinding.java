/*
 * Connects a SquarePreviewActivity, or a subclass of it, to its layout. Seven view fields are
 * found by id and typed, and three views send clicks to onClick through debouncing listeners. The
 * binding keeps those three views and the target so unbind can clear the fields and listeners; a
 * second unbind throws IllegalStateException.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SquarePreviewActivity's five texts, pager and video view, and sends tvBack, tvDownload
 * and tvDownloadAll to onClick. SquarePhotoDetail has no binding of its own, so ButterKnife uses
 * this one for it too.
 */
public class SquarePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Typed as SquarePreviewActivity, so a subclass instance binds through these same lookups and
   * the same onClick.
   */
  private SquarePreviewActivity target;

  /**
   * Held only for unbind; the activity keeps no field for the back view or either download view.
   */
  private View viewBack;

  private View viewDownload;

  private View viewDownloadAll;

  @UiThread
  public SquarePreviewActivity_ViewBinding(final SquarePreviewActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tvPhotoCount, "field 'tvPhotoCount'", TextView.class);
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tvFollowCount, "field 'tvFollowCount'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The layout must contain both the pager and the video view, even though initView uses only
    // one of them per entry; a missing id throws IllegalStateException here.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    viewBack = view;
    // The debouncing listener skips repeat clicks until the next frame, so a quick double tap on a
    // download button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDownload, "method 'onClick'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDownloadAll, "method 'onClick'");
    viewDownloadAll = view;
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
    SquarePreviewActivity target = this.target;
    // target is null after the first unbind, so a repeat call throws instead of touching fields
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.tvType = null;
    target.tvPhotoCount = null;
    target.tvFollowCount = null;
    target.tvFollow = null;
    target.viewPager = null;
    target.videoView = null;

    // Removing each listener cuts the view's link to the anonymous listener that captures the
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewDownloadAll.setOnClickListener(null);
    viewDownloadAll = null;
  }
}
