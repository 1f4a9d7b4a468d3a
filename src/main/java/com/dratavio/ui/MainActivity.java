/*
 * Runs the home screen for a signed-in user: it shows name and balance, an advertising sync status
 * and an app-install campaign card, and routes taps and menu choices to MainPresenter. Both
 * statuses are string values held in Preferences, which onCreate reads through setupSyncStatus and
 * setupAppInstalledStatus after setupViews may have seeded a default. The public syncStatus
 * methods repaint the same widgets whenever they are called. onResume refreshes the user data and
 * the campaign card, and the card starts one shared countdown to the campaign's expiry. A user who
 * is not signed in gets the activity finished before any view is bound.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.EmojiHelper;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.models.CpiCampaign;
import com.dratavio.models.User;
import com.dratavio.presenters.MainPresenter;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.services.BannerService;
import com.dratavio.services.gcm.MyInstanceIDService;
import com.dratavio.synchronizers.SyncUtils;
import com.dratavio.utils.DeviceProvider;
import com.dratavio.utils.Logger;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.NewRelicUtils;
import com.dratavio.utils.OnPermissionRequested;
import com.dratavio.utils.PlaceHolderManager;
import com.dratavio.utils.Preferences;
import com.dratavio.utils.UpgradeUserManager;
import com.dratavio.utils.VerifyPackagedInstalledUtil;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MainPresenter.class)
public class MainActivity extends NucleusAppCompatActivity<MainPresenter> implements OnPermissionRequested {

  @BindView(R.id.textview_user_name) public TextView textViewUserName;
  @BindView(R.id.textview_balance) public TextView textViewBalance;
  @BindView(R.id.toolbar) public Toolbar toolbar;
  @BindView(R.id.textview_sync_status_title) TextView textViewSyncStatusTitle;
  @BindView(R.id.textview_sync_status_description) TextView textViewSyncStatusDescription;
  @BindView(R.id.imageview_sync_status_icon) ImageView imageViewSyncStatusIcon;
  @BindView(R.id.button_user_voice) public View buttonUserVoice;
  @BindView(R.id.textview_support) TextView textViewSupport;
  @BindView(R.id.image_view_app_thumb) ImageView appToInstallIcon;
  @BindView(R.id.text_view_app_name) TextView textViewAppName;
  @BindView(R.id.text_view_app_description) TextView appDescription;
  @BindView(R.id.text_view_points_to_receive) TextView appPointsToInstall;
  @BindView(R.id.text_view_time_to_expire) TextView textViewTimeToExpire;
  @BindView(R.id.container_cpi_campaign) LinearLayout containerCpiCampaign;
  public PlaceHolderManager placeHolderManager;
  /**
   * Both countdown helpers are created together in onCreate and only for a signed-in user, so
   * either both are set or neither is.
   */
  private SyncStatusCountingDownTimer syncStatusCountingDownTimer;
  private SyncAppInstallCountingDownTimer syncStatusAppInstalledCountingDownTimer;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // These SDK, service and ad-permission steps run before the sign-in check, so they happen even
    // when the activity then finishes.
    FacebookSdk.sdkInitialize(getApplicationContext());
    NewRelicUtils.startAgent(this);
    startService(new Intent(this, BannerService.class));
    new UpgradeUserManager(this).upgrade(this);

    getPresenter().checkPermissonForAdView(this);

    // Everything in this branch needs the bound views, so a signed-out user only triggers finish()
    // and skips binding entirely.
    if (getPresenter().userIsLoggerd) {

      AppEventsLogger.activateApp(this);
      verifyIntent(getIntent());

      new DeviceProvider(this).getDeviceInfo(this);
      ButterKnife.bind(this);

      placeHolderManager =
          new PlaceHolderManager(this, R.id.linearlayout_container, R.id.view_loading, R.id.view_error);
      ToolbarHelper.setup(this, toolbar, R.string.app_name, R.drawable.ic_nav_logo);
      textViewSupport.setText(EmojiHelper.getTextEmoji(R.string.activity_main_support, 0x1F61C));
      syncStatusCountingDownTimer = new SyncStatusCountingDownTimer(this, textViewSyncStatusDescription);
      syncStatusAppInstalledCountingDownTimer = new SyncAppInstallCountingDownTimer(this, textViewTimeToExpire);
      // setupViews runs first because, when no sync status is stored yet, it seeds the
      // limit-reached status that setupSyncStatus then displays.
      setupViews();
      setupSyncStatus();
      setupAppInstalledStatus();

      // Runtime permission prompts exist from API 23 onward, so older versions skip the request;
      // crashlyticsIdentifyUser runs again once the phone-state permission is granted.
      if (Build.VERSION.SDK_INT > 22) {
        new DeviceProvider(this).askForReadPhoneStatePermission(new OnPermissionRequested() {
          @Override public void onPermissionGranted(Object result) {
            DrataVioApplication.crashlyticsIdentifyUser();
          }
        });
      }

      // The login event is sent only once, because the stored flag is set right after sending;
      // builds with MIXPANEL_EVENTS off never send it.
      if (!Preferences.getSendedUse() && BuildConfig.MIXPANEL_EVENTS) {
        MixPanelEventUtil.sendUser("Fazer Login", User.getCurrentUser(), false);
        Preferences.setSendedUser(true);
      }

      DrataVioApplication.crashlyticsIdentifyUser();
    } else {
      finish();
    }

    // This check sits outside the sign-in branch, so the changelog can open even while a
    // signed-out activity is finishing.
    if (Preferences.getShouldShowChangelog()) {
      startActivity(new Intent(this, ChangelogActivity.class));
    }
  }

  private void setupAppInstalledStatus() {
    // A stored value matches at most one of these branches; an unset or unknown value changes
    // nothing.
    if ("sync_status_ad_app_install_available".equals(Preferences.getAppInstalledStatus())) {
      syncStatusAppAvailable();
    }
    if ("sync_status_expire_one_hour_ad_app_install_available".equals(
        Preferences.getAppInstalledStatus())) {
      syncStatusAppExpireAvailable();
    }
    if ("value_sync_status_no_ad_app_available".equals(Preferences.getAppInstalledStatus())) {
      syncStatusNoAdAppAvailable();
    }
  }

  private void setupSyncStatus() {
    if ("sync_status_ad_avaliable".equals(Preferences.getSyncStatus())) {
      syncStatusAdAvaliable();
    }
    if ("sync_status_limit_reached".equals(Preferences.getSyncStatus())) {
      syncStatusLimitReached();
    }
    if ("sync_status_no_ad_avaliable".equals(Preferences.getSyncStatus())) {
      syncStatusNoAdAvaliable();
    }
  }

  public void setupViews() {
    User user = User.getCurrentUser();
    // Both a current user and the presenter's login flag are required, and the view null checks
    // cover calls made while the views are unbound.
    if (user != null && getPresenter().userIsLoggerd) {
      if (textViewUserName != null && textViewBalance != null) {
        textViewUserName.setText(getString(R.string.activity_main_user_name, user.name));
        textViewBalance.setText(String.valueOf(user.balance));
      }
      if (!user.isUserUpdated
          && textViewSyncStatusTitle != null
          && textViewSyncStatusDescription != null
          && imageViewSyncStatusIcon != null) {
        textViewSyncStatusTitle.setText(
            EmojiHelper.getTextEmoji(R.string.notification_user_not_updated_title, 0x1F631));
        textViewSyncStatusDescription.setText(R.string.notification_user_not_updated_short_message);
        // Remembered so the next tap on the ad view goes to profile editing instead of the ad
        // path.
        userNotUpdated = true;
        imageViewSyncStatusIcon.setVisibility(View.GONE);
      }
    }

    // Only a missing status is seeded, and only when the views are bound; any status already
    // stored is kept.
    if (textViewSyncStatusDescription != null && Preferences.getSyncStatus() == null) {
      // Five minutes, stored in seconds as SyncUtils stores it and the timers read it.
      Preferences.setCountDownTimer(TimeUnit.MINUTES.toSeconds(5));
      Preferences.setSyncStatus("sync_status_limit_reached");
    }
  }

  @Override protected void onPause() {
    super.onPause();
    AppEventsLogger.deactivateApp(this);
  }

  @Override protected void onDestroy() {
    // The countdowns hold this activity and its views until they end, so they stop with it.
    if (timer != null) timer.cancel();
    if (syncStatusCountingDownTimer != null) {
      syncStatusCountingDownTimer.cancel();
      syncStatusAppInstalledCountingDownTimer.cancel();
    }
    // Events queued in Mixpanel are flushed before the activity is torn down.
    MixpanelAPI mixpanelAPI =
        MixpanelAPI.getInstance(this, getResources().getString(R.string.mixpane_token));
    mixpanelAPI.flush();
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
    User user = User.getCurrentUser();
    // Hiding the card first leaves it hidden when there is no current user; for a user, the second
    // call below decides whether it shows.
    popupaleCpiCampaignView(null);
    if (user != null) {
      textViewUserName.setText(getString(R.string.activity_main_user_name, user.name));
      long balanceLong = User.getCurrentUser().balance;
      // The shown balance is parsed back and compared with the stored one, and the text is
      // rewritten only when they differ: 120 shown and 150 stored sets the text to 150.
      long oldBalance = Long.parseLong(textViewBalance.getText().toString());
      if (oldBalance != balanceLong) {
        textViewBalance.setText(String.valueOf(balanceLong));
      }
      popupaleCpiCampaignView(CpiCampaign.getAdToShow(user.id));
    }
  }

  /**
   * Notification intents that reach an existing instance are routed the same way as the intent
   * that created it.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    verifyIntent(intent);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main_items, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The presenter receives every item id, and the default handling still runs afterwards.
    getPresenter().onOptionsItemSelected(item.getItemId());
    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.imageview_sync_status_icon) public void onImageViewSyncStatusIconClicked() {
    getPresenter().startAdvertisementStatusActivity();
  }

  @OnClick(R.id.button_rescue_your_balance) public void onButtonRescueYoutBalanceClicked() {
    getPresenter().startRescueYourBalanceActivity();
  }

  @OnClick(R.id.view_show_ad) public void showAdListener() {
    // A pending profile update takes precedence, but only once, since the flag is cleared after
    // one redirect; the user's current state is rechecked, so an already updated profile falls
    // through to the ad path.
    if (userNotUpdated && !User.getCurrentUser().isUserUpdated) {
      getPresenter().startEditProfileActivity();
      userNotUpdated = false;
    } else if (Preferences.isClicableShowAd()) {
      getPresenter().sendBroadcastNotificationClicked();
      Preferences.setClicableShowAd(false);
    }
  }

  /**
   * Optional lets binding succeed when the layout lacks the campaign container. A user id of 0 or
   * no campaign to show makes the tap do nothing; otherwise the click is recorded on the campaign
   * before the store page opens.
   */
  @Optional
  @OnClick(R.id.container_cpi_campaign) public void openGooglePlayToInstallApp() {
    long userId = User.getCurrentUser().id;
    if (userId != 0) {
      CpiCampaign cpiCampaign = CpiCampaign.getAdToShow(userId);
      if (cpiCampaign != null) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=" + cpiCampaign.appPackage));
        cpiCampaign.addEventClicked();
        startActivity(intent);
      }
    }
  }

  private boolean userNotUpdated = false;

  /**
   * Only the first call creates a timer; later calls keep the running one, even when they pass a
   * different campaign's time left. timeLeft is in milliseconds.
   */
  private void setTimerCount(final long timeLeft) {
    if (timer == null) {
      timer = new CountDownTimer(timeLeft, 1000) {
        long timer = timeLeft;

        public void onTick(long millisUntilFinished) {
          // Splits the remaining time into hours, minutes and seconds: 5,025,000 ms gives 5025 s,
          // so 1 hour with 1425 s left, which is 23 minutes and 45 seconds, shown as 1, 23, 45.
          long seconds = millisUntilFinished / 1000;
          long hours = seconds / 3600;
          long minutes = (seconds % 3600) / 60;
          seconds = seconds % 60;
          textViewTimeToExpire.setText(
              getString(R.string.app_time_remainning, hours, minutes, seconds));
        }

        public void onFinish() {
          textViewTimeToExpire.setText("00:00:00");
          cancel();
        }
      };
      timer.start();
    }
  }

  private CountDownTimer timer = null;

  /**
   * The three ad states differ only in the title, the flag passed to the countdown's show method
   * (false only here) and the icon tint: green here, red with no ad, yellow at the limit.
   */
  public void syncStatusAdAvaliable() {
    Logger.d(" [CountingDownTimer] syncStatusAdAvaliable");
    textViewSyncStatusTitle.setText(
        EmojiHelper.getTextEmoji(R.string.activity_main_sync_status_ad_avaliable_title, 0x1F603));
    syncStatusCountingDownTimer.show(false);
    imageViewSyncStatusIcon.setColorFilter(
        ContextCompat.getColor(this, R.color.bg_secondary_green));
  }

  public void syncStatusNoAdAvaliable() {
    Logger.d(" [CountingDownTimer]  syncStatusNoAdAvaliable");
    textViewSyncStatusTitle.setText(
        EmojiHelper.getTextEmoji(R.string.activity_main_sync_status_no_ad_avaliable_title, 0x1F616));
    syncStatusCountingDownTimer.show(true);
    imageViewSyncStatusIcon.setColorFilter(ContextCompat.getColor(this, R.color.bg_primary_red));
  }

  public void syncStatusLimitReached() {
    Logger.d(" [CountingDownTimer]  syncStatusLimitReached");
    textViewSyncStatusTitle.setText(
        EmojiHelper.getTextEmoji(R.string.activity_main_sync_status_limit_reached_title, 0x1F618));
    syncStatusCountingDownTimer.show(true);
    imageViewSyncStatusIcon.setColorFilter(ContextCompat.getColor(this, R.color.bg_primary_yellow));
  }

  /**
   * With no campaign available the card is hidden; the two available states below instead reveal
   * it, tint the expiry time red and reload the current user's campaign.
   */
  public void syncStatusNoAdAppAvailable() {
    containerCpiCampaign.setVisibility(View.GONE);
    syncStatusAppInstalledCountingDownTimer.show(true);
  }

  public void syncStatusAppExpireAvailable() {
    if (containerCpiCampaign.getVisibility() == View.GONE) {
      containerCpiCampaign.setVisibility(View.VISIBLE);
    }
    syncStatusAppInstalledCountingDownTimer.show(false);
    textViewTimeToExpire.setTextColor(ContextCompat.getColor(this, R.color.bg_primary_red));
    User user = User.getCurrentUser();
    if (user != null) {
      popupaleCpiCampaignView(CpiCampaign.getAdToShow(user.id));
    }
  }

  public void syncStatusAppAvailable() {
    if (containerCpiCampaign.getVisibility() == View.GONE) {
      containerCpiCampaign.setVisibility(View.VISIBLE);
    }
    syncStatusAppInstalledCountingDownTimer.show(false);
    textViewTimeToExpire.setTextColor(ContextCompat.getColor(this, R.color.bg_primary_red));
    User user = User.getCurrentUser();
    if (user != null) {
      popupaleCpiCampaignView(CpiCampaign.getAdToShow(user.id));
    }
  }

  /**
   * Runs when a request that was given this activity as its callback is granted, and starts
   * MyInstanceIDService.
   */
  @Override public void onPermissionGranted(Object result) {
    startService(new Intent(this, MyInstanceIDService.class));
  }

  private void popupaleCpiCampaignView(CpiCampaign cpiCampaign) {
    if (cpiCampaign != null) {
      // The card shows only for a campaign that is not yet clicked and whose package is not
      // installed; anything else hides it.
      Boolean isAppInstalled = new VerifyPackagedInstalledUtil().execute(cpiCampaign.appPackage, getPackageManager());
      if (!cpiCampaign.clicked && !isAppInstalled) {
        containerCpiCampaign.setVisibility(View.VISIBLE);
        textViewAppName.setText(cpiCampaign.appName);
        Picasso.get().load(cpiCampaign.iconUrl).into(appToInstallIcon);
        appPointsToInstall.setText(getString(R.string.app_points_to_install, (int) cpiCampaign.valuePerInstall));
        // Time left in milliseconds: a campaign created at 10:00 with a two-hour TTL and shown at
        // 11:30 gives 1,800,000, a 30-minute countdown.
        setTimerCount(cpiCampaign.createdAt.getTime() + cpiCampaign.getTTLMiliSeconds() - Calendar.getInstance()
            .getTimeInMillis());
        if (cpiCampaign.clicked) {
          appDescription.setText(R.string.app_description_wait_install);
        }
        cpiCampaign.setInit();
      } else {
        containerCpiCampaign.setVisibility(View.GONE);
      }
    } else {
      containerCpiCampaign.setVisibility(View.GONE);
    }
  }

  private void verifyIntent(Intent intent) {
    // clicked intent
    if (intent.getExtras() != null) {
      // The keys are tested in order, so an intent carrying several of them acts only on the first
      // match; the friend-bonus and ap notifications both request an immediate sync.
      if (intent.getExtras().containsKey("notification_clicked")) {
        getPresenter().sendBroadcastNotificationClicked();
      } else if (intent.getExtras().containsKey("notification_friend_bonus")) {
        SyncUtils.syncNow();
      } else if (intent.getExtras().containsKey("notification_ap_clicked")) {
        SyncUtils.syncNow();
      }
    }
  }
}
