/*
 * Runs in the foreground and holds the current ads, acting on each start command by its action.
 * The unlock action either triggers a sync when no ad is stored or shows what is loaded: a banner
 * as a full-screen overlay, or a saved video ad in its own activity. Load and remove actions set
 * and clear the banner, video and app-install campaign fields, so each unlock works with whatever
 * the last load left. onCreate registers a UserPresentBroadcastReceiver for ACTION_USER_PRESENT.
 * onDestroy dismisses the overlay, sends a BANNER_SERVICE_STARTER broadcast and unregisters the
 * receivers.
 */
package com.dratavio.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.location.FetchAddressIntentService;
import com.dratavio.location.LocationHelper;
import com.dratavio.models.Advertisement;
import com.dratavio.models.CpiCampaign;
import com.dratavio.models.VideoAdvertisement;
import com.dratavio.receivers.UserPresentBroadcastReceiver;
import com.dratavio.synchronizers.SyncUtils;
import com.dratavio.ui.AdvertisementVideoViewActivity;
import com.dratavio.ui.AdvertisementView;
import com.dratavio.ui.PermissionsActivity;
import com.dratavio.utils.BroadcastReceiverManager;
import com.dratavio.utils.Constants;
import com.dratavio.utils.Logger;
import com.dratavio.utils.NewRelicUtils;
import com.dratavio.utils.NotificationBuilder;
import com.dratavio.utils.Preferences;
import com.dratavio.utils.SchedulingCountUtil;
import com.dratavio.utils.VerifyPackagedInstalledUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Service that controls showing ads and registers the BroadcastReceiver for user present events
 */
public class BannerService extends Service {

    /**
     * Current banner ad, set by loadNewAd or loadSampleAd and cleared by
     * REMOVE_ADVERTISEMENT_ACTION; it takes precedence over a video ad in showAdLoaded.
     */
    private Advertisement advertisement;
    /**
     * Built in loadView only after the overlay permission check passes, so it stays null without
     * that permission and showAdLoaded then attaches nothing.
     */
    private AdvertisementView advertisementView;
    /**
     * Set by loadNewAd only when no banner is available and cleared by
     * REMOVE_VIDEO_ADVERTISEMENT_ACTION; it is shown only once isSaved() is true.
     */
    private VideoAdvertisement videoAdvertisement;
    /**
     * Set by loadNewAd independently of the banner and video choice, and cleared by
     * UPDATE_REMOVE_ADVERTISEMENT_APP_INSTALL_ACTION.
     */
    private CpiCampaign cpiCampaign;
    /**
     * Created and registered for ACTION_USER_PRESENT in registerBroadcastReceivers.
     */
    private UserPresentBroadcastReceiver userPresentBroadcastReceiver;
    /**
     * Assigned on each loadView call and handed to the AdvertisementView that adds the overlay.
     */
    private WindowManager windowManager;

    //Utils
    private BroadcastReceiverManager broadcastReceiverManager;

    /**
     * Actions are compared case-insensitively in handleIntent; UPDATE_ADVERTISEMENT_ACTION and
     * this one both lead to loadNewAd.
     */
    public static final String UPDATE_ADVERTISEMENT_APP_INSTALL_ACTION = "com.dratavio.UPDATE_ADVERTISEMENT_APP_INSTALL_ACTION";
    public static final String UPDATE_ADVERTISEMENT_ACTION = "com.dratavio.UPDATE_ADVERTISEMENT_ACTION";
    public static final String REMOVE_ADVERTISEMENT_ACTION = "com.dratavio.REMOVE_ADVERTISEMENT_ACTION";
    public static final String LOAD_SAMPLE_ADVERTISEMENT = "com.dratavio.LOAD_SAMPLE_ADVERTISEMENT";
    public static final String REMOVE_VIDEO_ADVERTISEMENT_ACTION = "com.dratavio.REMOVE_VIDEO_ADVERTISEMENT_ACTION";
    public static final String UPDATE_REMOVE_ADVERTISEMENT_APP_INSTALL_ACTION = "com.dratavio.UPDATE_REMOVE_ADVERTISEMENT_APP_INSTALL_ACTION";
    /**
     * UserPresentBroadcastReceiver and WakeUpPhoneBroadcastReceiver send this action through this
     * constant.
     */
    public static final String UNLOCK_ACATION = "com.dratavio.UNLOCK_ACATION";


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("BannerService#onCreate");
        NewRelicUtils.startAgent(this);

        // Creates broadcastReceiverManager, which showAdLoaded later uses for the no-ad status;
        // onCreate runs before any onStartCommand, so the manager exists by then.
        registerBroadcastReceivers();

        //Start as foreground service on Android 8.0 or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startMyOwnForeground();
        else
            startForeground(1, new Notification());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The base Service result is sticky, and a sticky restart after the process is killed can
        // deliver a null intent, which handleIntent ignores.
        return super.onStartCommand(intent, flags, startId);
    }


    private void handleIntent(final Intent intent) {
        // A null intent does nothing at all, not even the campaign install check.
        if (intent == null) return;
        // Runs for every non-null intent whatever its action, even a null or unknown action, so an
        // installed app-install campaign is marked before anything else.
        updateCpiCampaignIfNeeded();
        String bannerAction = intent.getAction();

        if (bannerAction != null) {
            if (bannerAction.equalsIgnoreCase(UNLOCK_ACATION)) {
                Logger.d("[ BannerService ] UNLOCK ACTION");

                // Syncs only when a sync is due and the current user has neither a banner nor a
                // video ad stored. For example, if a sync is due but a banner exists, the ad is
                // shown instead and the location may be refreshed.
                if (SyncUtils.shouldSync() &&
                        Advertisement.getAdToShow(Preferences.getCurrentUserId()) == null &&
                        VideoAdvertisement.getAdToShow(Preferences.getCurrentUserId()) == null) {
                    Logger.d("[ BannerService ] Should sync now");
                    SyncUtils.syncNow();

                } else {
                    showAdLoaded();
                    updateLocationIfNeeded();
                }

                // Reset on every unlock, whichever branch ran.
                SchedulingCountUtil.restartCount();
            } else if (bannerAction.equalsIgnoreCase(UPDATE_ADVERTISEMENT_ACTION)) {
                Logger.d("[ BannerService ] UPDATE AD ACTION");
                loadNewAd();
            } else if (bannerAction.equalsIgnoreCase(LOAD_SAMPLE_ADVERTISEMENT)) {
                Logger.d("[ BannerService ] LOAD SAMPLE AD ACTION");
                loadSampleAd();
            } else if (bannerAction.equalsIgnoreCase(REMOVE_ADVERTISEMENT_ACTION)) {
                Logger.d("[ BannerService ] REMOVE AD ACTION");
                // Only the field is cleared; an overlay view already built from the old ad is kept
                // in advertisementView.
                advertisement = null;
            } else if (bannerAction.equalsIgnoreCase(REMOVE_VIDEO_ADVERTISEMENT_ACTION)) {
                Logger.d("[ BannerService ] REMOVE VIDEO_AD ACTION");
                videoAdvertisement = null;
            } else if (bannerAction.equalsIgnoreCase(UPDATE_REMOVE_ADVERTISEMENT_APP_INSTALL_ACTION)) {
                Logger.d("[ BannerService ] REMOVE AD APP INSTALL ACTION");
                cpiCampaign = null;
            } else if (bannerAction.equalsIgnoreCase(UPDATE_ADVERTISEMENT_APP_INSTALL_ACTION)) {
                Logger.d("[ BannerService ] UPDATE AD APP INSTALL ACTION");
                loadNewAd();
            }
        } else {
            Logger.d("[ BannerService ] Banner Action null");
        }
    }

    /**
     * True when the last location update is older than the configured interval
     */
    private boolean shouldUpdateLocation() {
        // The interval comes from BuildConfig. For example, with an interval of 3600000 ms and a
        // current time of 10000000, an update is due when the stored time is below 6400000, so a
        // stored 0 is due as well.
        return Preferences.getLastUpdateLocationTime() < Calendar.getInstance().getTimeInMillis() - BuildConfig.UPDATE_LOCATION_INTERVAL_IN_MILISECONDS;
    }

    /**
     * Request the last location, store it and start the address lookup
     */
    private void updateLocationIfNeeded() {
        if (shouldUpdateLocation()) {
            // The callback arrives later; the stored time changes only on success, so after a
            // failure the next unlock tries again.
            LocationHelper.requestLastLocation(BannerService.this, new LocationHelper.GetLastLocationCallBack() {
                @Override
                public void locationUpdated(Location location) {
                    Logger.d("LocationManager Success >>> " + location.getLatitude() + ", " + location.getLongitude());

                    // Locale.US keeps a dot as the decimal separator whatever the device locale,
                    // and %f gives six decimals, so the stored value looks like
                    // 12.345678#-45.678901.
                    Preferences.setLastLocation(String.format(Locale.US, "%f#%f", location.getLatitude(), location.getLongitude()));
                    Preferences.setLastUpdateLocationTime(Calendar.getInstance().getTimeInMillis());

                    // The two literals join into the extra key "com.dratavio.location_data".
                    Intent intent = new Intent(BannerService.this, FetchAddressIntentService.class);
                    intent.putExtra("com.dratavio.location_" +
                            "data", location);
                    // The Location object travels as a Parcelable extra; FetchAddressIntentService
                    // has to read it under the same joined key.
                    startService(intent);
                }

                @Override
                public void failure(Exception exception) {
                    Logger.d("LocationManager failure >>> ");
                    // On failure neither the stored location nor its time changes.
                    exception.printStackTrace();
                }
            });
        }
    }

    /**
     * Add Campaign Ad InstalledEvent after Sync App Installed Ads
     */
    private void updateCpiCampaignIfNeeded() {
        // With no campaign to update for the current user nothing happens; otherwise the installed
        // event is recorded only if VerifyPackagedInstalledUtil finds the campaign's package
        // through the PackageManager.
        CpiCampaign ad = CpiCampaign.getAdToUpdate(Preferences.getCurrentUserId());
        if (ad != null) {
            VerifyPackagedInstalledUtil packagedInstall = new VerifyPackagedInstalledUtil();
            if (packagedInstall.execute(ad.appPackage, getPackageManager())) {
                ad.setAddEventInstalled();
            }
        }
    }


    /**
     * Load new Ad with normal ads and app install ads.
     * Note: In case of null ads, check synchronization
     */
    private void loadNewAd() {
        // This branch is taken only when the banner list, the video list and the single
        // app-install campaign are all null. The sync then runs when either getAdToSync call
        // returns null.
        if (Advertisement.getAdsToShow(Preferences.getCurrentUserId()) == null &&
                VideoAdvertisement.getAdsToShow(Preferences.getCurrentUserId()) == null &&
                CpiCampaign.getAdToShow(Preferences.getCurrentUserId()) == null) {
            if (Advertisement.getAdToSync(Preferences.getCurrentUserId()) == null ||
                    CpiCampaign.getAdToSync(Preferences.getCurrentUserId()) == null) {
                //Need sync all ads
                Logger.d("[ BannerService ] There is an ad not  synchronized :(");
                SyncUtils.syncNow();
            }
        } else {
            // A banner takes precedence over a video ad, and only one of the two fields is set per
            // call; the field not chosen keeps its earlier value.
            Advertisement adUser = Advertisement.getAdToShow(Preferences.getCurrentUserId());
            CpiCampaign cpiCampaign = CpiCampaign.getAdToShow(Preferences.getCurrentUserId());
            VideoAdvertisement adUserVideo = VideoAdvertisement.getAdToShow(Preferences.getCurrentUserId());

            if (adUser != null) {
                this.advertisement = adUser;
                Logger.d("[ BannerService ] User ad loaded ");
                // Every banner load goes through the permission check and, when it passes, builds
                // a new AdvertisementView that replaces the reference to any earlier one.
                checkPermissionForAdView();
            } else if (adUserVideo != null) {
                this.videoAdvertisement = adUserVideo;
                Logger.d("[ BannerService ] User adVideo loaded ");
            } else {
                Logger.d("[ BannerService ] There isnt any ad to load :/");
            }

            // The app-install campaign is stored whether or not a banner or video ad was found,
            // but a null result leaves the old field value.
            if (cpiCampaign != null) {
                this.cpiCampaign = cpiCampaign;
                Logger.d("[ BannerService ] User appInstall loaded ");
            }
        }
    }

    /**
     * Load the sample ad and prepare its view
     */
    private void loadSampleAd() {
        // Unlike loadNewAd, the sample ad replaces the banner without any database or sync check.
        this.advertisement = Advertisement.getSampleAd();
        Logger.d("[ BannerService ] Sample Ad Loaded ");
        checkPermissionForAdView();
    }

    private void checkPermissionForAdView() {
        // Below Android 6.0, overlay permission is granted at install time, so the view is built
        // directly. From 6.0 on, a missing permission opens PermissionsActivity and no view is
        // built on this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getBaseContext())) {
                loadView();
            } else {
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context,
                // and CLEAR_TASK clears that task before the activity starts.
                getBaseContext().startActivity(new Intent(getBaseContext(), PermissionsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        } else {
            loadView();
        }
    }

    /**
     * Load and Set Ad AdvertisementItem on a WindowManager
     */
    private void loadView() {
        Logger.i("[ BannerService ] Loading View");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int layoutFlag;

        // From Android 8.0, apps may no longer use TYPE_PHONE for overlays and must use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
        }


        // A full-screen overlay: NOT_TOUCH_MODAL lets touches outside the window pass to windows
        // behind it, and WATCH_OUTSIDE_TOUCH reports those outside touches to it.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                layoutFlag,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT
        );

        // Anchors the overlay at the top-left corner with no offset.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        //Initialize banner
        advertisementView = new AdvertisementView(this);

        //Start to show banner in screen
        advertisementView.create(inflater, windowManager, params);
        // create receives the inflater, window manager and layout parameters before the ad is
        // bound to the view.
        advertisementView.setupViewswithAd(advertisement);
    }

    /**
     * Debe verificar si hay propagando no mostrada, si es asi la muestra
     * de lo contrario debe cargar una con la opcion de sincronizar con el servidor
     */
    private void showAdLoaded() {
        loadNewAd(); //If the advertisement is null, then try to load from database again.
        // A banner is shown only if a view was built for it, which needs the overlay permission;
        // without a view, this branch logs and cancels nothing.
        if (advertisement != null) {
            if (advertisementView != null) {
                NotificationBuilder.cancel(this, Constants.NOTIFICATION_NEW_AD_ID);
                // The new-ad notification is cancelled only when an overlay is actually attached.
                advertisementView.attachViews();
                Logger.d(String.format("[ BannerService ] AD %s should be showed :D", advertisement.title));
            }
        } else if (videoAdvertisement != null && videoAdvertisement.isSaved()) {
            final Context context = DrataVioApplication.getContext();
            NotificationBuilder.cancel(this, Constants.NOTIFICATION_NEW_AD_ID);
            // The application context is not an Activity, so NEW_TASK is needed; CLEAR_TOP brings
            // an existing instance to the top instead of stacking another.
            context.startActivity(new Intent(context, AdvertisementVideoViewActivity.class).
                    putExtra("ad_video", videoAdvertisement).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            Logger.d("[ BannerService ] There isnt any ad to show :/");
            // Sends action action_sync_status_updated with status sync_status_no_ad_avaliable
            // through broadcastReceiverManager, which onCreate creates.
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated", "sync_status_no_ad_avaliable");

        }
    }

    //start foreground service in Android 8
    private void startMyOwnForeground() {

        // Repeats the caller's version check, so the Android 8.0 channel calls are only reached on
        // 8.0 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.dratavio";
            String channelName = "GNT";
            // On IMPORTANCE_NONE channels, notifications are not shown to the user.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an existing id does not add a duplicate, so calling this on
            // every onCreate keeps a single channel.
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setOngoing(true)
                    .build();
            // startForeground needs a non-zero id; this path uses 2 and the pre-8.0 path uses 1.
            startForeground(2, notification);
        }


    }


    /**
     * With NUll Value, it is not necessary to bind this service
     *
     * @param intent intent passed to bind
     * @return null, not allows to bind
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    //Vital to restart the service.
    @Override
    public void onDestroy() {
        if (advertisementView != null) {
            // Removes the overlay from the window before the service goes away.
            advertisementView.dismissViews();
        }

        // Sent on every destroy, after the overlay is dismissed and before the receivers are
        // unregistered.
        sendBroadcast(new Intent("com.dratavio.BANNER_SERVICE_STARTER"));
        unregisterBroadcastReceivers();
        Logger.d("BannerService#onDestroy");
        super.onDestroy();

    }

    /**
     * Called from onCreate; each call creates a new manager and a new
     * UserPresentBroadcastReceiver, which receives ACTION_USER_PRESENT while the service lives.
     */
    public void registerBroadcastReceivers() {
        broadcastReceiverManager = new BroadcastReceiverManager(this);
        this.userPresentBroadcastReceiver = new UserPresentBroadcastReceiver();
        //register app broadcast receivers
        broadcastReceiverManager.registerBroadcasts(new BroadcastReceiver[]{userPresentBroadcastReceiver},
                Intent.ACTION_USER_PRESENT);
    }

    /**
     * Call unregister all broadcasts from the device
     */
    public void unregisterBroadcastReceivers() {
        // The null check covers the case where the manager was never created before destruction.
        if (broadcastReceiverManager != null)
            broadcastReceiverManager.unRegisterAllBroadcasts();
    }


}
