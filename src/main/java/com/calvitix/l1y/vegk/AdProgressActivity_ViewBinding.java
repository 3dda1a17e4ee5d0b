/*
 * ButterKnife binding for AdProgressActivity. It assigns twelve required views: the root, the skip
 * text, the splash container, the progress and result panels with their texts, and four insert
 * containers. Clicks on ivFinish go to the no-argument onClick. unbind nulls every assigned field
 * and detaches the click listener so the activity's views can be released, and it must follow the
 * constructor exactly once.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the splash, progress and result views of AdProgressActivity and sends ivFinish to the
 * no-argument onClick.
 */
public class AdProgressActivity_ViewBinding implements Unbinder {
  private AdProgressActivity target;

  /**
   * ivFinish is the only view given a listener, so it is the only one kept for unbind.
   */
  private View viewFinish;

  @UiThread
  public AdProgressActivity_ViewBinding(final AdProgressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is absent or the view
    // has another type, so a layout that lacks any of these views fails at bind time rather than
    // later through a null field.
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
    target.skipView = Utils.findRequiredViewAsType(source, R.id.skipView, "field 'skipView'", TextView.class);
    target.splashContainer = Utils.findRequiredViewAsType(source, R.id.splashContainer, "field 'splashContainer'", FrameLayout.class);
    target.clProgressPager = Utils.findRequiredViewAsType(source, R.id.clProgressPager, "field 'clProgressPager'", ConstraintLayout.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.lnResultPager = Utils.findRequiredViewAsType(source, R.id.lnResultPager, "field 'lnResultPager'", LinearLayout.class);
    target.tvResultContent = Utils.findRequiredViewAsType(source, R.id.tvResultContent, "field 'tvResultContent'", TextView.class);
    target.tvResultType = Utils.findRequiredViewAsType(source, R.id.tvResultType, "field 'tvResultType'", TextView.class);
    target.flInsertAd1 = Utils.findRequiredViewAsType(source, R.id.flInsertAd1, "field 'flInsertAd1'", FrameLayout.class);
    target.flInsertAd2 = Utils.findRequiredViewAsType(source, R.id.flInsertAd2, "field 'flInsertAd2'", FrameLayout.class);
    target.flInsertAd3 = Utils.findRequiredViewAsType(source, R.id.flInsertAd3, "field 'flInsertAd3'", FrameLayout.class);
    target.flInsertAd4 = Utils.findRequiredViewAsType(source, R.id.flInsertAd4, "field 'flInsertAd4'", FrameLayout.class);
    // ivFinish is not stored on the activity; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.ivFinish, "method 'onClick'");
    viewFinish = view;
    // onClick takes no view, so the debounced listener drops the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // DebouncingOnClickListener ignores further clicks until the main loop runs again, so a
        // burst of taps on ivFinish calls onClick once.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdProgressActivity target = this.target;
    // this.target is null only after an earlier unbind, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRootView = null;
    target.skipView = null;
    target.splashContainer = null;
    target.clProgressPager = null;
    target.tvPageTitle = null;
    target.lnResultPager = null;
    target.tvResultContent = null;
    target.tvResultType = null;
    target.flInsertAd1 = null;
    target.flInsertAd2 = null;
    target.flInsertAd3 = null;
    target.flInsertAd4 = null;

    // Removing the listener breaks the reference from ivFinish back to the activity, which the
    // anonymous listener holds.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
