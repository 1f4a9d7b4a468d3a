/*
 * Binds the tutorial step image into the activity's field and routes its clicks to
 * onImageViewTutorialStepsClicked through a debouncing listener. unbind clears the field, removes
 * the listener and drops the target; calling it again throws.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class TutorialActivity_ViewBinding<T extends TutorialActivity> implements Unbinder {
  protected T target;

  /**
   * Step image view, kept so unbind can detach its click listener.
   */
  private View view2131296447;

  @UiThread
  public TutorialActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the description string names both in
    // any failure message.
    view = Utils.findRequiredView(source, R.id.imageview_tutorial_step1, "field 'imageViewTutorialStep1' and method 'onImageViewTutorialStepsClicked'");
    // Casting fails with an exception naming the field if the view is not an ImageView.
    target.imageViewTutorialStep1 = Utils.castView(view, R.id.imageview_tutorial_step1, "field 'imageViewTutorialStep1'", ImageView.class);
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so the activity can forward its id.
        target.onImageViewTutorialStepsClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewTutorialStep1 = null;

    view2131296447.setOnClickListener(null);
    view2131296447 = null;

    this.target = null;
  }
}
