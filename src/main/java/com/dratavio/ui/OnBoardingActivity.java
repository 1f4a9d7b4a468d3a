/*
 * Runs the onboarding screen, which demonstrates an ad with a sample banner. Each onStart saves a
 * fixed Advertisement record and asks BannerService to load a sample ad. Each onStop, and the
 * sign-in tap, asks the service to remove it and deletes the record. animate also starts an
 * AnimatorHelper over the two step images and the description text. Tapping the description feeds
 * a screen-on intent straight to the receiver, so its screen-on handling runs without the phone
 * waking.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.BuildConfig;
import com.dratavio.R;
import com.dratavio.helpers.AnimatorHelper;
import com.dratavio.helpers.StatusBarColorHelper;
import com.dratavio.models.Advertisement;
import com.dratavio.receivers.WakeUpPhoneBroadcastReceiver;
import com.dratavio.services.BannerService;
import com.dratavio.utils.Logger;
import com.dratavio.utils.MixPanelEventUtil;

public class OnBoardingActivity extends AppCompatActivity {

  @BindView(R.id.framelayout_container)
  FrameLayout frameLayoutContainer;
  @BindView(R.id.imageview_onboarding_stepthree_1)
  ImageView imageViewOnboardingStepthree1;
  @BindView(R.id.imageview_onboarding_stepthree_2)
  ImageView imageViewOnboardingStepthree2;
  @BindView(R.id.textview_testing_the_app_description)
  TextView texTviewTestingTheAppDescription;
  /**
   * Static, so it is shared by every instance; it is set true in animate and not reset in this
   * class, so showSampleBanner starts the service once animate has run.
   */
  private static boolean viewIsVisible;
  private Advertisement advertisement;
  private AnimatorHelper animatorHelper;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_on_boarding);
    ButterKnife.bind(this);

    if (BuildConfig.MIXPANEL_EVENTS) {
      MixPanelEventUtil.simpleEvent("Iniciar Tutorial", "Logado", false);
    }

    StatusBarColorHelper.change(this, Color.TRANSPARENT);
  }

  @Override protected void onStart() {
    super.onStart();
    setupSampleAdvertisement();
  }

  private void setupSampleAdvertisement(){
    advertisement = new Advertisement();
    // The same id 1 is used on every start, and image holds the drawable resource id as text
    // rather than a URL.
    advertisement.id = 1L;
    advertisement.image = String.valueOf(R.drawable.img_banner_example);
    advertisement.userId = String.valueOf(0);
    advertisement.timeToLive = 300L;
    advertisement.save();
    animate();
  }

  @Override protected void onStop() {
    super.onStop();
    // Runs on each stop, so leaving the screen removes the sample ad set up in onStart.
    deleteSampleBanner();
  }

  public void deleteSampleBanner() {
    // Null only before the first onStart; the field is not cleared afterward, so later calls send
    // the remove action again.
    if (advertisement != null) {
      final Intent intent = new Intent(this, BannerService.class);
      intent.setAction("com.dratavio.REMOVE_ADVERTISEMENT_ACTION");
      startService(intent);
      advertisement.delete();
    }
  }

  public void animate() {
    viewIsVisible = true;
    showSampleBanner();
    if (animatorHelper != null) {
      animatorHelper = null;
    }
    // A new helper per call, built from the views bound in onCreate.
    animatorHelper =
        new AnimatorHelper(this.imageViewOnboardingStepthree1,
            this.imageViewOnboardingStepthree2, this.texTviewTestingTheAppDescription);
    animatorHelper.animate();
  }

  private void showSampleBanner() {
    if (viewIsVisible) {
      Logger.d("[ TestingTheAppView ] Testing Ad is not started");
      final Intent intent = new Intent(this, BannerService.class);
      intent.setAction("com.dratavio.LOAD_SAMPLE_ADVERTISEMENT");
      startService(intent);
    }
  }

  @OnClick(R.id.button_signin)
  public void onButtonSigninClicked() {
    final Intent intent = new Intent(this, LoginActivity.class);
    // Marks the login launch as coming from this screen under key_started_from_onboard.
    intent.putExtra("key_started_from_onboard", true);
    startActivity(intent);
    deleteSampleBanner();
  }

  @OnClick(R.id.textview_testing_the_app_description)
  public void showAdListener() {
    final WakeUpPhoneBroadcastReceiver wakeUpPhoneBroadcastReceiver =
        new WakeUpPhoneBroadcastReceiver();
    // Calls the receiver's onReceive directly with a screen-on intent instead of waiting for a
    // real broadcast, running its screen-on handling right away.
    wakeUpPhoneBroadcastReceiver.onReceive(this, new Intent(Intent.ACTION_SCREEN_ON));
  }

}
