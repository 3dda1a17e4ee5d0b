/*
 * Binds SquareFragment to its layout: it assigns the eight view fields the fragment declares, with
 * type checks, and attaches debounced click listeners to the three tab containers, each forwarding
 * to SquareFragment.onClick. unbind clears those fields and listeners and refuses a second call.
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

public class SquareFragment_ViewBinding implements Unbinder {
  public SquareFragment target;

  /**
   * The tab containers are kept here only so that unbind can detach their listeners; the fragment
   * has no fields for them.
   */
  public View recommendTabView;
  public View followTabView;
  public View videoTabView;

  @UiThread
  public SquareFragment_ViewBinding(final SquareFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // a layout change surfaces here instead of as a later cast error.
    target.tvTabFollow = Utils.findRequiredViewAsType(source, R.id.tvTabFollow, "field 'tvTabFollow'", TextView.class);
    target.viewFollow = Utils.findRequiredView(source, R.id.viewFollow, "field 'viewFollow'");
    target.tvTabRecommend = Utils.findRequiredViewAsType(source, R.id.tvTabRecommend, "field 'tvTabRecommend'", TextView.class);
    target.viewRecommend = Utils.findRequiredView(source, R.id.viewRecommend, "field 'viewRecommend'");
    target.tvTabVideo = Utils.findRequiredViewAsType(source, R.id.tvTabVideo, "field 'tvTabVideo'", TextView.class);
    target.viewTabVideo = Utils.findRequiredView(source, R.id.viewTabVideo, "field 'viewTabVideo'");
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    // Clicks land on the container rows (lnTab*), not on the tvTab* labels bound above; onClick
    // tells the tabs apart by the container's id.
    view = Utils.findRequiredView(source, R.id.lnTabRecommend, "method 'onClick'");
    recommendTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTabFollow, "method 'onClick'");
    followTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTabVideo, "method 'onClick'");
    videoTabView = view;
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
    SquareFragment target = this.target;
    // The target is cleared just below, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabFollow = null;
    target.viewFollow = null;
    target.tvTabRecommend = null;
    target.viewRecommend = null;
    target.tvTabVideo = null;
    target.viewTabVideo = null;
    target.rvContent = null;
    target.tvEmpty = null;

    // Detaching each listener releases the anonymous listener's hold on the fragment.
    recommendTabView.setOnClickListener(null);
    recommendTabView = null;
    followTabView.setOnClickListener(null);
    followTabView = null;
    videoTabView.setOnClickListener(null);
    videoTabView = null;
  }
}
