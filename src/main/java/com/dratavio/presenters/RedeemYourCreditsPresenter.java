/*
 * Runs the redeem-credits screen: loads phone operators and redeemable values into spinners,
 * validates the phone fields and posts a redemption that lowers the user's balance.
 * requestPhoneOperators fills the spinners through GetPhoneOperatorsCallback. The Done key on the
 * phone field starts validation. On success, DeviceProvider is asked for device info and calls
 * back onPermissionGranted with a Device. That method checks the balance, builds the shared
 * rescueBalance request and calls requestRescueBalance, whose callback updates the stored balance
 * and shows a dialog. Validation failures, request failures and insufficient balance are each
 * reported to the analytics tracker.
 */
package com.dratavio.presenters;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.adapters.ValueToRecoverAdapter;
import com.dratavio.api.ApiClient;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.helpers.EditTextMaskHelper;
import com.dratavio.helpers.KeyboardHelper;
import com.dratavio.helpers.validators.PhoneAreaCode;
import com.dratavio.models.Device;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.GNTResponseArray;
import com.dratavio.models.PhoneOperator;
import com.dratavio.models.RedeemBalance;
import com.dratavio.models.User;
import com.dratavio.ui.RedeemYourCreditsActivity;
import com.dratavio.utils.Constants;
import com.dratavio.utils.DeviceProvider;
import com.dratavio.utils.FormatterUtils;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.OnPermissionRequested;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.ArrayList;
import java.util.List;

import nucleus.presenter.Presenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedeemYourCreditsPresenter extends Presenter<RedeemYourCreditsActivity> implements Validator.ValidationListener,
        TextView.OnEditorActionListener, OnPermissionRequested {
    /**
     * Most recent redemption request; the retry in showErrorView resends it unchanged.
     */
    private RedeemBalance rescueBalance;
    public Validator validator;

    @Override
    protected void onTakeView(RedeemYourCreditsActivity redeemYourCreditsActivity) {
        super.onTakeView(redeemYourCreditsActivity);
        if (getView() != null) {
            // The custom PhoneAreaCode rule is registered before the validator is built, so the
            // fields it annotates are checked.
            Validator.registerAnnotation(PhoneAreaCode.class);
            validator = new Validator(getView());
            validator.setValidationListener(this);
            // In Saripaar's IMMEDIATE mode, validation stops at the first failing rule, so
            // onValidationFailed gets one error at a time.
            validator.setValidationMode(Validator.Mode.IMMEDIATE);
            EditTextMaskHelper.insert(getView().getString(R.string.mask_format), getView().editTextPhone);
            getView().editTextPhone.setOnEditorActionListener(this);
            getView().editTextDDD.setOnEditorActionListener(this);
        }
    }

    public void requestPhoneOperators() {
        if (getView() != null) {
            getView().placeHolderManager.showLoading();
        }
        ApiClient.getServices().getPhoneOperators(new GetPhoneOperatorsCallback());
    }

    public void requestRescueBalance() {
        if (getView() != null) {
            getView().placeHolderManager.showLoading();
        }
        ApiClient.getServices().postRedeemBalance(rescueBalance, new PostRescueBalanceCallback(rescueBalance));
    }

    public SpinnerAdapter getPhoneOperatorsAdapter(ArrayList<PhoneOperator> phoneList) {
        // A plain ArrayAdapter shows each PhoneOperator through its toString() in
        // simple_list_item_1 rows.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getView(), android.R.layout.simple_list_item_1);
        arrayAdapter.addAll(phoneList);
        return arrayAdapter;
    }

    public SpinnerAdapter getValueToRecoverAdapter(ArrayList<String> arrayRescueValues) {
        return new ValueToRecoverAdapter(getView(), R.layout.spinner_item_value_to_recover, arrayRescueValues);
    }

    @Override
    public void onValidationSucceeded() {
        // Validation only starts device-info collection; the request itself is built later in
        // onPermissionGranted, which DeviceProvider calls with this presenter.
        DeviceProvider deviceProvider = new DeviceProvider(getView());
        deviceProvider.getDeviceInfo(this);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        if (getView() != null) {
            // The raw phone text length is measured as shown; for example 10 or 13 characters logs
            // an invalid-phone analytics event.
            if (getView().editTextPhone.getText().length() < 11 || getView().editTextPhone.getText().length() > 12) {
                DrataVioApplication.getAnalyticsTracker().sendEventRedeemValidation(getView().getString(R.string.invalid_phone_number));
            }
            // Position 0 counts as "no operator chosen", the same as a null selection.
            if (getView().spinnerPhoneOperators.getSelectedItem() == null || getView().spinnerPhoneOperators.getSelectedItemPosition() == 0) {
                DrataVioApplication.getAnalyticsTracker().sendEventRedeemValidation(getView().getString(R.string.required_fields));
            }
            for (ValidationError error : errors) {
                View view = error.getView();
                error.getFailedRules();
                String message = error.getCollatedErrorMessage(getView());

                // Text fields show the message inline; other views, such as spinners, report it
                // through a snackbar.
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    editText.setError(message);
                    editText.requestFocus();
                } else {
                    if (getView() != null) {
                        getView().showSnackBarError(message);
                    }
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (getView() != null) {
            // Any editor action on the area-code field moves focus to the phone field, and any
            // action on the phone field hides the keyboard and validates.
            if (v.getId() == R.id.edittext_ddd) {
                getView().editTextPhone.requestFocus();
            }
            if (v.getId() == R.id.edittext_phone) {
                KeyboardHelper.hide(getView());
                validator.validate();
            }
            // Every editor action is consumed while a view is attached.
            return true;
        }
        return false;
    }

    private class GetPhoneOperatorsCallback implements Callback<GNTResponseArray<PhoneOperator>> {
        @Override
        public void success(GNTResponseArray<PhoneOperator> phoneOperations, Response response) {
            if (getView() != null) {
                getView().placeHolderManager.hideLoading();
            }
            if (phoneOperations != null) {
                if (getView() != null) {
                    // The full response is kept on the activity for later lookups, for example of
                    // operator data.
                    getView().phoneOperations = phoneOperations;
                    getView().setupPhoneOperators(getPhoneOperatorsAdapter(phoneOperations.result));
                    // The value spinner is seeded from the first operator's minValueOfCredits list
                    // only.
                    getView().setupValueToRecover(getValueToRecoverAdapter(phoneOperations.result.get(0).minValueOfCredits));
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The failure is logged to analytics before the view check, so it is recorded even
            // with no screen attached.
            setAnalyticksValidation(error);
            if (getView() != null) {
                getView().placeHolderManager.hideLoading();
                getView().placeHolderManager.showError(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().placeHolderManager.hideError();
                        requestPhoneOperators();
                    }
                });
            }
        }
    }

    private class PostRescueBalanceCallback implements Callback<GNTResponse<User>> {
        /**
         * Reference to the request captured when it was sent, so the analytics figures match that
         * request even if the presenter's field is later replaced.
         */
        RedeemBalance rescueBalance;

        public PostRescueBalanceCallback(RedeemBalance rescueBalanceTransaction) {
            this.rescueBalance = rescueBalanceTransaction;
        }

        @Override
        public void success(GNTResponse<User> userGNTResponse, Response response) {
            // A response whose code is not REQUEST_SUCCESS is shown as insufficient funds.
            if (userGNTResponse != null && Constants.REQUEST_SUCCESS == userGNTResponse.code) {
                if (getView() != null) {
                    getView().placeHolderManager.hideLoading();
                    if (BuildConfig.MIXPANEL_EVENTS) {
                        MixPanelEventUtil.redeemYourCreditis(String.valueOf(rescueBalance.phoneOperatorId), rescueBalance.value);
                    }
                }
                // The success event and balance update run whether or not a view is attached; only
                // the UI steps are guarded.
                DrataVioApplication.getAnalyticsTracker().sendEventRedeemSuccess(userGNTResponse.transaction.id);
                updateBalance(userGNTResponse);
                if (getView() != null) {
                    DialogHelper.alert(getView(), R.string.activity_redeem_your_credits_info_label, R.string.activity_redeem_your_credits_info, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the dialog closes the redeem screen.
                            getView().finish();
                        }
                    }, null, new int[]{R.string.global_got_it});
                }
            } else if (getView() != null) {
                getView().placeHolderManager.hideLoading();
                DialogHelper.alert(getView(), R.string.activity_redeem_your_credits_info_label, R.string.activity_redeem_your_credits_insufficient_funds, null, null, new int[]{R.string.global_got_it});
            }
        }

        @Override
        public void failure(RetrofitError error) {
            setAnalyticksValidation(error);
            if (getView() != null) {
                getView().placeHolderManager.hideLoading();
                showErrorView(error);
            }
        }
    }

    private void showErrorView(RetrofitError error) {
        if (getView() != null) {
            getView().placeHolderManager.showError(error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry resends the stored rescueBalance through the same loading and callback
                    // path.
                    requestRescueBalance();
                }
            });
        }
    }

    private void updateBalance(GNTResponse<User> userGNTResponse) {
        // The new balance is stored through User first, then shown in the current-balance label if
        // a view is attached.
        User.updateUserBalance(userGNTResponse.result.balance);
        if (getView() != null) {
            getView().textViewCurrentBalance.setText(getView().getString(R.string.activity_redeem_your_credits_current_balance, String.valueOf(userGNTResponse.result.balance)));
        }
    }

    @Override
    public void onPermissionGranted(Object object) {
        if (getView() != null && getView().minCreditsValue != null) {
            // minCreditsValue must parse as a float; the balance is compared against it times 100,
            // so "15" needs a balance of at least 1500.
            float minValue = Float.parseFloat(getView().minCreditsValue);

            User user = User.getCurrentUser();
            if (user.balance >= minValue * 100) {
                rescueBalance = new RedeemBalance();
                rescueBalance.token = user.token;

                // When the "my number" container is visible, the user's saved area code and the
                // displayed number are used; otherwise the typed area code and phone are used,
                // with special characters stripped by FormatterUtils.
                if (getView() != null && getView().isViewContainerRescueMyNumberVisible) {
                    rescueBalance.phoneAreaCode = User.getCurrentUser().phoneAreaCode;
                    rescueBalance.phoneNumber = FormatterUtils.removeSpecialCharacteres(getView().textViewPhoneNumber.getText().toString());
                } else {
                    rescueBalance.phoneAreaCode = getView().editTextDDD.getText().toString();
                    rescueBalance.phoneNumber = FormatterUtils.removeSpecialCharacteres(getView().editTextPhone.getText().toString());
                    KeyboardHelper.hide(getView());
                }

                // check witch strategy was used to attend
                if(getView().isMyNumberSelected) {
                    // With "my number" selected, the operator id comes from the activity;
                    // otherwise it comes from the selected spinner item.
                    rescueBalance.phoneOperatorId = getView().phoneOperatorId;
                } else {
                    rescueBalance.phoneOperatorId = ((PhoneOperator) getView().spinnerPhoneOperators.getSelectedItem()).id;
                }
                // The redeemed value sent is the minCreditsValue string, and the device is the
                // object DeviceProvider passed in.
                rescueBalance.value = getView().minCreditsValue;
                rescueBalance.device = (Device) object;
                requestRescueBalance();
            } else {
                // Too little balance logs an analytics event and shows a snackbar; no request is
                // sent.
                DrataVioApplication.getAnalyticsTracker().sendEventRedeemValidation(getView().getString(R.string.activity_redeem_your_credits_insufficient_balance));
                getView().showSnackBarError(getView().getString(R.string.activity_redeem_your_credits_insufficient_balance));
            }
        }
    }

    private void setAnalyticksValidation(RetrofitError error) {
        // Network-kind failures are logged as connection failures; every other case, including a
        // null error, is logged as a generic error.
        if (error != null && error.getKind() == RetrofitError.Kind.NETWORK) {
            DrataVioApplication.getAnalyticsTracker().sendEventRedeemValidation(DrataVioApplication.getContext().getString(R.string.connection_fail));
        } else {
            DrataVioApplication.getAnalyticsTracker().sendEventRedeemValidation(DrataVioApplication.getContext().getString(R.string.generic_error));
        }
    }
}
