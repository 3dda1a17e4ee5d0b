/*
 * Binds SettingFragment to its inflated layout: it assigns the fragment's two view fields and puts
 * a debounced click listener on each of the five rows, all forwarding to SettingFragment.onClick.
 * The five clickable views are kept in this object's own fields so that unbind can detach their
 * listeners and clear the fragment's fields. Unbinding works only once, because the target is set
 * to null on the first call.
 */
package com.calvitix.l1y.vegk.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvitix.l1y.vegk.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses this to detect a repeated call.
   */
  public SettingFragment target;

  /**
   * These references exist only so unbind can remove the listeners; the fragment never reads them.
   */
  public View proVipView;
  public View feedbackView;
  public View scoreView;
  public View invitedView;
  public View aboutUsView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description string is put into that exception's
    // message. The same view serves as the flProVip field and as a click target.
    view = Utils.findRequiredView(source, R.id.flProVip, "field 'flProVip' and method 'onClick'");
    target.flProVip = Utils.castView(view, R.id.flProVip, "field 'flProVip'", ConstraintLayout.class);
    proVipView = view;
    // The debouncing listener suppresses a rapid repeat tap, so one tap does not, for example,
    // open the VIP flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewTag is only assigned, with no listener, so unbind does not touch it beyond clearing the
    // field.
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    // Feedback, score, invite and about rows are click targets only and have no matching fields in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.flFeedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flScore, "method 'onClick'");
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flInvited, "method 'onClick'");
    invitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flAboutUs, "method 'onClick'");
    aboutUsView = view;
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
    SettingFragment target = this.target;
    // The target is nulled on the first call just below, so a second unbind fails here instead of
    // doing half its work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flProVip = null;
    target.viewTag = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep it alive.
    proVipView.setOnClickListener(null);
    proVipView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    invitedView.setOnClickListener(null);
    invitedView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}
