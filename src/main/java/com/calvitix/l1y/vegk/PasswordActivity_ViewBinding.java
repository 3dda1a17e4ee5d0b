/*
 * ButterKnife binding for PasswordActivity. It assigns the prompt text and the code field, and it
 * attaches debounced listeners to tvBack and btnOk. Both listeners pass the clicked view to
 * onClick, where the id decides between closing and submitting. unbind clears both fields and both
 * listeners and may run only once.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds PasswordActivity's prompt and code field and sends back and OK to onClick.
 */
public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  private View viewBack;

  private View viewBtnOk;

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
    viewBtnOk = view;
    // Debouncing ignores a second tap until the main loop runs again, so one quick press of OK
    // submits one entry.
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
    PasswordActivity target = this.target;
    // this.target is null only after an earlier unbind, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.etPassword = null;

    // Clearing both listeners removes the references from the buttons back to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
