/*
 * Connects a CongratulationsActivity to its layout. It finds nine views and stores them on the
 * activity's fields. The cannon image and the register button also get debounced click listeners
 * that call onImageViewOnboardingStepThree1Clicked and onButtonRegisterClicked. Both clickable
 * views are kept so that unbind can detach their listeners. unbind nulls every field and may run
 * only once.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class CongratulationsActivity_ViewBinding<T extends CongratulationsActivity> implements Unbinder {
  protected T target;

  /**
   * The cannon image view, kept only to remove its click listener in unbind.
   */
  private View view2131296439;

  /**
   * The register button view, kept only to remove its click listener in unbind.
   */
  private View view2131296313;

  @UiThread
  public CongratulationsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textViewCongratulationsDescription = Utils.findRequiredViewAsType(source, R.id.textview_congratulations_description, "field 'textViewCongratulationsDescription'", TextView.class);
    target.imageviewBall = Utils.findRequiredViewAsType(source, R.id.imageview_ball, "field 'imageviewBall'", ImageView.class);
    target.imageViewOnboardingStepthree1 = Utils.findRequiredViewAsType(source, R.id.imageview_onboarding_stepthree_1, "field 'imageViewOnboardingStepthree1'", ImageView.class);
    // This view serves both as a field and as a click source. It is looked up once without a type,
    // then cast for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.imageview_onboarding_stepthree_2, "field 'imageViewOnboardingStepthree2' and method 'onImageViewOnboardingStepThree1Clicked'");
    target.imageViewOnboardingStepthree2 = Utils.castView(view, R.id.imageview_onboarding_stepthree_2, "field 'imageViewOnboardingStepthree2'", ImageView.class);
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageViewOnboardingStepThree1Clicked();
      }
    });
    target.imageViewOnboardingStepthree3 = Utils.findRequiredViewAsType(source, R.id.imageview_onboarding_stepthree_3, "field 'imageViewOnboardingStepthree3'", ImageView.class);
    target.imageViewOnboardingStepthree4 = Utils.findRequiredViewAsType(source, R.id.imageview_onboarding_stepthree_4, "field 'imageViewOnboardingStepthree4'", ImageView.class);
    target.imageViewOnboardingStepthree5 = Utils.findRequiredViewAsType(source, R.id.imageview_onboarding_stepthree_5, "field 'imageViewOnboardingStepthree5'", ImageView.class);
    target.frameLayoutContainer = Utils.findRequiredViewAsType(source, R.id.framelayout_container, "field 'frameLayoutContainer'", FrameLayout.class);
    // Same pattern as the cannon: one lookup is shared by the Button field and the click listener.
    view = Utils.findRequiredView(source, R.id.button_register, "field 'buttonRegister' and method 'onButtonRegisterClicked'");
    target.buttonRegister = Utils.castView(view, R.id.button_register, "field 'buttonRegister'", Button.class);
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRegisterClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end, a repeated unbind fails here instead of acting on
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewCongratulationsDescription = null;
    target.imageviewBall = null;
    target.imageViewOnboardingStepthree1 = null;
    target.imageViewOnboardingStepthree2 = null;
    target.imageViewOnboardingStepthree3 = null;
    target.imageViewOnboardingStepthree4 = null;
    target.imageViewOnboardingStepthree5 = null;
    target.frameLayoutContainer = null;
    target.buttonRegister = null;

    // Listeners are removed before the references are dropped, so neither view can reach the
    // activity after unbinding.
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296313.setOnClickListener(null);
    view2131296313 = null;

    this.target = null;
  }
}
