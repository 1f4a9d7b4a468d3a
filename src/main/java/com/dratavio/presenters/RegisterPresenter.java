/*
 * Drives the sign-up screen. On attach it builds a Saripaar validator, masks the phone field and
 * routes keyboard actions from five fields here. It also loads phone carriers into a spinner
 * adapter. A passed validation asks DeviceProvider for device info, which arrives in
 * onPermissionGranted and then createUser. createUser checks the birth year, fills a User from the
 * form and posts it. PostCreateUserCallback either saves the user and opens MainActivity, or turns
 * error codes into dialogs or a retry placeholder that reposts the same stored user.
 */
package com.dratavio.presenters;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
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
import com.dratavio.helpers.validators.PhoneAreaCode;
import com.dratavio.models.Device;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.GNTResponseArray;
import com.dratavio.models.GenderEnum;
import com.dratavio.models.PhoneOperator;
import com.dratavio.models.User;
import com.dratavio.ui.MainActivity;
import com.dratavio.ui.RegisterActivity;
import com.dratavio.utils.Constants;
import com.dratavio.utils.CrashlyticsUtils;
import com.dratavio.utils.DeviceProvider;
import com.dratavio.utils.FormatterUtils;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.OnPermissionRequested;
import com.dratavio.utils.Preferences;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import nucleus.presenter.Presenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterPresenter extends Presenter<RegisterActivity>
		implements Validator.ValidationListener, TextView.OnEditorActionListener, OnPermissionRequested {
	/**
	 * Created in onTakeView; onEditorAction calls validate() on it, so a view must have been taken
	 * before any editor action reaches this presenter.
	 */
	public Validator validator;
	/**
	 * Passed as keepLoading to closeLoadingView by the callbacks; while it is false those calls
	 * hide the loading view unconditionally.
	 */
	private boolean notCheckCallbackStatus = false;
	/**
	 * Set only by GetPhoneOperatorsCallback; closeLoadingView(true) hides the loading view only
	 * once this is true.
	 */
	private boolean isPhoneOperatorsLoaded;
	/**
	 * Holds the last user built by createUser so that the retry in showErrorView can repost the
	 * same object; it is replaced on every createUser call, even when the birth check fails and
	 * nothing is posted.
	 */
	private User user;

	/**
	 * Registering PhoneAreaCode before constructing the Validator lets the activity's fields that
	 * carry that annotation be checked alongside the built-in rules.
	 */
	@Override protected void onTakeView (final RegisterActivity registerActivity) {
		super.onTakeView(registerActivity);
		if (getView() != null) {
			Validator.registerAnnotation(PhoneAreaCode.class);
			validator = new Validator(getView());
			validator.setValidationListener(this);
			validator.setValidationMode(Validator.Mode.IMMEDIATE);
			// Mask pattern comes from a string resource; createUser strips the mask characters
			// again before storing the phone.
			EditTextMaskHelper.insert(getView().getString(R.string.mask_format), getView().editTextPhone);
			// Each of these fields sends its IME actions to onEditorAction, which either moves
			// focus or triggers validation.
			getView().editTextEmail.setOnEditorActionListener(this);
			getView().editTextDDD.setOnEditorActionListener(this);
			getView().editTextConfirmPassword.setOnEditorActionListener(this);
			getView().editTextName.setOnEditorActionListener(this);
			getView().editTextPhone.setOnEditorActionListener(this);
		}
	}

	/**
	 * Shows the loading placeholder before the async call; GetPhoneOperatorsCallback hides it.
	 * Also reused as the retry action of the carrier error placeholder.
	 */
	public void requestPhoneOperators () {
		if (getView() != null) {
			getView().placeHolderManager.showLoading();
		}
		ApiClient.getServices().getPhoneOperators(new GetPhoneOperatorsCallback());
	}

	/**
	 * Built on the application context so the adapter holds no reference to the activity; each row
	 * shows the PhoneOperator's toString().
	 */
	public SpinnerAdapter getPhoneOperatorsAdapter (final ArrayList<PhoneOperator> phoneOperators) {
		ArrayAdapter<PhoneOperator> arrayAdapter =
				new ArrayAdapter<>(DrataVioApplication.getContext(), android.R.layout.simple_list_item_1);
		arrayAdapter.addAll(phoneOperators);
		return arrayAdapter;
	}

	/**
	 * Arrays.asList is fixed-size, so the genders are copied into an ArrayList to give the adapter
	 * a modifiable list in male, female, others order.
	 */
	public ArrayAdapter<GenderEnum> getGenderAdapter () {
		final List<GenderEnum> gendersList = new ArrayList<>(Arrays.asList(
				new GenderEnum[] { GenderEnum.MALE, GenderEnum.FEMALE, GenderEnum.OTHERS }));
		final ArrayAdapter<GenderEnum> adapter =
				new ArrayAdapter<>(DrataVioApplication.getContext(), android.R.layout.simple_spinner_item, gendersList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * With keepLoading true the loading view is hidden only after carriers have loaded, otherwise
	 * it stays up; with false it is always hidden. The carrier success path sets the flag first,
	 * so its closeLoadingView(true) hides.
	 */
	public void closeLoadingView (final boolean keepLoading) {
		if (getView() != null) {
			if (keepLoading) {
				if (isPhoneOperatorsLoaded) {
					getView().placeHolderManager.hideLoading();
				}
			} else {
				getView().placeHolderManager.hideLoading();
			}
		}
	}

	/**
	 * The new User replaces the field before the birth check, so a failed check leaves an empty
	 * user for any later retry. The birth text has already parsed in validateBirthDate, so
	 * parseInt here does not see new input.
	 */
	private void createUser (Device device) {
		user = new User();
		if (getView() != null && validateBirthDate()) {
			getView().placeHolderManager.showLoading();
			user.name = getView().editTextName.getText().toString();
			user.gender = getView().gender.getGenderInitial();
			user.birthYear =
					Integer.parseInt(getView().editTextBirth.getText().toString());
			user.email = getView().editTextEmail.getText().toString();
			user.carrierId = getView().phoneOperatorId;
			// The phone is stored without mask characters, and the area code is sent in its own
			// field.
			user.phone = FormatterUtils.removeSpecialCharacteres(getView().editTextPhone.getText().toString());
			user.phoneAreaCode = getView().editTextDDD.getText().toString();
			user.password = getView().editTextConfirmPassword.getText().toString();
			user.device = device;
			// Balance must be set from the intent extras before the post, since the same object is
			// sent and reused on retry.
			setUserBalance(user);
			ApiClient.getServices().postCreateUser(user, new PostCreateUserCallback());
		}
	}

	@Override public void onValidationSucceeded () {
		// This presenter is the OnPermissionRequested listener, so device info comes back through
		// onPermissionGranted, which starts createUser.
		new DeviceProvider(getView()).getDeviceInfo(this);
	}

	// Initial balance depends on how the register screen was reached
	private void setUserBalance (User user) {
		// The easter-egg extra is checked first and wins when both extras are present; with
		// neither, balance keeps whatever User sets by default.
		if (getView().getIntent().hasExtra("easter_egg_reached")) {
			user.balance = Constants.VALUE_EASTER_EGG_REACHED;
		} else if (getView().getIntent().hasExtra("key_started_from_congratulations")) {
			user.balance = Constants.VALUE_ONE_CREDIT_FREE;
		}
	}

	/**
	 * Each error marks its EditText inline and focuses it, or goes to a snackbar for other views;
	 * with several errors the last EditText handled keeps focus. The analytics events are then
	 * recomputed from the fields themselves. The required_fields event is always sent when a view
	 * is attached.
	 */
	@Override public void onValidationFailed (List<ValidationError> errors) {
		for (ValidationError error : errors) {
			View view = error.getView();
			error.getFailedRules();
			String message = error.getCollatedErrorMessage(getView());
			if (view instanceof EditText) {
				((EditText) view).setError(message);
				((EditText) view).requestFocus();
			} else {
				if (getView() != null) {
					getView().showSnackBarError(message);
				}
			}
		}
		if (getView() != null) {
			DrataVioApplication.getAnalyticsTracker().sendEventSignUpValidation(
					getView().getString(R.string.required_fields));
			if (!getView().checkBoxTermsOfUser.isChecked()) {
				DrataVioApplication.getAnalyticsTracker().sendEventSignUpValidation(
						getView().getString(R.string.uncheck_terms_message));
			}
			// Only one of these three events is sent. Different passwords win; otherwise a phone
			// length from 11 to 12 leads to the email check, and any other length sends
			// invalid_phone_number. Example: matching passwords and a 10-character phone give
			// invalid_phone_number with no email check.
			if (!getView().editTextPassword.getText()
						  .toString()
						  .equals(getView().editTextConfirmPassword.getText().toString())) {
				DrataVioApplication.getAnalyticsTracker().sendEventSignUpValidation(
						getView().getString(R.string.different_password));
			} else if (getView().editTextPhone.length() >= 11
					&& getView().editTextPhone.length() <= 12) {
				if (!Patterns.EMAIL_ADDRESS.matcher(getView().editTextEmail.getText())
										   .matches()) {
					DrataVioApplication.getAnalyticsTracker().sendEventSignUpValidation(
							getView().getString(R.string.invalid_email));
				}
			} else {
				DrataVioApplication.getAnalyticsTracker().sendEventSignUpValidation(
						getView().getString(R.string.invalid_phone_number));
			}
		}
	}

	/**
	 * For NEXT it chains name to the gender spinner, email to the area code, area code to phone
	 * and phone to the carrier spinner. Opening a spinner hides the keyboard. It returns true to
	 * consume the action. Any other action, such as done on the confirm field, runs full
	 * validation and returns false so default handling still happens.
	 */
	@Override public boolean onEditorAction (final TextView v, final int actionId,
			final KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			if (getView() != null) {
				switch (v.getId()) {
				case R.id.edittext_name: {
					getView().spinnerGender.performClick();
					KeyboardHelper.hide(getView());
					break;
				}
				case R.id.edittext_email: {
					getView().editTextDDD.requestFocus();
					break;
				}
				case R.id.edittext_phone: {
					getView().spinnerPhoneOperators.performClick();
					KeyboardHelper.hide(getView());
					break;
				}
				case R.id.edittext_ddd: {
					getView().editTextPhone.requestFocus();
					break;
				}
				}
			}
			return true;
		} else {
			validator.validate();
		}
		return false;
	}

	@Override public void onPermissionGranted (final Object object) {
		// A null device posts nothing and shows no loading.
		if (object != null) {
			createUser((Device) object);
		}
	}

	private class GetPhoneOperatorsCallback
			implements Callback<GNTResponseArray<PhoneOperator>> {

		@Override public void success (final GNTResponseArray<PhoneOperator> gntResponseArray,
				final Response response) {
			// The flag is set before closeLoadingView(true) so that call really hides the loading
			// view.
			isPhoneOperatorsLoaded = true;
			closeLoadingView(true);
			// A null body still hides the loading view but leaves the carrier spinner unset.
			if (gntResponseArray != null && getView() != null) {
				getView().setupPhoneOperators(
						getPhoneOperatorsAdapter(gntResponseArray.result));
			}
		}

		@Override public void failure (RetrofitError error) {
			isPhoneOperatorsLoaded = false;
			closeLoadingView(notCheckCallbackStatus);
			if (getView() != null) {
				// The retry hides the error and calls requestPhoneOperators, which shows loading
				// again.
				getView().placeHolderManager.showError(error, new View.OnClickListener() {
					@Override public void onClick (View v) {
						getView().placeHolderManager.hideError();
						requestPhoneOperators();
					}
				});
			}
		}
	}

	private class PostCreateUserCallback implements Callback<GNTResponse<User>> {
		@Override public void success (final GNTResponse<User> gntResponse,
				final Response response) {
			closeLoadingView(notCheckCallbackStatus);
			if (gntResponse != null) {
				// The tracking event is sent only when the build flag is on and a view is
				// attached.
				if (getView() != null && BuildConfig.MIXPANEL_EVENTS) {
					MixPanelEventUtil.sendUser("Completar Cadastro", gntResponse.result,
							true);
				}
				DrataVioApplication.getAnalyticsTracker().sendEventSignUpSuccess(
						String.valueOf(gntResponse.result.id));
				// MainActivity opens only if saving the returned user succeeds. CLEAR_TASK with
				// NEW_TASK empties the back stack, so back cannot return to registration.
				if (User.saveAndSetOnBoardingSeen(gntResponse.result)
						&& getView() != null) {
					Preferences.setOnBoardActivitySeen(true);
					getView().startActivity(
							new Intent(getView(), MainActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TASK
											| Intent.FLAG_ACTIVITY_NEW_TASK));
					CrashlyticsUtils.sendSignUpEvent(getView(), gntResponse.result);
				} else if (getView() != null) {
					getView().showSnackBarError(
							getView().getText(R.string.global_unknown_error));
				}
			}
		}

		/**
		 * The error body is read as a GNTResponse<User>; if reading or casting throws, the generic
		 * retry placeholder is shown. Known codes for a taken email or phone open a dialog naming
		 * the entered value, and any other code falls back to the same retry placeholder.
		 */
		@Override public void failure (RetrofitError error) {
			closeLoadingView(notCheckCallbackStatus);
			try {
				final GNTResponse<User> gntResponse =
						((GNTResponse<User>) error.getBody());
				if (gntResponse != null && getView() != null) {
					if (gntResponse.code == Constants.REQUEST_EMAIL_ALREADY_TAKEN) {
						dialogEmailAlreadyTaken();
					} else if (gntResponse.code == Constants.REQUEST_PHONE_ALREADY_TAKEN) {
						dialogPhoneAlreadyTaken();
					} else {
						showErrorView(error);
					}
				} else {
					showErrorView(error);
				}
			} catch (Exception ex) {
				showErrorView(error);
			}
		}

		private void dialogEmailAlreadyTaken () {
			String title = getView().getString(R.string.form_email_already_taken_title);
			String message = null;
			if (getView() != null) {
				message = getView().getString(R.string.form_email_already_taken,
						getView().editTextEmail.getText().toString());
			}
			DialogHelper.alert(getView(), title, message, null, null,
					new int[] { R.string.global_got_it });
		}

		private void dialogPhoneAlreadyTaken () {
			String title = getView().getString(R.string.form_phone_already_taken_title);
			String message = null;
			if (getView() != null) {
				message = getView().getString(R.string.form_phone_already_taken,
						getView().editTextPhone.getText().toString());
			}
			DialogHelper.alert(getView(), title, message, null, null,
					new int[] { R.string.global_got_it });
		}
	}

	/**
	 * Acts only when the screen was started with the congratulations extra, clearing both the
	 * congratulations and onboarding flags.
	 */
	public void resetOnBoardConfigs () {
		if (getView().getIntent().hasExtra("key_started_from_congratulations")) {
			Preferences.setCongratulationsActivityStarted(false);
			Preferences.setOnBoardActivitySeen(false);
		}
	}

	/**
	 * Compares calendar years only, so month and day are ignored. A year equal to the current one
	 * gives age 0, which fails unless Constants.VALUE_EIGHTEEN_YEAR is at most 0. Empty text fails
	 * with the same field error, but without the analytics event. Non-empty text must parse as an
	 * int.
	 */
	public boolean validateBirthDate () {
		if (getView() != null) {
			if (TextUtils.isEmpty(getView().editTextBirth.getText().toString())) {
				getView().editTextBirth.setError(
						getView().getString(R.string.form_age_of_majority_not_checked));
				getView().editTextBirth.requestFocus();
				return false;
			}
			int birth =
					Integer.parseInt(getView().editTextBirth.getText().toString());
			int age = Calendar.getInstance().get(Calendar.YEAR) - birth;
			if (age < Constants.VALUE_EIGHTEEN_YEAR) {
				DrataVioApplication.getAnalyticsTracker().sendEventSignUpValidation(
						getView().getString(R.string.uncheck_age_message));
				getView().editTextBirth.setError(
						getView().getString(R.string.form_age_of_majority_not_checked));
				getView().editTextBirth.requestFocus();
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The retry reposts the stored user with a fresh callback, reusing the device info and balance
	 * already set rather than reading the form again.
	 */
	public void showErrorView (final RetrofitError error) {
		if (getView() != null) {
			getView().placeHolderManager.showError(error, new View.OnClickListener() {
				@Override public void onClick (View v) {
					getView().placeHolderManager.hideError();
					getView().placeHolderManager.showLoading();
					ApiClient.getServices()
							 .postCreateUser(user, new PostCreateUserCallback());
				}
			});
		}
	}
}
