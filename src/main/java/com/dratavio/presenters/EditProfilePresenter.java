/*
 * Drives the profile editing form: it loads phone carriers into a spinner, validates the fields
 * and sends the updated user to the API. takeView builds the validator and phone mask and wires
 * editor actions; any non-NEXT editor action runs validation, a pass asks DeviceProvider for
 * device info, and onPermissionGranted hands the Device to updateUser, which copies the form into
 * the current User and posts it. The carrier request and the update share one loading placeholder,
 * so closeLoadingView and isPhoneOperatorsLoaded decide when it may be hidden. Each failure offers
 * a retry that repeats its own request.
 */
package com.dratavio.presenters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.api.ApiClient;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.helpers.EditTextMaskHelper;
import com.dratavio.helpers.KeyboardHelper;
import com.dratavio.helpers.SnackBarHelper;
import com.dratavio.helpers.validators.PhoneAreaCode;
import com.dratavio.models.Device;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.GNTResponseArray;
import com.dratavio.models.GenderEnum;
import com.dratavio.models.PhoneOperator;
import com.dratavio.models.User;
import com.dratavio.ui.EditProfileActivity;
import com.dratavio.utils.Constants;
import com.dratavio.utils.DeviceProvider;
import com.dratavio.utils.FormatterUtils;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.OnPermissionRequested;
import com.dratavio.utils.Preferences;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.presenter.Presenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditProfilePresenter extends Presenter<EditProfileActivity> implements Validator.ValidationListener, TextView.OnEditorActionListener, OnPermissionRequested {

    /**
     * Created in takeView; onEditorAction calls validate on it for every action other than NEXT.
     */
    public Validator validator;

    /**
     * Fixed values passed to closeLoadingView: false hides the loading view at once, true hides it
     * only once the carrier list has loaded.
     */
    private boolean notCheckCallbackStatus = false;
    private boolean checkCallbackStatus = true;
    /**
     * Set true when a carrier response arrives and false on any carrier failure; closeLoadingView
     * reads it when asked to check.
     */
    private boolean isPhoneOperatorsLoaded;
    /**
     * The user built by updateUser and sent by postUpdateProfile; the error view's retry resends
     * this same object.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void takeView(EditProfileActivity editProfileActivity) {
        super.takeView(editProfileActivity);
        if (getView() != null) {

            // The custom area-code annotation is registered before the Validator is created so it
            // is recognised on the activity's fields.
            Validator.registerAnnotation(PhoneAreaCode.class);
            validator = new Validator(getView());
            validator.setValidationListener(this);
            validator.setValidationMode(Validator.Mode.IMMEDIATE);

            // The phone field gets the mask from resources; updateUser strips the special
            // characters back out before sending.
            EditTextMaskHelper.insert(editProfileActivity.getString(R.string.mask_format), editProfileActivity.editTextPhone);

            editProfileActivity.editTextEmail.setOnEditorActionListener(this);
            editProfileActivity.editTextPhone.setOnEditorActionListener(this);
            editProfileActivity.editTextName.setOnEditorActionListener(this);
        }
    }

    public void requestPhoneOperators() {
        if (getView() != null) {
            getView().placeHolderManager.showLoading();
        }
        // The request is sent even without a view; only showing the loading view depends on one.
        ApiClient.getServices().getPhoneOperators(new GetPhoneOperatorsCallback());
    }

    public void postUpdateProfile() {
        if (getView() != null) {
            getView().placeHolderManager.showLoading();
            ApiClient.getServices().updateProfile(user, new UpdateProfileCallback());
        }

    }

    /**
     * Mutates the given list: the hint item ends up at index 0 in both branches, since adding to
     * an empty list also lands at 0. For example, [A, B] becomes [hint, A, B]; ArrayAdapter item
     * ids equal positions, so a selected id of 0 means the hint is still chosen. getView() is used
     * unchecked, so callers must have a view.
     */
    public SpinnerAdapter getPhoneOperatorsAdapter(ArrayList<PhoneOperator> phoneOperators) {
        PhoneOperator phoneOperatorHint = new PhoneOperator();
        phoneOperatorHint.name = getView().getString(R.string.global_phone_operator);
        if (phoneOperators.size() > 0) {
            phoneOperators.add(0, phoneOperatorHint);
        } else {
            phoneOperators.add(phoneOperatorHint);
        }
        ArrayAdapter adapter = new ArrayAdapter(getView(), android.R.layout.simple_list_item_1);
        adapter.addAll(phoneOperators);
        return adapter;
    }

    public ArrayAdapter<GenderEnum> getGenderAdapter() {
        if (getView() != null) {
            // The spinner shows these three values in this order; updateUser casts the selected
            // item back to GenderEnum.
            ArrayList<GenderEnum> genders = new ArrayList<>(Arrays.asList(GenderEnum.MALE, GenderEnum.FEMALE, GenderEnum.OTHERS));
            ArrayAdapter<GenderEnum> genderAdapter = new ArrayAdapter<>(getView(), android.R.layout.simple_spinner_item, genders);
            genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            return genderAdapter;
        } else {
            return null;
        }
    }

    /**
     * With checkOperatorCallbackStatus true, loading is hidden only if the carriers have loaded;
     * with false it is hidden regardless. For example, a profile update that succeeds while the
     * carrier request is pending leaves loading up until the carrier callback hides it.
     */
    public void closeLoadingView(boolean checkOperatorCallbackStatus) {
        if (getView() != null) {
            if (checkOperatorCallbackStatus) {
                if (isPhoneOperatorsLoaded) {
                    getView().placeHolderManager.hideLoading();
                }
            } else {
                getView().placeHolderManager.hideLoading();
            }
        }
    }

    private class UpdateProfileCallback implements Callback<GNTResponse<User>> {
        @Override
        public void success(GNTResponse<User> updatedUser, Response response) {
            // Only a non-null body carrying REQUEST_SUCCESS counts; anything else is routed to
            // failure(null).
            if (null != updatedUser && Constants.REQUEST_SUCCESS == updatedUser.code) {
                if (getView() != null) {
                    if (BuildConfig.MIXPANEL_EVENTS) {
                        MixPanelEventUtil.sendUser("Editar cadastro", updatedUser.result, false);
                    }
                }
                // The sent flag, the save and the onboarding mark happen even when the view is
                // gone; only the analytics event and the dialog need a view.
                Preferences.setSendedUser(true);
                User.saveAndSetOnBoardingSeen(updatedUser.result);
                closeLoadingView(checkCallbackStatus);
                if (getView() != null) {
                    DialogHelper.alert(getView()
                            , R.string.activity_edit_profile_sucess_title
                            , R.string.activity_edit_profile_sucess_message
                            , null
                            , null
                            , new int[]{R.string.global_got_it});
                }
            } else {
                failure(null);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Failures always hide loading, whatever the carrier state.
            closeLoadingView(notCheckCallbackStatus);
            // success() passes null when the server answers with an error code
            GNTResponse errorbody = error != null ? (GNTResponse) error.getBody() : null;
            if (errorbody != null) {
                // Taken e-mail and phone codes get dialogs naming the value typed; other codes and
                // bodiless errors fall to the retryable error view.
                if (errorbody.code == Constants.REQUEST_EMAIL_ALREADY_TAKEN) {
                    dialogEmailAlreadyTaken();
                } else if (errorbody.code == Constants.REQUEST_PHONE_ALREADY_TAKEN) {
                    dialogPhoneAlreadyTaken();
                } else {
                    showErrorView(error);
                }
            } else {
                showErrorView(error);
            }
        }

        private void dialogEmailAlreadyTaken() {
            // Without a view there is nowhere to show the dialog.
            if (getView() == null) {
                return;
            }
            String title = getView().getString(R.string.form_email_already_taken_title);
            String desc = getView().getString(R.string.form_email_already_taken, getView().editTextEmail.getText().toString());
            DialogHelper.alert(getView()
                    , title
                    , desc
                    , null
                    , null
                    , new int[]{R.string.global_got_it});
        }

        private void dialogPhoneAlreadyTaken() {
            if (getView() == null) {
                return;
            }
            String title = getView().getString(R.string.form_phone_already_taken_title);
            // The phone number is put into the message as it appears in the field.
            String desc = getView().getString(R.string.form_phone_already_taken, getView().editTextPhone.getText().toString());
            DialogHelper.alert(getView()
                    , title
                    , desc
                    , null
                    , null
                    , new int[]{R.string.global_got_it});
        }
    }

    private class GetPhoneOperatorsCallback implements Callback<GNTResponseArray<PhoneOperator>> {
        @Override
        public void success(GNTResponseArray<PhoneOperator> phoneOperators, Response response) {
            // Marked loaded before closeLoadingView(true) so that call hides the loading view; a
            // bad body then resets the flag in failure.
            isPhoneOperatorsLoaded = true;

            closeLoadingView(checkCallbackStatus);

            if (null != phoneOperators && Constants.REQUEST_SUCCESS == phoneOperators.code && getView() != null) {
                // The adapter is built from the returned list, which gets the hint prepended.
                getView().setupViews(getPhoneOperatorsAdapter(phoneOperators.result));
            } else {
                failure(null);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Resetting the flag keeps a later update success from hiding loading while a retried
            // carrier request is still running.
            isPhoneOperatorsLoaded = false;

            closeLoadingView(notCheckCallbackStatus);
            if (getView() != null) {
                getView().placeHolderManager.showError(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().placeHolderManager.hideError();
                        requestPhoneOperators();
                    }
                });
            }
        }
    }

    private void updateUser(Device device) {
        if (getView() != null) {
            // Submission is skipped while the loading view is up, so validating again during a
            // request sends nothing.
            if (!getView().placeHolderManager.isLoadingViewBeingShown) {
                // Compares the stored carrierId with the id of the operator picked. The event
                // fires only when these differ.
                if (User.getCurrentUser().carrierId != getView().phoneOperatorId) {
                    DrataVioApplication.getAnalyticsTracker().sendEventConfigCarrier(String.valueOf(User.getCurrentUser().id));
                }
                user = User.getCurrentUser();
                user.name = getView().editTextName.getText().toString();
                // The cast relies on the gender spinner holding the GenderEnum items from
                // getGenderAdapter.
                user.gender = ((GenderEnum) getView().spinnerGender.getSelectedItem()).getGenderInitial();
                // parseInt throws on empty or non-numeric text, so the birth year must be digits
                // by the time validation passes.
                user.birthYear = Integer.parseInt(getView().editTextBirthYear.getText().toString());
                user.email = getView().editTextEmail.getText().toString();
                // The mask's formatting characters are removed so only the digits are stored.
                user.phone = FormatterUtils.removeSpecialCharacteres(getView().editTextPhone.getText().toString());
                user.phoneAreaCode = getView().editTextDDD.getText().toString();
                // The carrier sent is the activity's phoneOperatorId, the one checked above.
                user.carrierId = getView().phoneOperatorId;
                user.device = device;
                postUpdateProfile();
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        // DeviceProvider reports back through this presenter as OnPermissionRequested;
        // onPermissionGranted continues the submission with the Device.
        new DeviceProvider(getView()).getDeviceInfo(this);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            error.getFailedRules();

            // Stays null without a view, which also skips the spinner snackbar branch below.
            String message = null;

            if (getView() != null) {
                message = error.getCollatedErrorMessage(getView());
            }

            // When the carrier spinner fails while its hint (id 0) is still selected, the message
            // goes to a snackbar and the loop ends, so any later errors in the list are not shown.
            if (view.getId() == R.id.spinner_phone_operators && getView() != null
                    && getView().spinnerPhoneOperators.getSelectedItemId() == 0
                    && !TextUtils.isEmpty(message)) {
                SnackBarHelper.show(getView().coordinatorLayoutSnackBar, message);
                return;
            }

            // Text fields get an inline error and focus; any other view gets a snackbar.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
                ((EditText) view).requestFocus();
            } else {
                if (getView() != null) {
                    getView().showSnackBarError(message);
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // NEXT walks the form: name opens the gender spinner, e-mail moves to the area code, area
        // code to phone, and phone opens the carrier spinner; the keyboard is hidden only when a
        // spinner opens. Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {

            if (getView() != null) {
                switch(v.getId()) {
                    case R.id.edittext_name:
                        getView().spinnerGender.performClick();
                        KeyboardHelper.hide(getView());
                        break;
                    case R.id.edittext_email:
                        getView().editTextDDD.requestFocus();
                        break;

                    case R.id.edittext_ddd:
                        getView().editTextPhone.requestFocus();
                        break;

                    case R.id.edittext_phone:
                        getView().spinnerPhoneOperators.performClick();
                        KeyboardHelper.hide(getView());
                        break;
                }
            }
            return true;
        } else {
            // Any other action, such as DONE, validates the form and returns false so the default
            // handling still runs.
            validator.validate();
            return false;
        }
    }

    @Override
    public void onPermissionGranted(Object subject) {
        // A null subject ends the flow here with nothing sent and no loading shown.
        if (subject != null) {
            updateUser((Device) subject);
        }
    }

    /**
     * Retry hides the error and resends the user already built, without rereading the form.
     */
    private void showErrorView(RetrofitError retrofitError) {
        if (getView() != null) {
            getView().placeHolderManager.showError(retrofitError, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().placeHolderManager.hideError();
                    postUpdateProfile();
                }
            });
        }
    }
}
