/*
 * Collects registration details: name, birth, email, area code and phone, a password and its
 * confirmation, operator, gender and acceptance of the terms. onCreate binds the views, gives the
 * operator spinner an empty adapter and asks the presenter for operators. Spinner picks update the
 * public gender and phoneOperatorId fields. The send item hides the keyboard and runs the
 * presenter's validator unless a placeholder is shown. Leaving through back or the toolbar home
 * item first resets the onboarding configs through the presenter.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.KeyboardHelper;
import com.dratavio.helpers.SnackBarHelper;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.helpers.validators.PhoneAreaCode;
import com.dratavio.models.GenderEnum;
import com.dratavio.models.PhoneOperator;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.presenters.RegisterPresenter;
import com.dratavio.utils.NewRelicUtils;
import com.dratavio.utils.OpenSiteChromeTabUtil;
import com.dratavio.utils.PlaceHolderManager;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RegisterPresenter.class)
public class RegisterActivity extends NucleusAppCompatActivity<RegisterPresenter>
        implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
    public long phoneOperatorId;
    /**
     * Stays MALE until the gender spinner reports a selection.
     */
    public GenderEnum gender = GenderEnum.MALE;

    @Order(1)
    @NotEmpty(messageResId = R.string.global_obligatory_field)
    @BindView(R.id.edittext_name)
    public EditText editTextName;
    /**
     * Only exactly four characters pass for the birth field.
     */
    @Order(2)
    @Length(min = 4, max = 4, messageResId = R.string.global_birth_incorrect)
    @BindView(R.id.edittext_birth)
    public EditText editTextBirth;
    @Order(3)
    @Email(messageResId = R.string.global_invalid_email)
    @BindView(R.id.edittext_email)
    public EditText editTextEmail;
    @Order(4)
    @PhoneAreaCode(messageResId = R.string.global_phone_area_code_incorrect)
    @BindView(R.id.edittext_ddd)
    public EditText editTextDDD;

    @Order(5)
    @Length(min = 9, max = 10, messageResId = R.string.global_phone_incorrect)
    @BindView(R.id.edittext_phone)
    public EditText editTextPhone;

    /**
     * Any scheme with at least one character passes. The confirmation field at order 7 must then
     * equal this password.
     */
    @Order(6)
    @Password(scheme = Password.Scheme.ANY, min = 1, messageResId = R.string.form_invalid_password)
    @BindView(R.id.edittext_password)
    public EditText editTextPassword;

    @Order(7)
    @ConfirmPassword(messageResId = R.string.form_confirm_password_not_match)
    @BindView(R.id.edittext_confirm_password)
    public EditText editTextConfirmPassword;

    @BindView(R.id.spinner_phone_operators)
    public Spinner spinnerPhoneOperators;

    /**
     * The form fails unless the terms checkbox is ticked.
     */
    @Order(8)
    @Checked(messageResId = R.string.activity_register_terms_of_user_not_accepted)
    @BindView(R.id.checkbox_terms_of_user)
    public CheckBox checkBoxTermsOfUser;

    @BindView(R.id.spinner_gender)
    public Spinner spinnerGender;

    // ToolBar
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorLayoutSnackBar;

    public PlaceHolderManager placeHolderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelicUtils.startAgent(this);
        DrataVioApplication.getAnalyticsTracker().sendScreenViewRegister();
        // Tracking starts before the layout is set, but ButterKnife.bind must still follow
        // setContentView so that the views exist.
        setContentView(R.layout.activity_register);

        ButterKnife.bind(this);
        ToolbarHelper.setup(this, toolbar, R.string.activity_register_label, true);
        // Built before the operator request so that the send item can read its flags right away.
        placeHolderManager = new PlaceHolderManager(this, R.id.coordinatorlayout, R.id.view_loading, R.id.view_error);

        setupViews();
        getPresenter().requestPhoneOperators();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_check, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // to back button in toolbar is clicked
            case android.R.id.home:
                // Home resets the onboarding configs and finishes directly, returning true without
                // going through onBackPressed or the superclass.
                getPresenter().resetOnBoardConfigs();
                finish();
                return true;

            case R.id.action_send:
                if (!placeHolderManager.isLoadingViewBeingShown && !placeHolderManager.isErrorViewBeingShown) {
                    KeyboardHelper.hide(this);
                    getPresenter().validator.validate();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupViews() {
        // An empty adapter is set first, so the spinner has an adapter before the operator request
        // is even issued.
        setupPhoneOperators(getPresenter().getPhoneOperatorsAdapter(new ArrayList<PhoneOperator>()));
        spinnerPhoneOperators.setOnItemSelectedListener(this);

        spinnerGender.setAdapter(getPresenter().getGenderAdapter());
        spinnerGender.setOnItemSelectedListener(this);
    }

    @OnClick(R.id.textview_terms_of_user)
    public void onTextViewTermsOfUserClicked() {
        OpenSiteChromeTabUtil.openSite(this, "https://api.terms-host.example/use_policies.html");
    }

    /**
     * Public so that a new operator adapter can replace the empty one. Each call also attaches
     * this activity as the spinner's touch listener again.
     */
    public void setupPhoneOperators(SpinnerAdapter adapter) {
        spinnerPhoneOperators.setAdapter(adapter);
        spinnerPhoneOperators.setOnTouchListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);

        // Dispatches on the spinner's id. The casts rely on the gender adapter holding GenderEnum
        // items and the operator adapter holding PhoneOperator items.
        switch (parent.getId()) {
            case R.id.spinner_gender:
                gender = (GenderEnum) item;
                break;

            case R.id.spinner_phone_operators:
                PhoneOperator phoneOperator = (PhoneOperator) item;
                phoneOperatorId = phoneOperator.id;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void showSnackBarError(CharSequence message) {
        SnackBarHelper.show(coordinatorLayoutSnackBar, message);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        KeyboardHelper.hide(this);

        // Returning false lets the spinner still handle the touch and open.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The onboarding configs are reset on every back press, before the superclass closes the
        // activity.
        getPresenter().resetOnBoardConfigs();
        super.onBackPressed();
    }
}
