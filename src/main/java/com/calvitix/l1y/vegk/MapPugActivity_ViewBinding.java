/*
 * ButterKnife binding for MapPugActivity that assigns the required RecyclerView rvContent and
 * TextView tvEmpty from the source view and nulls both on unbind. With no listeners, no views are
 * kept besides the target, and a second unbind throws.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds MapPugActivity's place list and its empty text.
 */
public class MapPugActivity_ViewBinding implements Unbinder {
  private MapPugActivity target;

  /**
   * target need not be final here because no listener captures it.
   */
  @UiThread
  public MapPugActivity_ViewBinding(MapPugActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapPugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.tvEmpty = null;
  }
}
