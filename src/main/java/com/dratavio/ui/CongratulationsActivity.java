/*
 * Runs the tutorial's closing screen. On creation it binds the views and picks a hidden tap target
 * between 10 and 29. One second later it plays the cannon's coin animation and fires a simulated
 * tap on the cannon. Each tap counts toward the target and replays the coin animation and sound.
 * The tap that reaches the target plays a victory sound, switches the screen to its purple
 * easter-egg look and sets a flag. The register button opens registration and passes that flag
 * along when it is set.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.StatusBarColorHelper;
import com.dratavio.utils.MixPanelEventUtil;

import java.util.Random;

public class CongratulationsActivity extends AppCompatActivity {

  @BindView(R.id.textview_congratulations_description) TextView textViewCongratulationsDescription;
  @BindView(R.id.imageview_ball) ImageView imageviewBall;
  @BindView(R.id.imageview_onboarding_stepthree_1) ImageView imageViewOnboardingStepthree1;
  @BindView(R.id.imageview_onboarding_stepthree_2) ImageView imageViewOnboardingStepthree2;
  @BindView(R.id.imageview_onboarding_stepthree_3) ImageView imageViewOnboardingStepthree3;
  @BindView(R.id.imageview_onboarding_stepthree_4) ImageView imageViewOnboardingStepthree4;
  @BindView(R.id.imageview_onboarding_stepthree_5) ImageView imageViewOnboardingStepthree5;
  @BindView(R.id.framelayout_container) FrameLayout frameLayoutContainer;
  @BindView(R.id.button_register) Button buttonRegister;

  /**
   * Taps counted so far on the cannon, including the simulated one fired after creation.
   */
  private int currentClicks;
  /**
   * Tap count that unlocks the easter egg, chosen once in onCreate by setRandomNumberOfClicks.
   */
  private int totalClicks;
  /**
   * Set once the target is hit, and read when the register button is tapped.
   */
  private boolean isEasterEggReached;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_congratulations);
    ButterKnife.bind(this);
    StatusBarColorHelper.change(this, 0);
    setRandomNumberOfClicks();
    performPrimaryAnimation();
    DrataVioApplication.getAnalyticsTracker().sendScreenViewCongratulations();
    // The Mixpanel event is gated by a build flag, while the analytics screen view above is always
    // sent.
    if (BuildConfig.MIXPANEL_EVENTS) {
      MixPanelEventUtil.simpleEvent("Terminar Tutorial", "Tutorial", true);
    }
  }

  private void performPrimaryAnimation() {
    // Run the first cannon animation one second after the screen is created
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        setupPrimaryAnimation();
        // performClick goes through the bound click handler, so this simulated tap already adds 1
        // to currentClicks.
        imageViewOnboardingStepthree2.performClick();
      }
    }, 1000);
  }

  /**
   * nextInt(30) yields 0 to 29, and the loop redraws on 0. Draws of 1 to 9 are raised to 10, so
   * the result is always 10 to 29, with 10 the most likely. For example, a draw of 4 gives 10, and
   * a draw of 17 stays 17.
   */
  public void setRandomNumberOfClicks() {
    Random random = new Random();
    do {
      totalClicks = random.nextInt(30);
    } while (totalClicks == 0);

    if (totalClicks < 10) {
      totalClicks = 10;
    }
  }

  @OnClick(R.id.button_register) public void onButtonRegisterClicked() {
    Intent intent = new Intent(this, RegisterActivity.class);
    // With CLEAR_TOP, an existing RegisterActivity in the task is brought forward and the
    // activities above it are removed.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("key_started_from_congratulations", true);
    // The extra is added only when the easter egg was reached, so its absence means it was not.
    if (isEasterEggReached) {
      intent.putExtra("easter_egg_reached", true);
    }
    startActivity(intent);
  }

  @OnClick(R.id.imageview_onboarding_stepthree_2) public void onImageViewOnboardingStepThree1Clicked() {
    currentClicks++;

    // Only the tap that equals the target triggers the easter egg. Later taps match neither branch
    // and do nothing, and the cannon is also hidden by setupEasterEggScreen.
    if (currentClicks == totalClicks) {
      // Initialize victoryMediaPlayer in order to play a victory audio and start it.
      MediaPlayer victoryMediaPlayer = MediaPlayer.create(this,
          R.raw.victory
      );
      // Each player releases itself when its sound ends, because no field keeps a reference to it.
      victoryMediaPlayer.setOnCompletionListener(MediaPlayer::release);
      victoryMediaPlayer.start();
      setupEasterEggScreen();
      DrataVioApplication.getAnalyticsTracker().sendScreenViewCongratulationsEasterEgg();
      isEasterEggReached = true;
    } else if (currentClicks < totalClicks) {
      setupPrimaryAnimation();
    }
  }

  @Override protected void onStop() {
    super.onStop();
  }

  /**
   * Each call creates a new MediaPlayer for the coin sound, so overlapping taps can play
   * overlapping sounds. Each player is released when its sound ends.
   */
  private void setupPrimaryAnimation() {
    // Initialize mediaPlayer in order to play a coin audio and start to it.
    MediaPlayer mediaPlayer = MediaPlayer.create(this,
        R.raw.coin
    );

    // Animate canon
    YoYo.with(Techniques.Tada).duration(700).playOn(imageViewOnboardingStepthree2);

    // Start audio
    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
    mediaPlayer.start();
  }

  /**
   * Switches the container, button, description and ball icon to purple. It swaps images 1 and 2
   * for 4 and 5, which fade in over 2 s, and then shows image 3 after a 700 ms delay, the same
   * length as the cannon's Tada animation.
   */
  private void setupEasterEggScreen() {
    if (BuildConfig.MIXPANEL_EVENTS) {
      MixPanelEventUtil.simpleEvent("Completar Easteregg ", "Easteregg", true);
    }
    // Set background purple container
    frameLayoutContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_primary_purple));

    // Set register button as purple
    buttonRegister.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_btn_congrats_register_purple));

    // Set easter egg description
    textViewCongratulationsDescription.setText(R.string.activity_congratulations_easter_egg_description);

    // Set purple icon
    imageviewBall.setImageResource(R.drawable.ic_onboarding_ball_purple);

    imageViewOnboardingStepthree1.setVisibility(View.GONE);
    imageViewOnboardingStepthree2.setVisibility(View.GONE);
    imageViewOnboardingStepthree4.setVisibility(View.VISIBLE);
    imageViewOnboardingStepthree5.setVisibility(View.VISIBLE);

    YoYo.with(Techniques.FadeIn).duration(2000).playOn(imageViewOnboardingStepthree4);
    YoYo.with(Techniques.FadeIn).duration(2000).playOn(imageViewOnboardingStepthree5);

    // Play primary animation on the cannon in order to trigger a coin.
    setupPrimaryAnimation();

    // Display last Star into easter egg screen
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        imageViewOnboardingStepthree3.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(2000).playOn(imageViewOnboardingStepthree3);
      }
    }, 700);
  }
}
