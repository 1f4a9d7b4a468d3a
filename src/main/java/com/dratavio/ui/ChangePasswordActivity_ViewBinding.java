/*
 * The ButterKnife binding behind ChangePasswordActivity's ButterKnife.bind call: it looks up each
 * field by id in the window's decor view and sets each one to null on unbind.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

/**
 * Binds the toolbar and the three password fields.
 */
public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing or the view has another type, so
    // the layout and the field types must match.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editTextActualPassword = Utils.findRequiredViewAsType(source, R.id.edittext_actual_password, "field 'editTextActualPassword'", EditText.class);
    target.editTextNewPassword = Utils.findRequiredViewAsType(source, R.id.edittext_new_password, "field 'editTextNewPassword'", EditText.class);
    target.editTextConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edittext_confirm_password, "field 'editTextConfirmPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editTextActualPassword = null;
    target.editTextNewPassword = null;
    target.editTextConfirmPassword = null;

    this.target = null;
  }
}
