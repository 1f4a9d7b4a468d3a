/*
 * Binds RecoverPasswordActivity's toolbar and email field and sends clicks on
 * button_recover_password to onButtonRecoverPasswordClicked. unbind sets those fields to null,
 * removes the click listener and clears the target, and it throws IllegalStateException if it is
 * called again.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class RecoverPasswordActivity_ViewBinding<T extends RecoverPasswordActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to refuse a second call.
   */
  protected T target;

  /**
   * The button view is kept only so unbind can detach its listener, since the activity has no
   * field for the button.
   */
  private View view2131296312;

  @UiThread
  public RecoverPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'editTextEmail'", EditText.class);
    // The button is required even with no field, because a click method is bound to it.
    view = Utils.findRequiredView(source, R.id.button_recover_password, "method 'onButtonRecoverPasswordClicked'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRecoverPasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editTextEmail = null;

    view2131296312.setOnClickListener(null);
    view2131296312 = null;

    this.target = null;
  }
}
