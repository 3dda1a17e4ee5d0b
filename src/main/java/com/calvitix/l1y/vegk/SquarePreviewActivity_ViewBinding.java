package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SquarePreviewActivity's five texts and sends tvBack to the no-argument onClick.
 * SquarePhotoDetail has no binding of its own, so ButterKnife uses this one for it too.
 */
public class SquarePreviewActivity_ViewBinding implements Unbinder {
  private SquarePreviewActivity target;

  private View viewBack;

  @UiThread
  public SquarePreviewActivity_ViewBinding(final SquarePreviewActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tvPhotoCount, "field 'tvPhotoCount'", TextView.class);
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tvFollowCount, "field 'tvFollowCount'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SquarePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.tvType = null;
    target.tvPhotoCount = null;
    target.tvFollowCount = null;
    target.tvFollow = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
