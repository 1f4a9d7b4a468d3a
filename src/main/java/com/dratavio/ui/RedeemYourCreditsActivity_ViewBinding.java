/*
 * Connects RedeemYourCreditsActivity to its layout. The constructor finds each required view in
 * source by id, casts it where a type is needed and assigns it to the activity's field. It then
 * gives both radio buttons click listeners that forward to onRadioGroupContainer. unbind undoes
 * all of this by nulling the fields, removing the listeners and dropping target, and it can
 * succeed only once.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class RedeemYourCreditsActivity_ViewBinding<T extends RedeemYourCreditsActivity> implements Unbinder {
  protected T target;

  /**
   * This field and the next hold the two radio buttons so that unbind can remove the click
   * listeners the constructor attached.
   */
  private View viewMyNumber;

  private View viewOtherNumber;

  @UiThread
  public RedeemYourCreditsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A lookup throws, naming the quoted field, when the id is missing from source or the view is
    // not of the requested class, so a layout mismatch fails at bind time.
    target.viewContainerRescueMyNumber = Utils.findRequiredView(source, R.id.container_rescue_my_number, "field 'viewContainerRescueMyNumber'");
    target.viewContainerRescueOther = Utils.findRequiredView(source, R.id.container_rescue_other, "field 'viewContainerRescueOther'");
    target.coordinatorLayoutContainer = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout_container, "field 'coordinatorLayoutContainer'", CoordinatorLayout.class);
    target.radioGroupContainer = Utils.findRequiredViewAsType(source, R.id.radiogroup_container, "field 'radioGroupContainer'", RadioGroup.class);
    target.textViewCurrentBalance = Utils.findRequiredViewAsType(source, R.id.textview_current_balance, "field 'textViewCurrentBalance'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.textview_phone_number, "field 'textViewPhoneNumber'", TextView.class);
    target.textViewMyOperator = Utils.findRequiredViewAsType(source, R.id.textview_my_operator, "field 'textViewMyOperator'", TextView.class);
    target.editTextDDD = Utils.findRequiredViewAsType(source, R.id.edittext_ddd, "field 'editTextDDD'", EditText.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'editTextPhone'", EditText.class);
    target.spinnerValueToRecoverMyNumber = Utils.findRequiredViewAsType(source, R.id.spinner_value_to_recover_my_number, "field 'spinnerValueToRecoverMyNumber'", Spinner.class);
    target.spinnerPhoneOperators = Utils.findRequiredViewAsType(source, R.id.spinner_phone_operators, "field 'spinnerPhoneOperators'", Spinner.class);
    target.spinnerValueToRecover = Utils.findRequiredViewAsType(source, R.id.spinner_value_to_recover, "field 'spinnerValueToRecover'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.radiobutton_my_number, "method 'onRadioGroupContainer'");
    viewMyNumber = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
    // onRadioGroupContainer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to RadioButton and throws, naming the method and
        // parameter, if the view is another type.
        target.onRadioGroupContainer((RadioButton) Utils.castParam(p0, "doClick", 0, "onRadioGroupContainer", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_other_number, "method 'onRadioGroupContainer'");
    viewOtherNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioGroupContainer((RadioButton) Utils.castParam(p0, "doClick", 0, "onRadioGroupContainer", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field releases the activity's references to the view hierarchy.
    target.viewContainerRescueMyNumber = null;
    target.viewContainerRescueOther = null;
    target.coordinatorLayoutContainer = null;
    target.radioGroupContainer = null;
    target.textViewCurrentBalance = null;
    target.toolbar = null;
    target.textViewPhoneNumber = null;
    target.textViewMyOperator = null;
    target.editTextDDD = null;
    target.editTextPhone = null;
    target.spinnerValueToRecoverMyNumber = null;
    target.spinnerPhoneOperators = null;
    target.spinnerValueToRecover = null;

    // The listeners are removed before the saved views are dropped, so the radio buttons no longer
    // call into the activity.
    viewMyNumber.setOnClickListener(null);
    viewMyNumber = null;
    viewOtherNumber.setOnClickListener(null);
    viewOtherNumber = null;

    // Cleared last, because a null target is what the check above uses to detect a second unbind.
    this.target = null;
  }
}
