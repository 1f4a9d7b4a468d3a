/*
 * Lets the signed-in user edit their profile: name, birth year, email, phone area code and number,
 * phone operator and gender. onCreate binds the views, sets up the toolbar and placeholder views,
 * and asks the presenter for phone operators. setupViews then attaches the spinner adapters and
 * fills the fields from User.getCurrentUser(). Spinner choices are kept in the gender and
 * phoneOperatorId fields by onItemSelected. The check menu action hides the keyboard and runs the
 * presenter's Saripaar validator, but only when neither the loading nor the error placeholder is
 * showing.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.R;
import com.dratavio.helpers.KeyboardHelper;
import com.dratavio.helpers.SnackBarHelper;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.helpers.validators.PhoneAreaCode;
import com.dratavio.models.GenderEnum;
import com.dratavio.models.PhoneOperator;
import com.dratavio.models.User;
import com.dratavio.presenters.EditProfilePresenter;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.utils.Constants;
import com.dratavio.utils.FormatterUtils;
import com.dratavio.utils.Logger;
import com.dratavio.utils.NotificationBuilder;
import com.dratavio.utils.PlaceHolderManager;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Select;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EditProfilePresenter.class)
public class EditProfileActivity extends NucleusAppCompatActivity<EditProfilePresenter> implements View.OnTouchListener, AdapterView.OnItemSelectedListener {
    @BindView(R.id.coordinatorlayout)
    public CoordinatorLayout coordinatorLayoutSnackBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @NotEmpty(messageResId = R.string.global_obligatory_field)
    @Order(1)
    @BindView(R.id.edittext_name)
    public EditText editTextName;

    @Email(messageResId = R.string.global_invalid_email)
    @Order(3)
    @BindView(R.id.edittext_email)
    public EditText editTextEmail;

    /**
     * min and max are both 4, so the birth year must be exactly four characters, e.g. "1990".
     */
    @Length(min = 4, max = 4, messageResId = R.string.global_birth_incorrect)
    @Order(2)
    @BindView(R.id.edittext_birth)
    public EditText editTextBirthYear;

    @PhoneAreaCode(messageResId = R.string.global_phone_area_code_incorrect)
    @Order(4)
    @BindView(R.id.edittext_ddd)
    public EditText editTextDDD;

    /**
     * Accepts only 9 or 10 characters of whatever text the field holds.
     */
    @Length(min = 9, max = 10, messageResId = R.string.global_phone_incorrect)
    @Order(5)
    @BindView(R.id.edittext_phone)
    public EditText editTextPhone;

    @Order(6)
    @Select(messageResId = R.string.form_operator_not_selected)
    @BindView(R.id.spinner_phone_operators)
    public Spinner spinnerPhoneOperators;

    @BindView(R.id.spinner_gender)
    public Spinner spinnerGender;

    /**
     * Its isLoadingViewBeingShown and isErrorViewBeingShown flags gate both the send action and
     * back navigation.
     */
    public PlaceHolderManager placeHolderManager;

    /**
     * Selected values
     */
    public GenderEnum gender;

    /**
     * Starts from the current user's stored operator in setupViews and is overwritten by each
     * operator spinner selection.
     */
    public long phoneOperatorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks the views up
        // in this layout.
        setContentView(R.layout.activity_edit_profile);

        ButterKnife.bind(this);

        ToolbarHelper.setup(this, toolbar, R.string.activity_edit_profile_label, true);

        // Opening the screen clears the pending "user not updated" notification.
        NotificationBuilder.cancel(this, Constants.NOTIFICATION_USER_NOT_UPDATED);

        // The container, loading and error views are swapped by this manager, so the form is
        // hidden while loading or after an error.
        placeHolderManager = new PlaceHolderManager(this, R.id.linearlayout_container, R.id.view_loading, R.id.view_error);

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
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_send:
                // Ignores the tap while loading or showing an error, which stops a second submit
                // while one is pending or before the form has data.
                if (!placeHolderManager.isLoadingViewBeingShown && !placeHolderManager.isErrorViewBeingShown) {
                    KeyboardHelper.hide(this);

                    getPresenter().validator.validate();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Relies on the views bound in onCreate, so it has to run after onCreate. The touch listener
     * only hides the keyboard; selections reach onItemSelected.
     */
    public void setupViews(SpinnerAdapter adapter){
        spinnerPhoneOperators.setAdapter(adapter);
        spinnerPhoneOperators.setOnTouchListener(this);
        spinnerPhoneOperators.setOnItemSelectedListener(this);

        // Without a presenter the gender spinner gets neither an adapter nor a listener, but the
        // user data below is still filled in.
        if(getPresenter() != null){
            ArrayAdapter<GenderEnum> genderAdapter = getPresenter().getGenderAdapter();

            if(genderAdapter != null)
                spinnerGender.setAdapter(genderAdapter);
            spinnerGender.setOnItemSelectedListener(this);

        }

        // Fill current user data
        User user = User.getCurrentUser();
        if(user != null){
            editTextName.setText(user.name);

            if(!TextUtils.isEmpty(user.gender))
                spinnerGender.setSelection(GenderEnum.getPosition(this, user.gender));

            // A birth year of 0 or less means none is stored, so the field is left empty rather
            // than showing "0".
            if(user.birthYear > 0)
                editTextBirthYear.setText(String.valueOf(user.birthYear));

            editTextEmail.setText(user.email);
            editTextPhone.setText(FormatterUtils.getPhoneFormated(user.phone));
            editTextDDD.setText(user.phoneAreaCode);

            spinnerPhoneOperators.setSelection(user.getPhoneOperatorsSelected());
            phoneOperatorId = user.getPhoneOperatorsSelected();
        }
    }

    /**
     * Both spinners share this listener, and the parent's view id picks the field. The item is
     * cast to PhoneOperator or GenderEnum, so each adapter must hold that type.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(parent != null) {
            Object item = parent.getItemAtPosition(position);
            switch (parent.getId()) {
                case R.id.spinner_phone_operators:
                    phoneOperatorId = ((PhoneOperator) item).id;
                    break;
                case R.id.spinner_gender:
                    gender = (GenderEnum) item;
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardHelper.hide(this);
        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown
        // after the keyboard is hidden.
        return false;
    }

    @Override
    public void onBackPressed() {
        Logger.d("onBackPressed");
        // While loading, back presses and the toolbar home button (which calls this) are ignored,
        // so the screen can't be left mid-request.
        if (!placeHolderManager.isLoadingViewBeingShown) {
            super.onBackPressed();
        }
    }

    public void showSnackBarError(CharSequence message) {
        SnackBarHelper.show(coordinatorLayoutSnackBar, message);
    }

    @OnClick(R.id.view_change_password)
    public void changePasswordListener(){
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }
}
