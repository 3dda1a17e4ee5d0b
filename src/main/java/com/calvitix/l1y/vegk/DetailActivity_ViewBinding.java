/*
 * ButterKnife binding for DetailActivity. It assigns the pager, the flipper, two texts and the
 * title and bottom bars. It adds a page-change listener that forwards only page selections to
 * onPageChange, and it attaches debounced click listeners that all call the same onClick(View).
 * viewPager and viewFlipper are both fields and event sources, so each is looked up once and then
 * cast. unbind nulls the fields, removes the page listener through the saved instance and clears
 * all six click listeners, and it works only once.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.calvitix.l1y.vegk.view.CustomViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds DetailActivity's pager, flipper, texts and bars, sends page selections to onPageChange and
 * its six click targets (viewFlipper is also a field) to the single onClick switch.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  private View viewPageBack;

  private View viewPhotoInfo;

  private View viewShare;

  private View viewDelete;

  private View viewMore;

  /**
   * Views kept only for unbind: each click source, plus the pager for removing its page listener.
   */
  private View viewViewFlipper;

  private View viewViewPager;

  /**
   * The same instance must be kept because removeOnPageChangeListener matches by identity; a new
   * instance would leave the added listener in place.
   */
  private ViewPager.OnPageChangeListener viewViewPagerOnPageChangeListener;

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // One findRequiredView serves both the field and the listener; castView then throws if the
    // view is not a CustomViewPager.
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPageChange'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    viewViewPager = view;
    // @OnPageChange: only onPageSelected reaches the activity; scrolling callbacks are ignored.
    viewViewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Fires when a new page becomes selected, not on every scroll frame, so onPageChange sees
        // each selection once.
        target.onPageChange(position);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewViewPagerOnPageChangeListener);
    // The flipper is also a click source, and its clicks reach the same onClick as the buttons, so
    // onClick must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.viewFlipper, "field 'viewFlipper' and method 'onClick'");
    target.viewFlipper = Utils.castView(view, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    viewViewFlipper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four are plain fields with no listeners, so nothing of theirs is kept for unbind.
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.tvPhotoDes = Utils.findRequiredViewAsType(source, R.id.tvPhotoDes, "field 'tvPhotoDes'", TextView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.flTitle, "field 'flTitle'", FrameLayout.class);
    target.clBottomEdit = Utils.findRequiredViewAsType(source, R.id.clBottomEdit, "field 'clBottomEdit'", ConstraintLayout.class);
    // ivPageBack, ivPhotoInfo, ivShare, ivDelete and ivMore exist here only as click sources and
    // are not assigned to the activity.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPhotoInfo, "method 'onClick'");
    viewPhotoInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMore, "method 'onClick'");
    viewMore = view;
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
    DetailActivity target = this.target;
    // this.target is null only after an earlier unbind, so a second call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewFlipper = null;
    target.tvCreateTime = null;
    target.tvPhotoDes = null;
    target.flTitle = null;
    target.clBottomEdit = null;

    ((ViewPager) viewViewPager).removeOnPageChangeListener(viewViewPagerOnPageChangeListener);
    // Dropping the saved listener and pager releases their references to the activity.
    viewViewPagerOnPageChangeListener = null;
    viewViewPager = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewPhotoInfo.setOnClickListener(null);
    viewPhotoInfo = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewViewFlipper.setOnClickListener(null);
    viewViewFlipper = null;
  }
}
