/*
 * Presents the sign-in screen and hands its decisions to LoginPresenter. Tapping sign-in first
 * checks the account text through the presenter, then either runs the presenter's validator or
 * reports a failure with no error list. The other two buttons open password recovery, prefilled
 * with the typed account when the presenter has flagged it as a valid email, or registration. Back
 * navigation returns to onboarding when the presenter says the screen was started from there;
 * otherwise it first closes a visible error placeholder.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.KeyboardHelper;
import com.dratavio.helpers.StatusBarColorHelper;
import com.dratavio.presenters.LoginPresenter;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.utils.PlaceHolderManager;
import com.mobsandgeeks.saripaar.annotation.Password;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends NucleusAppCompatActivity<LoginPresenter> {

  @BindView(R.id.edittext_email_or_phone_number)
  public AutoCompleteTextView editTextEmailOrPhoneNumber;
  /**
   * With min 1 and scheme ANY, any non-empty password satisfies this rule; an empty one yields the
   * obligatory-field message.
   */
  @Password(min = 1, scheme = Password.Scheme.ANY, messageResId = R.string.activity_login_password_obligatory_field)
  @BindView(R.id.edittext_password)
  public EditText editTextPassword;
  @BindView(R.id.button_user_voice)
  public View buttonUserVoice;

  public PlaceHolderManager placeHolderManager;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DrataVioApplication.getAnalyticsTracker().sendScreenViewLogin();
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);

    placeHolderManager = new PlaceHolderManager(this, R.id.linearlayout_container, R.id.view_loading, R.id.view_error);
    placeHolderManager.setWitheIcons(true);
    StatusBarColorHelper.change(this, 0);

    // The autocomplete list of addresses is attached only when the presenter's account-permission
    // check passes; otherwise the field stays a plain text input.
    if (getPresenter().checkPermissonForGetAccount()) {
      editTextEmailOrPhoneNumber.setAdapter(getPresenter().getEmailAddressAdapter(this));
    }
  }

  @OnClick(R.id.button_signin) public void onButtonSignInClicked() {
    KeyboardHelper.hide(this);
    if (getPresenter().isAccountValid(editTextEmailOrPhoneNumber.getText().toString())) {
      getPresenter().validator.validate();
    } else {
      // When the account text is rejected, the password validator is skipped entirely and the
      // presenter receives null instead of a list of errors.
      getPresenter().onValidationFailed(null);
    }
  }

  @OnClick(R.id.textview_recover_password) public void onTextViewRecoverPasswordCliecked() {
    Intent intent = new Intent(this, RecoverPasswordActivity.class);
    // The typed text goes to the recovery screen only while the presenter's email flag is set;
    // otherwise that screen opens with no prefilled address.
    if (getPresenter().isEmailVaid) {
      intent.putExtra("key_user_email", editTextEmailOrPhoneNumber.getText().toString());
    }
    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
  }

  @OnClick(R.id.button_signup) public void onButtonSignUpClicked() {
    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
  }

  public void setAccountError(String message) {
    editTextEmailOrPhoneNumber.setError(message);
    editTextEmailOrPhoneNumber.requestFocus();
  }

  /**
   * Checked in order: coming from onboarding wins and restarts onboarding in a fresh, cleared
   * task, and a shown error placeholder is closed before the screen itself can be left.
   */
  @Override public void onBackPressed() {
    if (getPresenter().isStartedFromOnboard) {
      startActivity(new Intent(this, OnBoardingActivity.class)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    } else if (placeHolderManager.isErrorViewBeingShown) {
      placeHolderManager.hideError();
    } else {
      super.onBackPressed();
    }
  }
}
