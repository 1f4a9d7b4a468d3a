/*
 * Looks up RedeemPushActivity's four views by id and assigns them to its fields, and unbind sets
 * them back to null. No click listeners are bound, so only the target reference needs clearing,
 * and a second unbind throws IllegalStateException.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class RedeemPushActivity_ViewBinding<T extends RedeemPushActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to refuse a second call.
   */
  protected T target;

  @UiThread
  public RedeemPushActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails right away if the layout lacks the id or the view is not of the requested
    // class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.textview_phone_number, "field 'textViewPhone'", TextView.class);
    target.textViewValue = Utils.findRequiredViewAsType(source, R.id.textview_value, "field 'textViewValue'", TextView.class);
    target.textViewOperator = Utils.findRequiredViewAsType(source, R.id.textview_operator, "field 'textViewOperator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.textViewPhone = null;
    target.textViewValue = null;
    target.textViewOperator = null;

    this.target = null;
  }
}
