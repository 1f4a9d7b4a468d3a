/*
 * Binds and releases the four annotated views of TutorialInviteFragment. The constructor finds
 * each id in the inflated source view and assigns the result to the target's field, and unbind
 * sets those fields back to null. Each lookup throws if the id is absent, and the typed lookups
 * also throw when the view has another class.
 */
package com.dratavio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class TutorialInviteFragment_ViewBinding<T extends TutorialInviteFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TutorialInviteFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.imageViewTutorial = Utils.findRequiredViewAsType(source, R.id.imageview_ic_tutorial, "field 'imageViewTutorial'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textViewTitle'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textview_description, "field 'textViewDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.imageViewTutorial = null;
    target.textViewTitle = null;
    target.textViewDescription = null;

    this.target = null;
  }
}
