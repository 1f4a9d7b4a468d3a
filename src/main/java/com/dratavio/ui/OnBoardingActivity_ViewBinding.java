/*
 * Connects OnBoardingActivity to its layout. The constructor fills the four view fields by id with
 * type checks. It routes debounced clicks on the description text and the sign-in button to
 * showAdListener and onButtonSigninClicked. The description view serves as both field and click
 * source, the button only as a click source. unbind clears the fields and detaches both listeners,
 * and throws if called a second time.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class OnBoardingActivity_ViewBinding<T extends OnBoardingActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View showAdListenerView;

  private View signinListenerView;

  @UiThread
  public OnBoardingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.frameLayoutContainer = Utils.findRequiredViewAsType(source, R.id.framelayout_container, "field 'frameLayoutContainer'", FrameLayout.class);
    target.imageViewOnboardingStepthree1 = Utils.findRequiredViewAsType(source, R.id.imageview_onboarding_stepthree_1, "field 'imageViewOnboardingStepthree1'", ImageView.class);
    target.imageViewOnboardingStepthree2 = Utils.findRequiredViewAsType(source, R.id.imageview_onboarding_stepthree_2, "field 'imageViewOnboardingStepthree2'", ImageView.class);
    // Looked up once as a plain View and then cast, since it both fills a field and receives a
    // listener.
    view = Utils.findRequiredView(source, R.id.textview_testing_the_app_description, "field 'texTviewTestingTheAppDescription' and method 'showAdListener'");
    target.texTviewTestingTheAppDescription = Utils.castView(view, R.id.textview_testing_the_app_description, "field 'texTviewTestingTheAppDescription'", TextView.class);
    showAdListenerView = view;
    // Debouncing drops rapid repeat taps, so one tap triggers one simulated screen-on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAdListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_signin, "method 'onButtonSigninClicked'");
    signinListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSigninClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above.
    this.target = null;

    target.frameLayoutContainer = null;
    target.imageViewOnboardingStepthree1 = null;
    target.imageViewOnboardingStepthree2 = null;
    target.texTviewTestingTheAppDescription = null;

    showAdListenerView.setOnClickListener(null);
    showAdListenerView = null;
    signinListenerView.setOnClickListener(null);
    signinListenerView = null;
  }
}
