/*
 * Connects DayFragment to its inflated layout through ButterKnife. The constructor looks up six
 * required views by id into the fragment's fields. It also gives four buttons a
 * DebouncingOnClickListener that forwards each click to DayFragment.onClick. The clickable views
 * are kept in fields so that unbind can detach their listeners. unbind clears the fragment's view
 * fields and those listeners, and a second call throws IllegalStateException because target is
 * already null.
 */
package com.calvitix.l1y.vegk.fragment;

import android.view.View;
import android.widget.FrameLayout;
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

public class DayFragment_ViewBinding implements Unbinder {
  public DayFragment target;

  public View viewTvCancel;

  public View viewIvAddSecret;

  public View viewTvAddTo;

  public View viewTvDelete;

  @UiThread
  public DayFragment_ViewBinding(final DayFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // has another type.
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    target.clTitle = Utils.findRequiredViewAsType(source, R.id.clTitle, "field 'clTitle'", ConstraintLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
    target.flSelectTitle = Utils.findRequiredViewAsType(source, R.id.flSelectTitle, "field 'flSelectTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    viewTvCancel = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap cannot
    // start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddSecret, "method 'onClick'");
    viewIvAddSecret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddTo, "method 'onClick'");
    viewTvAddTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClick'");
    viewTvDelete = view;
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
    DayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectCount = null;
    target.clTitle = null;
    target.rvContent = null;
    target.lnEmpty = null;
    target.lnEditView = null;
    target.flSelectTitle = null;

    // Removing the listeners drops their reference to the unbound fragment.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewIvAddSecret.setOnClickListener(null);
    viewIvAddSecret = null;
    viewTvAddTo.setOnClickListener(null);
    viewTvAddTo = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
  }
}
