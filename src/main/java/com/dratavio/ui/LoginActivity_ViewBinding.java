/*
 * Connects a LoginActivity to its layout. The constructor looks up each required view in the
 * source, failing if one is missing or of the wrong type. It stores three views into the
 * activity's fields and wires three clickable views to the activity's handlers through debouncing
 * listeners. unbind reverses all of this and may run only once, because a second call throws.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the sign-in button so unbind can detach its listener; the next two fields do the same
   * for the recover-password text and the sign-up button.
   */
  private View view2131296317;

  private View view2131296638;

  private View view2131296318;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editTextEmailOrPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edittext_email_or_phone_number, "field 'editTextEmailOrPhoneNumber'", AutoCompleteTextView.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'editTextPassword'", EditText.class);
    target.buttonUserVoice = Utils.findRequiredView(source, R.id.button_user_voice, "field 'buttonUserVoice'");
    view = Utils.findRequiredView(source, R.id.button_signin, "method 'onButtonSignInClicked'");
    view2131296317 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another one has been
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_recover_password, "method 'onTextViewRecoverPasswordCliecked'");
    view2131296638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTextViewRecoverPasswordCliecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_signup, "method 'onButtonSignUpClicked'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonSignUpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the binding was already cleared, so a repeated unbind fails at once
    // instead of touching views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTextEmailOrPhoneNumber = null;
    target.editTextPassword = null;
    target.buttonUserVoice = null;

    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296638.setOnClickListener(null);
    view2131296638 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;

    // Cleared last so that the null check above catches any later call.
    this.target = null;
  }
}
