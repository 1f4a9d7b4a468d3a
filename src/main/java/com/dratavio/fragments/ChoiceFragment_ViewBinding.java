/*
 * A ButterKnife binding that fills ChoiceFragment's description text and radio group from the
 * inflated view and sets both back to null on unbind.
 */
package com.dratavio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class ChoiceFragment_ViewBinding<T extends ChoiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChoiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textView_description, "field 'textViewDescription'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_container, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewDescription = null;
    target.radioGroup = null;

    this.target = null;
  }
}
