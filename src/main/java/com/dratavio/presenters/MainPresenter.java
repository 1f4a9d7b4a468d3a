/*
 * Drives MainActivity. On first attach it marks the activity visible in Preferences, registers
 * connectivity and sync-status receivers for a logged-in user, warns when the stored device time
 * code reports a wrong clock, and sets up UserVoice. The sync-status receiver maps each status
 * string in a local broadcast to a view update and to stored status flags. The network receiver
 * starts a sync on connection for a logged-in user, or sends a logged-out user to login. Routing
 * methods choose the permission, onboarding, login or tutorial screen from Preferences flags.
 * Receivers live until the presenter is destroyed or the user logs out.
 */
package com.dratavio.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.helpers.EmojiHelper;
import com.dratavio.helpers.NetworkInfoHelper;
import com.dratavio.helpers.UserVoiceHelper;
import com.dratavio.models.User;
import com.dratavio.receivers.WakeUpPhoneBroadcastReceiver;
import com.dratavio.synchronizers.SyncUtils;
import com.dratavio.ui.AboutActivity;
import com.dratavio.ui.AdvertisementStatusActivity;
import com.dratavio.ui.CouponsRedeemedActivity;
import com.dratavio.ui.EditProfileActivity;
import com.dratavio.ui.LoginActivity;
import com.dratavio.ui.MainActivity;
import com.dratavio.ui.OnBoardingActivity;
import com.dratavio.ui.OpenTicketsActivity;
import com.dratavio.ui.PermissionsActivity;
import com.dratavio.ui.RedeemYourCreditsActivity;
import com.dratavio.ui.TutorialActivity;
import com.dratavio.ui.TutorialInviteActivity;
import com.dratavio.utils.BroadcastReceiverManager;
import com.dratavio.utils.Constants;
import com.dratavio.utils.Logger;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.Preferences;

import nucleus.presenter.Presenter;

public class MainPresenter extends Presenter<MainActivity> {

    /**
     * Created only in setupBroadcasts and null until then. That is why unregisterReceivers checks
     * isBroadcastsRunning before touching it.
     */
    private BroadcastReceiverManager broadcastReceiverManager;

    /**
     * A per-attach guard. onDropView clears it, so the next attach marks visibility again and
     * re-checks the device time dialog.
     */
    private boolean isOnResumeAlreadyCalled;

    /**
     * True from registration until unregisterReceivers, so repeated attaches do not register a
     * second set of receivers.
     */
    private boolean isBroadcastsRunning;

    /**
     * Written only by checkIfUserWasLogged, and left unchanged when none of its branches match.
     */
    public boolean userIsLoggerd;

    @Override
    protected void onTakeView(MainActivity mainActivity) {

        super.onTakeView(mainActivity);

        if(isOnResumeAlreadyCalled) {

            return;
        }

        // Paired with the false write in onDropView, so the stored flag follows whether a view is
        // attached.
        Preferences.setMainActivityVisible(true);

        setupBroadcasts();
        setupWrongDeviceTimeDialog();
        setupUserVoice();

        isOnResumeAlreadyCalled = true;
    }

    @Override
    protected void onDropView() {

        super.onDropView();

        Preferences.setMainActivityVisible(false);
        isOnResumeAlreadyCalled = false;
    }

    @Override
    public void onDestroy() {

        // Receivers are tied to the presenter's lifetime rather than the view's, so they are
        // removed here and not in onDropView.
        super.onDestroy();

        unregisterReceivers();
    }

    private void setupUserVoice() {

        if(getView() != null) {

            new UserVoiceHelper(getView(), getView().buttonUserVoice).init();
        }
    }

    private void setupBroadcasts() {

        // Only registers for a logged-in user (id > 0). A user id set later gets receivers on the
        // next onTakeView. They are registered on the application, as they outlive the activity
        // when it is recreated, until this presenter is destroyed.
        if(Preferences.getCurrentUserId() > 0 && !isBroadcastsRunning) {

            broadcastReceiverManager = new BroadcastReceiverManager(getView().getApplicationContext());
            // Connectivity changes come as system broadcasts. Sync status comes as local
            // broadcasts with the one action that SynchronizationStatus handles.
            broadcastReceiverManager.registerBroadcasts(new BroadcastReceiver[]{new NetworkBroadcastReceiver()}, ConnectivityManager.CONNECTIVITY_ACTION);
            broadcastReceiverManager.registerLocalBroadcasts(new BroadcastReceiver[]{
                    new SynchronizationStatus()}, "action_sync_status_updated");
            isBroadcastsRunning = true;

            Logger.d("[ MainPresenter ] BroadcastReceivers registered");
        }
    }

    private void setupWrongDeviceTimeDialog() {

        // The dialog appears on every fresh attach while the stored code equals
        // SYNC_REQUEST_TIME_WRONG. Its first button opens the system date settings.
        if(Constants.SYNC_REQUEST_TIME_WRONG == Preferences.getDeviceTimeCode()) {

            DialogHelper.alert(getView(), R.string.notification_device_time_title, R.string.notification_device_time_message,
                    (dialogInterface, which) -> getView().startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)),
                    null, new int[]{R.string.global_got_it});
        }
    }

    //region CHECK SYNC STATUS

    public void checkPermissonForAdView(Context context) {

        // From API 23 on, the overlay permission comes first. Without it, PermissionsActivity
        // replaces the task and login routing is skipped. Below API 23, routing runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Settings.canDrawOverlays(context)) {

                checkIfUserWasLogged(context);
            } else {

                context.startActivity(new Intent(context, PermissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        } else {

            checkIfUserWasLogged(context);
        }
    }

    /**
     * Branch order matters. The first branch sends unseen onboarding without congratulations to
     * onboarding. The second sends id 0 with onboarding and congratulations done to login, seen
     * tutorial or not. The third sends a logged-in user who has not seen the tutorial to the
     * tutorial. Any other combination starts nothing and leaves userIsLoggerd unchanged.
     */
    private void checkIfUserWasLogged(Context context) {

        // For example, onboarding unseen with congratulations started and user id 0 matches no
        // branch, and neither does a negative user id.
        if (!Preferences.isOnBoardActivitySeen()
                && !Preferences.isCongratulationsActivityStarted()) {

            userIsLoggerd = false;
            context.startActivity(new Intent(context, OnBoardingActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        }  else if (Preferences.getCurrentUserId() == 0
                && Preferences.isOnBoardActivitySeen()
                && Preferences.isCongratulationsActivityStarted()) {

            userIsLoggerd = false;
            context.startActivity(new Intent(context, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        } else if (Preferences.getCurrentUserId() > 0
                && !Preferences.isTutorialActivitySeen()) {

            userIsLoggerd = true;
            showTutorial(context);
        } else if (Preferences.getCurrentUserId() > 0) {

            userIsLoggerd = true;
        }

    }


    private void showTutorial(Context context) {

        // Reached from MainActivity.onCreate, before the view is attached in onResume, so the
        // given context starts it.
        if (!Preferences.isTutorialActivitySeen()) {

            context.startActivity(new Intent(context, TutorialActivity.class));
        }
    }

    /**
     * Each status value is compared in turn. Ad statuses write the sync status and the
     * clickable-ad flag, while app-install statuses write a separate app-installed status. All
     * Preferences writes sit inside the view check, so statuses that arrive with no view attached
     * are neither shown nor stored.
     */
    private class SynchronizationStatus extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {

                case "action_sync_status_updated":
                    if(getView() != null) {

                        if("value_sync_status_fund_updated".equals(intent.getStringExtra("key_sync_status_updated"))) {

                            getView().setupViews();
                        }

                        if ("sync_status_ad_avaliable".equals(intent.getStringExtra("key_sync_status_updated"))) {

                            Preferences.setSyncStatus("sync_status_ad_avaliable");
                            getView().syncStatusAdAvaliable();
                            Preferences.setClicableShowAd(true);
                        }

                        if ("sync_status_limit_reached".equals(intent.getStringExtra("key_sync_status_updated"))) {

                            Preferences.setSyncStatus("sync_status_limit_reached");
                            getView().syncStatusLimitReached();
                            Preferences.setClicableShowAd(false);
                        }

                        if ("sync_status_no_ad_avaliable".equals(intent.getStringExtra("key_sync_status_updated"))) {

                            Preferences.setSyncStatus("sync_status_no_ad_avaliable");
                            getView().syncStatusNoAdAvaliable();
                            // Reads the current user's id with no null check, so a current user
                            // must exist when this status arrives.
                            DrataVioApplication.getAnalyticsTracker().
                                    sendEventAdsNoads(String.valueOf(User.getCurrentUser().id));
                            Preferences.setClicableShowAd(false);
                        }

                        if ("sync_status_ad_app_install_available".equals(intent.getStringExtra("key_sync_status_updated"))) {

                            Preferences.setAppInstalledStatus("sync_status_ad_app_install_available");
                            getView().syncStatusAppAvailable();
                        }

                        if ("value_sync_status_no_ad_app_available".equals(intent.getStringExtra("key_sync_status_updated"))) {

                            Preferences.setAppInstalledStatus("value_sync_status_no_ad_app_available");
                            getView().syncStatusNoAdAppAvailable();
                        }

                        if ("sync_status_expire_one_hour_ad_app_install_available".equals(intent.getStringExtra("key_sync_status_updated"))) {

                            Preferences.setAppInstalledStatus("sync_status_expire_one_hour_ad_app_install_available");
                            getView().syncStatusAppExpireAvailable();
                        }
                    }
                    break;
            }
        }
    }

    //endregion

    //region LOGOUT AND UNREGISTER RECEIVERS

    private class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The state comes from NetworkInfoHelper, not from the intent. A logged-in user syncs
            // only on CONNECTED, but a user id of 0 or less is sent to login on any connectivity
            // change.
            final NetworkInfo.State status = NetworkInfoHelper.status(context);

            if (Preferences.getCurrentUserId() > 0) {

                if (status == NetworkInfo.State.CONNECTED) {

                    SyncUtils.syncNow();

                    Logger.d("[ MainPresenter ] Synchronizing new ad");
                }
            } else {

                Logger.d("[ MainPresenter ] User not logged, redirecting for LoginActivity");

                context.startActivity(new Intent(context, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }
    }

    /**
     * Clearing the flag lets a later setupBroadcasts register a new set of receivers.
     */
    private void unregisterReceivers() {

        if(isBroadcastsRunning) {

            broadcastReceiverManager.unRegisterAllBroadcasts();
            Logger.d("[ MainPresenter ] BroadcastReceivers unregistered");
            isBroadcastsRunning = false;
        }
    }


    private void logout() {

        // The first button logs out: it sends analytics, clears the current user, removes the
        // receivers and replaces the task with login. The second button reports a cancel using the
        // current user's id without a null check.
        DialogHelper.alert(getView(), null, EmojiHelper.getTextEmoji(R.string.logout_warning, 128557),
                (dialog, which) -> {

                    if (getView() != null) {

                        User currentUser = User.getCurrentUser();

                        if (currentUser != null) {
                            if (BuildConfig.MIXPANEL_EVENTS) {
                                MixPanelEventUtil.sendTrack("Fazer logout");
                            }
                            DrataVioApplication.getAnalyticsTracker()
                                    .sendEventLogoutSuccess(String.valueOf(currentUser.id));
                            User.logOutCurrentUser();
                        }

                        // Runs even when there is no current user, so the receivers are removed
                        // before the login screen starts.
                        unregisterReceivers();

                        getView().startActivity(new Intent(getView(), LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                },
                (dialog, which) -> {

                    DrataVioApplication.getAnalyticsTracker()
                            .sendEventLogoutCancel(String.valueOf(User.getCurrentUser().id));
                },
                new int[]{R.string.global_logout, R.string.keep_going_earning}
        );
    }
    //endregion

    //region MENU ACTIONS

    public void onOptionsItemSelected(int id) {

        // Ids not listed here do nothing. CLEAR_TOP, used for edit profile and about, brings an
        // existing instance forward and removes the activities above it.
        switch (id) {
            case R.id.item_edit_profile:

                getView().startActivity(new Intent(getView(), EditProfileActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case R.id.item_coupons:

                getView().startActivity(new Intent(getView(), CouponsRedeemedActivity.class));
                break;

            case R.id.item_support:

                getView().startActivity(new Intent(getView(), OpenTicketsActivity.class));
                break;

            case R.id.item_invite:

                getView().startActivity(new Intent(getView(), TutorialInviteActivity.class));
                break;

            case R.id.item_about:

                getView().startActivity(new Intent(getView(), AboutActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case R.id.item_logout:

                logout();
                break;
        }
    }

    //endregion

    //region OPEN ADVERTISEMENT STATUS

    public void startAdvertisementStatusActivity() {

        getView().startActivity(new Intent(getView(), AdvertisementStatusActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    //endregion

    public void startRescueYourBalanceActivity() {

        getView().startActivity(new Intent(getView(), RedeemYourCreditsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void startEditProfileActivity() {

        getView().startActivity(new Intent(getView(), EditProfileActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Calls the receiver's onReceive directly with a screen-on intent instead of broadcasting. It
     * therefore runs synchronously on the calling thread, with the activity as its context.
     */
    public void sendBroadcastNotificationClicked() {

        if(getView() != null) {

            new WakeUpPhoneBroadcastReceiver().onReceive(getView(), new Intent(Intent.ACTION_SCREEN_ON));
        }
    }
}
