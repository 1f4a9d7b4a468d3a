/*
 * Connects EditProfileActivity's annotated fields to views in the inflated layout and routes
 * clicks on the change-password view to changePasswordListener. The constructor does all the
 * lookups and wiring, and unbind undoes it once.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the change-password view so that unbind can detach its click listener.
   */
  private View view2131296727;

  @UiThread
  public EditProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view or one of the wrong type fails here instead of
    // leaving a null field.
    target.coordinatorLayoutSnackBar = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorLayoutSnackBar'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edittext_name, "field 'editTextName'", EditText.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'spinnerGender'", Spinner.class);
    target.editTextBirthYear = Utils.findRequiredViewAsType(source, R.id.edittext_birth, "field 'editTextBirthYear'", EditText.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'editTextEmail'", EditText.class);
    target.editTextDDD = Utils.findRequiredViewAsType(source, R.id.edittext_ddd, "field 'editTextDDD'", EditText.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'editTextPhone'", EditText.class);
    target.spinnerPhoneOperators = Utils.findRequiredViewAsType(source, R.id.spinner_phone_operators, "field 'spinnerPhoneOperators'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.view_change_password, "method 'changePasswordListener'");
    view2131296727 = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so the password screen is not
    // started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast, because target was cleared to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.coordinatorLayoutSnackBar = null;
    target.toolbar = null;
    target.editTextName = null;
    target.spinnerGender = null;
    target.editTextBirthYear = null;
    target.editTextEmail = null;
    target.editTextDDD = null;
    target.editTextPhone = null;
    target.spinnerPhoneOperators = null;

    view2131296727.setOnClickListener(null);
    view2131296727 = null;

    this.target = null;
  }
}
