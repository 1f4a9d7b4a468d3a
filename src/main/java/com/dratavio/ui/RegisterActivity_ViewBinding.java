/*
 * Looks up the registration screen's views under a source view and stores them into the target
 * activity's fields, then wires the terms-of-use text view to the activity's click handler. The
 * constructor does all binding, and unbind undoes it by nulling every bound field, detaching the
 * one listener and dropping the target. Calls must come in that order, and unbind may run only
 * once, because a second call finds the target already null and throws.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Held from construction until unbind; a null value here is how unbind detects that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Terms-of-use text view, kept only so unbind can remove its click listener; it is not stored on
   * the activity.
   */
  private View view2131296648;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent under source or the
    // view is not of the requested class, so a layout change surfaces at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.coordinatorLayoutSnackBar = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorLayoutSnackBar'", CoordinatorLayout.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edittext_name, "field 'editTextName'", EditText.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'spinnerGender'", Spinner.class);
    target.editTextBirth = Utils.findRequiredViewAsType(source, R.id.edittext_birth, "field 'editTextBirth'", EditText.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'editTextEmail'", EditText.class);
    target.editTextDDD = Utils.findRequiredViewAsType(source, R.id.edittext_ddd, "field 'editTextDDD'", EditText.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'editTextPhone'", EditText.class);
    target.spinnerPhoneOperators = Utils.findRequiredViewAsType(source, R.id.spinner_phone_operators, "field 'spinnerPhoneOperators'", Spinner.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'editTextPassword'", EditText.class);
    target.editTextConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edittext_confirm_password, "field 'editTextConfirmPassword'", EditText.class);
    target.checkBoxTermsOfUser = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_of_user, "field 'checkBoxTermsOfUser'", CheckBox.class);
    // Only the view's click is needed here, so it is looked up without a cast or field assignment.
    view = Utils.findRequiredView(source, R.id.textview_terms_of_user, "method 'onTextViewTermsOfUserClicked'");
    view2131296648 = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable it
    // posts, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewTermsOfUserClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.coordinatorLayoutSnackBar = null;
    target.editTextName = null;
    target.spinnerGender = null;
    target.editTextBirth = null;
    target.editTextEmail = null;
    target.editTextDDD = null;
    target.editTextPhone = null;
    target.spinnerPhoneOperators = null;
    target.editTextPassword = null;
    target.editTextConfirmPassword = null;
    target.checkBoxTermsOfUser = null;

    // Removing the listener drops the anonymous class that captures target, so the view no longer
    // keeps the activity reachable.
    view2131296648.setOnClickListener(null);
    view2131296648 = null;

    this.target = null;
  }
}
