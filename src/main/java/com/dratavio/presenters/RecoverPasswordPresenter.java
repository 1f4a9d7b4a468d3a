/*
 * Lets the user request a password-recovery email and, once the server accepts it, sends them back
 * to the login screen. Control runs from the Done key on the email field, through validation, into
 * building a ForgotPassword body and posting it. The response goes to PostForgotPasswordCallback,
 * which either shows a confirmation alert or an error. onTakeView must run before any editor
 * action, since it creates the validator. The forgotPassword field is shared state: a retry from
 * the error placeholder sends the stored request again.
 */
package com.dratavio.presenters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavio.R;
import com.dratavio.api.ApiClient;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.models.ForgotPassword;
import com.dratavio.models.GNTResponse;
import com.dratavio.ui.LoginActivity;
import com.dratavio.ui.RecoverPasswordActivity;
import com.dratavio.utils.Constants;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

import nucleus.presenter.Presenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecoverPasswordPresenter extends Presenter<RecoverPasswordActivity> implements Validator.ValidationListener,
        TextView.OnEditorActionListener {

    /**
     * Last request body built from the email field; postForgotPassword and its retry both send
     * this object.
     */
    private ForgotPassword forgotPassword;
    public Validator validator;

    @Override
    protected void onTakeView(RecoverPasswordActivity recoverPasswordActivity) {
        super.onTakeView(recoverPasswordActivity);
        if (getView() != null) {
            // A new validator is bound to each attached activity, so validation always reads the
            // current view's annotated fields.
            validator = new Validator(getView());
            validator.setValidationListener(this);
            getView().editTextEmail.setOnEditorActionListener(this);
        }
    }

    private void postForgotPassword() {
        if (getView() != null) {
            getView().placeHolderManager.showLoading();
        }
        ApiClient.getServices().postForgotPassword(forgotPassword, new PostForgotPasswordCallback());
    }

    @Override
    public void onValidationSucceeded() {
        if(getView() != null) {
            // The email is read only here, after validation succeeds; with no view attached a
            // blank request is stored and nothing is posted.
            forgotPassword = new ForgotPassword();
            forgotPassword.email = getView().editTextEmail.getText().toString();
            postForgotPassword();
        } else {
            forgotPassword = new ForgotPassword();
        }

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            error.getFailedRules();
            String message = error.getCollatedErrorMessage(getView());

            // Each failed field shows its collated message as an inline error and takes focus, so
            // with several failures the last one handled keeps focus.
            EditText editText = (EditText) view;
            editText.setError(message);
            editText.requestFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The soft keyboard is hidden with the decor root's window token before validation, so
            // error messages and the loading placeholder are not covered.
            InputMethodManager inputManager = (InputMethodManager) getView().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindow().getDecorView().getRootView().getWindowToken(), 0);
            validator.validate();
            return true;
        }
        // Actions other than Done return false, leaving the platform's default handling in place.
        return false;
    }

    private class PostForgotPasswordCallback implements Callback<GNTResponse> {

        @Override
        public void success(GNTResponse forgotPasswordDetails, Response response) {
            if (getView() != null) {
                getView().placeHolderManager.hideLoading();
            }

            // Only a body whose code equals REQUEST_SUCCESS shows the confirmation; any other code
            // just hides the loader with no message.
            if (forgotPasswordDetails != null && Constants.REQUEST_SUCCESS == forgotPasswordDetails.code) {
                String message;
                String title;
                if (getView() != null) {
                    // The message embeds the email text currently in the field, not the stored
                    // request.
                    message = getView().getString(R.string.activity_recover_password_check_your_email_message, getView().editTextEmail.getText());
                    title = getView().getString(R.string.activity_recover_password_check_your_email);
                    DialogHelper.alert(getView(), title, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // LoginActivity in the task.
                            getView().startActivity(new Intent(getView(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }, null, new int[]{R.string.global_got_it});
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getView() != null) {
                getView().placeHolderManager.hideLoading();
            }
            // The error body is read as a GNTResponse; a user-not-registered code gets a dedicated
            // alert, and anything else gets the placeholder error with a retry.
            GNTResponse resp = (GNTResponse) error.getBody();
            if (resp != null && Constants.REQUEST_USER_NOT_REGISTERED == resp.code) {
                DialogHelper.alert(getView(), R.string.activity_recover_password_invalid_paremeter_title, R.string.activity_recover_password_invalid_parameter, null, null, new int[]{R.string.global_got_it});
            } else {
                if (getView() != null) {
                    getView().placeHolderManager.hideLoading();
                    getView().placeHolderManager.showError(error,  new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getView().placeHolderManager.hideError();
                            // Retry hides the error and resends the same stored forgotPassword.
                            postForgotPassword();
                        }
                    });
                }
            }
        }
    }

}
