/*
 * Validates the change-password form and sends the current and new passwords to the API. When the
 * view is taken, a Validator bound to the activity is created, and the done action on the confirm
 * field runs it. A passing validation builds an UpdatePassword from the form and the stored token,
 * then puts it while the loading placeholder shows. The callback hides loading and either saves
 * the returned password and clears the form, or shows a dialog or a retryable error view; a retry
 * resends the same stored request.
 */
package com.dratavio.presenters;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.api.ApiClient;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.helpers.KeyboardHelper;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.UpdatePassword;
import com.dratavio.models.User;
import com.dratavio.ui.ChangePasswordActivity;
import com.dratavio.utils.Constants;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

import nucleus.presenter.Presenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordPresenter extends Presenter<ChangePasswordActivity> implements Validator.ValidationListener, TextView.OnEditorActionListener {

    /**
     * Created in onTakeView; onEditorAction calls validate on it, so editor actions are expected
     * only after the view is taken.
     */
    public Validator validator;
    /**
     * The request body from the last passing validation, kept so the error view's retry can resend
     * it unchanged.
     */
    private UpdatePassword updatePassword;

    @Override
    protected void onTakeView(ChangePasswordActivity changePasswordActivity) {
        super.onTakeView(changePasswordActivity);
        validator = new Validator(changePasswordActivity);
        validator.setValidationListener(this);
        // In immediate mode validation stops at the first failing rule, so onValidationFailed gets
        // a single error per pass.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        // Only the last field gets the listener, so finishing the form from the keyboard is what
        // starts validation.
        changePasswordActivity.editTextConfirmPassword.setOnEditorActionListener(this);
    }

    private void putUpdatePassword() {
        if (getView() != null) {
            getView().placeHolderManager.showLoading();
            ApiClient.getServices().putUpdatePassword(updatePassword, new PutUpdatePasswordCallback());
        }
    }

    @Override
    public void onValidationSucceeded() {
        if(getView() != null){
            // The analytics event is sent before the request, so it fires even if the update later
            // fails.
            DrataVioApplication.getAnalyticsTracker().sendEventConfigPassword(String.valueOf(User.getCurrentUser().id));
            updatePassword = new UpdatePassword();
            updatePassword.password    = getView().editTextActualPassword.getText().toString();
            // The new password is read from the confirm field; editTextNewPassword is only
            // cleared, never read here.
            updatePassword.newPassword = getView().editTextConfirmPassword.getText().toString();
            updatePassword.token       = User.getCurrentUser().token;
            putUpdatePassword();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            error.getFailedRules();
            String message = error.getCollatedErrorMessage(getView());

            // Only text fields get an inline error and focus; an error on any other view type is
            // not shown.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
                ((EditText) view).requestFocus();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        KeyboardHelper.hide(getView());
        if(getView()!=null){
            // With a view present every editor action is consumed by returning true, but only DONE
            // triggers validation.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validator.validate();
            }

            return true;
        }else{
            return false;
        }

    }

    private class PutUpdatePasswordCallback implements Callback<GNTResponse<UpdatePassword>> {
        @Override
        public void success(GNTResponse<UpdatePassword> changePassword, Response response) {
            // Loading is hidden first so both outcomes below start with the placeholder gone.
            if(getView() != null){
                getView().placeHolderManager.hideLoading();
            }
            // Any non-null body is handled as success here; its code is not checked.
            if (changePassword != null) {
                if(getView() != null){
                    User user = User.getCurrentUser();
                    // The password returned by the server is stored on the local user and saved.
                    user.password = changePassword.result.password;
                    user.save();
                    DialogHelper.alert(getView()
                            , R.string.activity_change_password_success_title
                            , R.string.activity_change_password_success
                            , null
                            , null
                            , new int[]{R.string.global_ok});
                    cleanEditTexts();
                }

            }
        }

        private void cleanEditTexts(){
            if(getView() != null){
                getView().editTextActualPassword.setText("");
                getView().editTextNewPassword.setText("");
                getView().editTextConfirmPassword.setText("");
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(getView() != null){
                getView().placeHolderManager.hideLoading();
            }
            // The error body is null when no response body came back, which falls to the generic
            // error view below.
            GNTResponse errorResponse = (GNTResponse) error.getBody();
            if(errorResponse != null && getView() != null){
                // Both the invalid-password and not-registered codes show the same
                // invalid-password dialog.
                if(Constants.REQUEST_INVALID_PASSWORD == errorResponse.code || Constants.REQUEST_USER_NOT_REGISTERED == errorResponse.code){
                    DialogHelper.alert(getView()
                            , R.string.activity_login_invalid_password_title
                            , R.string.activity_login_invalid_password
                            , null
                            , null
                            , new int[]{R.string.global_got_it});
                }else{
                    showErrorView(error);
                }
                // Clearing the fields does not affect a retry, which resends the stored
                // updatePassword rather than rereading the form.
                cleanEditTexts();
            }else{
                showErrorView(error);
            }
        }
    }

    /**
     * The retry listener hides the error and calls putUpdatePassword again with the same request
     * body.
     */
    private void showErrorView(RetrofitError retrofitError){
        if(getView() != null){
            getView().placeHolderManager.showError(retrofitError, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().placeHolderManager.hideError();
                    putUpdatePassword();
                }
            });
        }
    }
}
