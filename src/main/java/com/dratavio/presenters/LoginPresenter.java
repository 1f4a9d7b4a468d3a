/*
 * Drives the login screen from form validation to the signed-in main screen. The password field's
 * done action runs the Saripaar validator, which reports to this presenter. On success the
 * presenter asks DeviceProvider for device info, and onPermissionGranted turns a non-null Device
 * into a Retrofit login post with this presenter as the callback. success stores the user, starts
 * a sync, sets geofence alarms and replaces the task with MainActivity. failure shows a dialog for
 * a wrong password or an unregistered user, and otherwise shows an error placeholder whose retry
 * reposts the stored request.
 */
package com.dratavio.presenters;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.api.ApiClient;
import com.dratavio.helpers.CheckCallingOrSelfPermissionHelper;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.helpers.KeyboardHelper;
import com.dratavio.helpers.UserVoiceHelper;
import com.dratavio.models.Device;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.Login;
import com.dratavio.models.User;
import com.dratavio.synchronizers.SyncUtils;
import com.dratavio.ui.LoginActivity;
import com.dratavio.ui.MainActivity;
import com.dratavio.utils.Constants;
import com.dratavio.utils.CrashlyticsUtils;
import com.dratavio.utils.DeviceProvider;
import com.dratavio.utils.GeofenceAlarmUtil;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.NotificationBuilder;
import com.dratavio.utils.OnPermissionRequested;
import com.dratavio.utils.Preferences;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import nucleus.presenter.Presenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginPresenter extends Presenter<LoginActivity>
        implements Validator.ValidationListener, Callback<GNTResponse<User>>
                , TextView.OnEditorActionListener, OnPermissionRequested {

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Set as a side effect of isAccountValid. It is true only when the last checked account
     * matched the email pattern, so callers can tell which of the two accepted forms passed.
     */
    public boolean isEmailVaid;

    /**
     * Makes the setup in onTakeView run once per attached view. onDropView clears it, so the next
     * attach builds a new validator and listener against the new activity.
     */
    private boolean isOnResumeAlreadyCalled;

    /**
     * Holds the last request built by loginUser, so the retry handler in showErrorView can post it
     * again unchanged.
     */
    private Login login;

    /**
     * Created in onTakeView with this presenter as its listener. onEditorAction calls validate on
     * it, so it must exist before the done action arrives.
     */
    public Validator validator;

    /**
     * Stays false when the activity was started without the "key_started_from_onboard" extra.
     */
    public boolean isStartedFromOnboard;

	/**
	 * Produces a one-line dropdown adapter over account names, so an empty account list gives an
	 * empty adapter. checkPermissonForGetAccount reports whether GET_ACCOUNTS is held on the
	 * running platform.
	 */
	public ArrayAdapter<String> getEmailAddressAdapter(final Context context) {

        // names of the Google accounts registered on the device
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        String[] emails = new String[accounts.length];

        for (int i = 0; i < accounts.length; i++)
            emails[i] = accounts[i].name;

        return new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line,
                emails);
    }

    @Override
    protected void onTakeView(LoginActivity loginActivity) {
        super.onTakeView(loginActivity);

        // Returns early when the view is attached again without a drop in between, so the
        // validator listener and the UserVoice helper are not set up twice.
        if(getView() == null || isOnResumeAlreadyCalled){

            return;
        }

        validator = new Validator(loginActivity);
        validator.setValidationListener(this);

        if (loginActivity.getIntent().hasExtra("key_started_from_onboard")) {
            isStartedFromOnboard = getView().getIntent().
                    getBooleanExtra("key_started_from_onboard",
                                    false);
        }

        isOnResumeAlreadyCalled = true;

        new UserVoiceHelper(getView(), getView().buttonUserVoice).init();

        loginActivity.editTextPassword.setOnEditorActionListener(this);
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        isOnResumeAlreadyCalled = false;
    }

    /**
     * Checks the email form first and caches that result. A non-email string is still accepted
     * when its character count lies between the Constants minimum and maximum phone sizes.
     */
    public boolean isAccountValid(String account){

        isEmailVaid = isEmailValid(account);
        return isEmailVaid || isPhoneNumberValid(account);
    }

    private boolean isEmailValid(String email) {

        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only the length is checked, not whether the characters are digits. The input must be
     * non-null, because toCharArray throws on null, whereas isEmailValid returns false for null.
     */
    private boolean isPhoneNumberValid(String phoneNumber) {

        int size = phoneNumber.toCharArray().length;
        return (size >= Constants.VALIDATOR_MIN_PHONE_NUMBER_SIZE) && (size <= Constants.VALIDATOR_MAX_PHONE_NUMBER_SIZE);
    }

    private void loginUser(Device device) {

        // Without an attached view nothing is posted and loading is never shown.
        if ( getView() != null ) {
            login = new Login();
            login.login = getView().editTextEmailOrPhoneNumber.getText().toString();
            if (getView().editTextEmailOrPhoneNumber.length() >= 12
                    || !Patterns.EMAIL_ADDRESS.matcher(getView().editTextEmailOrPhoneNumber.getText()).matches()){
                DrataVioApplication.getAnalyticsTracker().sendEventLoginValidation(getView().getString(R.string.invalid_email));
            }
            login.password = getView().editTextPassword.getText().toString();
            login.device = device;

            getView().placeHolderManager.showLoading();

            ApiClient.getServices().postLogin(login, this);
        }
    }

    @Override
    public void onValidationSucceeded() {

        // Login is deferred: it starts only if onPermissionGranted later receives a non-null
        // device object.
        DeviceProvider deviceProvider = new DeviceProvider(getView());
        deviceProvider.getDeviceInfo(this);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Every error's view is cast to EditText, so validation rules may sit only on EditText
        // fields. Focus ends on the last field in the list. A null list is treated as a missing
        // account field.
        if (errors != null) {
            for (ValidationError error : errors) {
                View view = error.getView();
                error.getFailedRules();
                String message = error.getCollatedErrorMessage(getView());

                EditText editText = (EditText) view;
                editText.setError(message);
                editText.requestFocus();
            }
        } else {
            if (getView() != null) {
                String accountError = getView().getString(R.string.activity_login_email_or_phone_number_obligatory_field);
                getView().setAccountError(accountError);
            }
        }
        if ( getView() != null) {
            DrataVioApplication.getAnalyticsTracker().
                    sendEventLoginValidation(getView()
                            .getString(R.string.required_fields));
        }
    }

    @Override
    public void onPermissionGranted(Object object) {

        // A null object means no device info was obtained, so no request is sent and the loading
        // state is never entered.
        if (object != null) {
            loginUser((Device) object);
        }
    }

    /**
     * Hides loading and shows the error placeholder. Its retry button reposts the stored login
     * with this presenter as the callback, so the outcome goes through success or failure again.
     * Without a view the method does nothing.
     */
    public void showErrorView(RetrofitError error) {

        if ( getView() != null) {
            if (BuildConfig.MIXPANEL_EVENTS) {
                MixPanelEventUtil.simpleEvent("Fazer Login Falha", "Email"
                        , getView().editTextEmailOrPhoneNumber.getText().toString());
            }
            getView().placeHolderManager.hideLoading();
            getView().placeHolderManager.showError(error, new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    getView().placeHolderManager.hideError();
                    getView().placeHolderManager.showLoading();

                    ApiClient.getServices().postLogin(login, LoginPresenter.this);
                }
            });
        }
    }

    @Override
    public void success(GNTResponse<User> response, Response rawResponse) {

        // Loading is hidden even when the response is null. The remaining steps need both a
        // response and a view.
        if (getView() != null) {
            getView().placeHolderManager.hideLoading();
        }

        if (response != null && getView() != null) {
            User.saveAndSetOnBoardingSeen(response.result);

            if (BuildConfig.MIXPANEL_EVENTS) {
                MixPanelEventUtil.simpleEvent("Fazer Login Sucesso",
                        "Email", getView().editTextEmailOrPhoneNumber.getText().toString());
            }
            DrataVioApplication.getAnalyticsTracker().
                    sendEventLoginSuccess(
                            String.valueOf(User.getCurrentUser().id));


            // Stores a sync time 20 seconds in the past before syncNow is called. For example, a
            // current time of 1,000,000 ms stores 980,000 ms.
            Preferences.setScheduleToSyncAt(Calendar.getInstance()
                            .getTimeInMillis()
                            - DateUtils.SECOND_IN_MILLIS * 20);

            SyncUtils.syncNow();

            if (Constants.REQUEST_USER_NOT_UPDATED == response.code) {
                NotificationBuilder.showUserNotUpdated(getView());
            }

            GeofenceAlarmUtil.setAlarmHotspots(getView());

            // NEW_TASK together with CLEAR_TASK removes the login activity from the task, so Back
            // does not return to it.
            getView().startActivity(new Intent(getView(), MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            CrashlyticsUtils.sendSignInEvent(getView(), response.result);
        }
    }

    @Override
    public void failure(RetrofitError error) {

        // Loading is hidden first so that every outcome below starts from a cleared placeholder.
        if (getView() != null) {
            getView().placeHolderManager.hideLoading();
        }
        try {
            // A body of another type throws ClassCastException, which the catch treats like any
            // other error by showing the retryable placeholder.
            GNTResponse gntResponse = (GNTResponse) error.getBody();
            if (gntResponse != null && getView() != null) {
                // These two codes get a dismiss-only dialog with no retry. All other codes, a
                // missing body or a missing view fall through to showErrorView.
                if (Constants.REQUEST_INVALID_PASSWORD == gntResponse.code
                        || Constants.REQUEST_USER_NOT_REGISTERED == gntResponse.code) {
                    DialogHelper.alert(getView(), R.string.activity_login_invalid_paremeter_title,
                            R.string.activity_login_invalid_parameter, null, null, new int[]{R.string.global_got_it});
                } else {
                    showErrorView(error);
                }
            } else {
                showErrorView(error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorView(error);
        }

    }

    /**
     * Handles the done action on the password field:
     * hides the keyboard and validates the form.
     */

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


        if (actionId == EditorInfo.IME_ACTION_DONE) {

            KeyboardHelper.hide(getView());

            validator.validate();

            // Returning true consumes the done action. Any other action returns false, leaving it
            // to the field's default handling.
            return true;
        }

        return false;
    }

    public boolean checkPermissonForGetAccount() {

        // Below API 23 this always returns true. From API 23 on it also returns true when no view
        // is attached; otherwise it returns the helper's check for GET_ACCOUNTS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return getView() == null ? true : CheckCallingOrSelfPermissionHelper.check(getView(), Manifest.permission.GET_ACCOUNTS);
        } else {

            return true;
        }
    }
}
