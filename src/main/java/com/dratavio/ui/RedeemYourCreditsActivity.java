/*
 * Lets the user redeem balance as phone credit, either to their own number or to another number
 * with a chosen operator. onCreate binds the views, shows balance and phone from the current User
 * and asks the presenter for operators, which come back through setupPhoneOperators and
 * setupValueToRecover. The spinner and radio listeners keep minCreditsValue, phoneOperatorId,
 * isMyNumberSelected and isViewContainerRescueMyNumberVisible up to date. The send item runs the
 * presenter's validator; both placeholder flags gate sending, and the loading flag also blocks
 * going back.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.KeyboardHelper;
import com.dratavio.helpers.SnackBarHelper;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.helpers.validators.PhoneAreaCode;
import com.dratavio.models.GNTResponseArray;
import com.dratavio.models.PhoneOperator;
import com.dratavio.models.User;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.presenters.RedeemYourCreditsPresenter;
import com.dratavio.utils.FormatterUtils;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.NewRelicUtils;
import com.dratavio.utils.PlaceHolderManager;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RedeemYourCreditsPresenter.class)
public class RedeemYourCreditsActivity extends NucleusAppCompatActivity<RedeemYourCreditsPresenter> implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
    /**
     * Starts true, so the my-number side counts as shown until the first radio change.
     * onCheckedChanged rewrites it and uses it to choose which value spinner and raw list set
     * minCreditsValue.
     */
    public boolean isViewContainerRescueMyNumberVisible = true;
    /**
     * Set true when the user's carrier is found among the operators, and set again by the click
     * handler of the two radio buttons.
     */
    public boolean isMyNumberSelected;
    /**
     * Taken in setupPhoneOperators from the operator whose id equals the user's carrierId.
     * Selections on the operator spinner do not change it in this class.
     */
    public long phoneOperatorId;

    @BindView(R.id.coordinatorlayout_container)
    CoordinatorLayout coordinatorLayoutContainer;
    @BindView(R.id.textview_current_balance)
    public TextView textViewCurrentBalance;
    @BindView(R.id.textview_phone_number)
    public TextView textViewPhoneNumber;
    @BindView(R.id.textview_my_operator)
    TextView textViewMyOperator;

    @Order(1)
    @PhoneAreaCode(messageResId = R.string.global_phone_area_code_incorrect)
    @BindView(R.id.edittext_ddd)
    public EditText editTextDDD;
    @Order(2)
    @Length(min = 9, max = 10, messageResId = R.string.global_phone_incorrect)
    @BindView(R.id.edittext_phone)
    public EditText editTextPhone;

    @BindView(R.id.radiogroup_container)
    RadioGroup radioGroupContainer;
    @BindView(R.id.container_rescue_my_number)
    View viewContainerRescueMyNumber;
    @BindView(R.id.container_rescue_other)
    View viewContainerRescueOther;
    @Order(5)
    @BindView(R.id.spinner_value_to_recover)
    Spinner spinnerValueToRecover;
    @Order(4)
    @BindView(R.id.spinner_phone_operators)
    public Spinner spinnerPhoneOperators;
    @Order(3)
    @BindView(R.id.spinner_value_to_recover_my_number)
    Spinner spinnerValueToRecoverMyNumber;


    // ToolBar
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Its isLoadingViewBeingShown and isErrorViewBeingShown flags decide whether sending and going
     * back are allowed.
     */
    public PlaceHolderManager placeHolderManager;

    /**
     * setupPhoneOperators reads this to find the user's operator. It is not assigned in this
     * class, so it must already hold the operators when that method runs, or no match is made.
     */
    public GNTResponseArray<PhoneOperator> phoneOperations;
    /**
     * The raw value to redeem, read from the raw list of a value spinner at its selected position:
     * of the one picked, and of the one shown when the number ticked changes.
     */
    public String minCreditsValue;
    /**
     * Raw values of the operator picked in the operator spinner. Positions of the other-number
     * value spinner index this list, so it must line up item for item with the formatted list shown.
     */
    private ArrayList<String> minValueOfCredits;
    /**
     * Raw values of the user's own operator, indexed by positions of the my-number value spinner.
     */
    private ArrayList<String> myValueOfCredits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which needs every bound view to exist.
        setContentView(R.layout.redeem_your_credits);

        NewRelicUtils.startAgent(this);
        DrataVioApplication.getAnalyticsTracker().sendScreenViewRescueBalance();


        ButterKnife.bind(this);
        ToolbarHelper.setup(this, toolbar, R.string.activity_redeem_your_credits_info_label, true);


        // Created before any menu or back event can dereference it.
        placeHolderManager = new PlaceHolderManager(this, R.id.linearlayout_container, R.id.view_loading, R.id.view_error);

        // The tracking event is sent only in builds where the MIXPANEL_EVENTS flag is on.
        if (BuildConfig.MIXPANEL_EVENTS) {
            MixPanelEventUtil.sendTrack("Abrir tela do resgate");
        }

        setupViews();
        getPresenter().requestPhoneOperators();
    }

    /**
     * Makes this activity the selection and touch listener of all three spinners, so each pick
     * updates the redeem value and each touch hides the keyboard. Without a User, default strings
     * fill the balance and phone texts.
     */
    private void setupViews() {
        User user = User.getCurrentUser();

        spinnerPhoneOperators.setOnItemSelectedListener(this);
        spinnerPhoneOperators.setOnTouchListener(this);
        spinnerValueToRecover.setOnItemSelectedListener(this);
        spinnerValueToRecover.setOnTouchListener(this);
        spinnerValueToRecoverMyNumber.setOnItemSelectedListener(this);
        spinnerValueToRecoverMyNumber.setOnTouchListener(this);
        radioGroupContainer.setOnCheckedChangeListener(this);

        if (user != null) {
            textViewCurrentBalance.setText(getString(R.string.activity_redeem_your_credits_current_balance, String.valueOf(user.balance)));
            textViewPhoneNumber.setText(FormatterUtils.getPhoneFormated(user.phoneAreaCode, user.phone));
        } else {
            textViewCurrentBalance.setText(getString(R.string.activity_redeem_your_credits_current_balance, getString(R.string.activity_redeem_default_balance)));
            textViewPhoneNumber.setText(R.string.activity_redeem_default_phone);
        }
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
                onBackPressed();
                break;

            case R.id.action_send:
                // Validation starts only when neither the loading placeholder nor the error
                // placeholder is up, so a tap during a request does nothing.
                if (!placeHolderManager.isLoadingViewBeingShown && !placeHolderManager.isErrorViewBeingShown) {
                    getPresenter().validator.validate();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showSnackBarError(CharSequence message) {
        SnackBarHelper.show(coordinatorLayoutContainer, message);
    }

    /**
     * Sets the operator adapter, then fills the my-number side from the operator whose id equals
     * the user's carrierId. A null or empty phoneOperations, or no user, shows the not-found text
     * instead. A non-empty list with no match leaves the operator text and the my-number spinner
     * untouched.
     */
    public void setupPhoneOperators(SpinnerAdapter adapter) {
        spinnerPhoneOperators.setAdapter(adapter);

        User user = User.getCurrentUser();

        if (phoneOperations != null && phoneOperations.result.size() > 0 && user != null) {
            for (PhoneOperator operator : phoneOperations.result) {
                if (operator.id == user.carrierId) {
                    textViewMyOperator.setText(operator.name);
                    phoneOperatorId = operator.id;
                    isMyNumberSelected = true;
                    // Must run before the adapter is built, since it fills
                    // minValuesOfCreditsFormated. The spinner shows the formatted list, while
                    // myValueOfCredits keeps the raw one.
                    operator.formatValues(this);
                    spinnerValueToRecoverMyNumber.setAdapter(getPresenter().getValueToRecoverAdapter(operator.minValuesOfCreditsFormated));
                    myValueOfCredits = operator.minValueOfCredits;
                }
            }
        } else {
            textViewMyOperator.setText(R.string.activity_redeem_phone_operator_not_found);
        }
    }

    public void setupValueToRecover(SpinnerAdapter adapter) {
        spinnerValueToRecover.setAdapter(adapter);
    }

    /**
     * One handler serves all three spinners. A PhoneOperator item comes from the operator spinner;
     * any other item is a value from one of the two value spinners.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);

        if (item instanceof PhoneOperator) {
            PhoneOperator phoneOperator = (PhoneOperator) item;

            // An operator with no values keeps the previous value adapter and minValueOfCredits,
            // so the values of the last operator stay shown.
            if (phoneOperator.minValueOfCredits != null && phoneOperator.minValueOfCredits.size() > 0) {
                phoneOperator.formatValues(this);
                spinnerValueToRecover.setAdapter(getPresenter().getValueToRecoverAdapter(phoneOperator.minValuesOfCreditsFormated));
                minValueOfCredits = phoneOperator.minValueOfCredits;
                // The new adapter selects the operator's first value, so that one is recorded
                // until the value spinner reports a pick. An empty list leaves minCreditsValue
                // unchanged.
                if (minValueOfCredits.size() > 0) {
                    minCreditsValue = minValueOfCredits.get(0);
                }
            }
        } else {
            // Example: position 2 picked on the other-number spinner sets minCreditsValue to
            // minValueOfCredits.get(2), then selects position 2 on the my-number spinner if that
            // spinner has at least three items.
            minCreditsValue = (parent == spinnerValueToRecoverMyNumber ? myValueOfCredits : minValueOfCredits).get(position);
            // Mirrors the pick into the my-number spinner when that spinner has the position.
            // Selecting a position that is already selected fires no new onItemSelected, so this
            // does not loop.
            if (position < spinnerValueToRecoverMyNumber.getCount()) {
                spinnerValueToRecoverMyNumber.setSelection(position);
            }
        }

        KeyboardHelper.hide(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // getCheckedRadioButtonId gives -1 when nothing is checked. Only the my-number id shows
        // the my-number container, so -1 shows the other-number one.
        viewContainerRescueMyNumber.setVisibility(group.getCheckedRadioButtonId() == R.id.radiobutton_my_number ? View.VISIBLE : View.GONE);
        viewContainerRescueOther.setVisibility(group.getCheckedRadioButtonId() != R.id.radiobutton_my_number ? View.VISIBLE : View.GONE);
        isViewContainerRescueMyNumberVisible = group.getCheckedRadioButtonId() == R.id.radiobutton_my_number;
        // The value redeemed is the one the value spinner now shown holds, whatever was picked on
        // the other one meanwhile. A spinner whose values have not come yet leaves it as it is.
        Spinner shown = isViewContainerRescueMyNumberVisible ? spinnerValueToRecoverMyNumber : spinnerValueToRecover;
        ArrayList<String> values = isViewContainerRescueMyNumberVisible ? myValueOfCredits : minValueOfCredits;
        // getSelectedItemPosition is -1 when a spinner has no selection, so that case skips
        // indexing the list.
        if (values != null && shown.getSelectedItemPosition() >= 0) {
            minCreditsValue = values.get(shown.getSelectedItemPosition());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        KeyboardHelper.hide(this);

        // Returning false leaves the touch unconsumed, so the spinner still opens.
        return false;
    }

    /**
     * Called by the click listeners the binder puts on each radio button, apart from
     * onCheckedChanged on the group.
     */
    @OnClick({R.id.radiobutton_my_number, R.id.radiobutton_other_number})
    public void onRadioGroupContainer(RadioButton radioButton) {
        switch (radioButton.getId()) {
            case R.id.radiobutton_my_number:
                isMyNumberSelected = true;
                break;

            case R.id.radiobutton_other_number:
                isMyNumberSelected = false;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading placeholder is up. The toolbar home item also comes
        // here, so it is blocked too.
        if (!placeHolderManager.isLoadingViewBeingShown) {
            super.onBackPressed();
        }
    }
}
