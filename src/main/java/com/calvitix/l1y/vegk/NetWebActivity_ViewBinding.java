/*
 * ButterKnife binding for NetWebActivity. It assigns the progress bar, the LinearLayout web
 * container and the title text, and wires tvBack to a debounced listener that calls the
 * no-argument onClick. unbind clears the three fields and the listener and throws if the bindings
 * were already cleared.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds NetWebActivity's progress bar, web container and title, and sends tvBack to onClick.
 */
public class NetWebActivity_ViewBinding implements Unbinder {
  private NetWebActivity target;

  /**
   * Only tvBack is retained, so that unbind can remove its listener.
   */
  private View viewBack;

  @UiThread
  public NetWebActivity_ViewBinding(final NetWebActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with its quoted description if the layout lacks the id or the view has a
    // different type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnWeb = Utils.findRequiredViewAsType(source, R.id.lnWeb, "field 'lnWeb'", LinearLayout.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no argument, so the clicked view v is discarded.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.lnWeb = null;
    target.tvPageTitle = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
