/*
 * ButterKnife binding for CreateAlbumActivity. It assigns the name field and attaches debounced
 * click listeners to tvBack and btnOk. Both listeners call onClick with the clicked view, so the
 * activity can branch on its id. unbind clears the field and both listeners and throws if called a
 * second time.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds CreateAlbumActivity's name field and sends back and OK to onClick.
 */
public class CreateAlbumActivity_ViewBinding implements Unbinder {
  private CreateAlbumActivity target;

  /**
   * Both clickable views are kept so that unbind can remove their listeners.
   */
  private View viewBack;

  private View viewBtnOk;

  @UiThread
  public CreateAlbumActivity_ViewBinding(final CreateAlbumActivity target, View source) {
    this.target = target;

    View view;
    target.etAlbumName = Utils.findRequiredViewAsType(source, R.id.etAlbumName, "field 'etAlbumName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onClick tell back from OK by getId.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
    viewBtnOk = view;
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
    CreateAlbumActivity target = this.target;
    // A null target means the bindings were already cleared, and a repeated unbind is rejected
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAlbumName = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
