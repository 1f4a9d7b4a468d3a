/*
 * Exchanges pending ad, video ad, app-install campaign and poll-reply state with the server and
 * stores whatever the server returns. run starts an AsyncTask that builds a new Synchronizer and
 * calls sync; sync reads local rows and, when there is something to report or nothing left to
 * show, calls postSync. postSync builds the request, posts it synchronously, deletes the rows it
 * reported, and hands the answer to processingResponse. processingResponse handles the status
 * code, polls, campaign state, the next sync and the balance. An ad image is downloaded through
 * this class's own listener callbacks, which end in onDownloadFinish; they read the response and
 * user fields that processingResponse sets beforehand.
 */
package com.dratavio.synchronizers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.api.ApiClient;
import com.dratavio.models.AdAppEventType;
import com.dratavio.models.Advertisement;
import com.dratavio.models.CpiCampaign;
import com.dratavio.models.CpiCampaignEvent;
import com.dratavio.models.PollAnswer;
import com.dratavio.models.PollContainer;
import com.dratavio.models.User;
import com.dratavio.models.VideoAdvertisement;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dratavio.services.BannerService;
import com.dratavio.utils.BasicImageDownloader;
import com.dratavio.utils.BroadcastReceiverManager;
import com.dratavio.utils.ConnectivityUtil;
import com.dratavio.utils.Constants;
import com.dratavio.utils.DownloadImageUtil;
import com.dratavio.utils.DownloadVideoUtil;
import com.dratavio.utils.InChangingGetLocation;
import com.dratavio.utils.Logger;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.NotificationBuilder;
import com.dratavio.utils.Preferences;
import com.dratavio.utils.VerifyPackagedInstalledUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import retrofit.RetrofitError;

/**
 * <p>Class responsible for syncronization of user data with remote server. This includes balance,
 * new avaliabe advertisements and user replies to Polls.</p>
 *
 */
public class Synchronizer implements DownloadImageUtil.OnDownloadImage, BasicImageDownloader.OnImageLoaderListener, BasicImageDownloader.OnBitmapSaveListener{

    private Context context;

    /**
     * Response kept for the image-download callbacks, which run after processingResponse returns;
     * set only when the response has something to show.
     */
    private SyncResponse response;

    /**
     * User kept alongside response so onDownloadFinish can save the downloaded ad under that
     * user's id.
     */
    private User user;

    /**
     * Passed to Advertisement.eventList when the request is built.
     */
    private Calendar calendar = Calendar.getInstance();

    private BroadcastReceiverManager broadcastReceiverManager;

    /**
     * Temp file created in onComplete and read back in onBitmapSaved once the bitmap has been
     * written.
     */
    private File imageFile;

    /**
     * Main entry point for all synchronization operations
     */
    public void sync(Context context) {
        this.context = context;
        broadcastReceiverManager = new BroadcastReceiverManager(context);
        // Local variable shadowing the user field; sync itself never sets the field, only
        // processingResponse does.
        User user = User.getCurrentUser();
        if (user == null)
            return;

        Advertisement advertisement = Advertisement.getAdToShow(Preferences.getCurrentUserId());
        Advertisement advertisementReady = Advertisement.getAdToSync(Preferences.getCurrentUserId());

        CpiCampaign cpiCampaign = CpiCampaign.getAdToShow(Preferences.getCurrentUserId());
        CpiCampaign cpiCampaignReady = CpiCampaign.getAdToSync(Preferences.getCurrentUserId());

        VideoAdvertisement videoAdvertisement = VideoAdvertisement.getAdToShow(Preferences.getCurrentUserId());
        VideoAdvertisement videoAdvertisementReady = VideoAdvertisement.getAdToSync(Preferences.getCurrentUserId());

        // A sample ad is deleted and cleared here, so it does not count as an ad waiting to show
        // and the null check below starts a sync.
        if (advertisement != null && advertisement.isSample()) {
            Logger.d("[ Sync ] removing sample ad");
            advertisement.delete();
            advertisement = null;
        }

        // Posts when something is waiting to be reported (banner, video or campaign ready to sync,
        // or a poll reply) or when no banner or no video is waiting to show. Example: banner and
        // video both waiting, nothing to sync, no replies: no request is sent.
        if (advertisementReady != null || advertisement == null || PollAnswer.hasReply()
                || videoAdvertisement == null || videoAdvertisementReady != null || cpiCampaignReady != null) {

            Logger.d("[ Sync ] Syncing");

            if (PollAnswer.hasReply()) {
                Logger.d("[ Sync ] And Syncing poll");

            }

            postSync(user);
        }

        // Runs whether or not postSync ran. Any ad still waiting announces availability and asks
        // for the next sync with a value of 1.
        if (advertisement != null || videoAdvertisement != null) {
            Logger.d("[ Sync ] There is an ad not showed :(");

            // The receiver is registered only while this preference is already set; the flag is
            // then written again as true.
            if (Preferences.isReceiverScreenOnActive()) {
                DrataVioApplication.registerReceiver();
                // set flag to indicate that was receiver is available
                Preferences.setReceiverScreenOnActive(true);
            }
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                    , "sync_status_ad_avaliable");
            SyncUtils.scheduleNextSync(1L);
        }

        // A campaign still waiting to show is announced separately from banner and video ads.
        if(cpiCampaign != null) {
            if(Preferences.isReceiverScreenOnActive()) {
                DrataVioApplication.registerReceiver();
                // set flag to indicate that was receiver is available
                Preferences.setReceiverScreenOnActive(true);
            }
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                    , "sync_status_ad_app_install_available");
        }
    }

    /**
     * Request the server to sync pending ads, app install events and user replies to Poll questions.
     */
    private void postSync(User user) {

        // Reads the same "to sync" rows again instead of taking sync's copies, so the request
        // reflects the current database.
        Advertisement ad = Advertisement.getAdToSync(Preferences.getCurrentUserId());
        VideoAdvertisement videoAd = VideoAdvertisement.getAdToSync(Preferences.getCurrentUserId());
        CpiCampaign cpiCampaign = CpiCampaign.getAdToSync(Preferences.getCurrentUserId());

        if(cpiCampaign != null) {
            boolean isInstaled = new VerifyPackagedInstalledUtil().execute(cpiCampaign.appPackage, context.getPackageManager());
            Logger.d("[ Sync ] postSync cpiCampaign: " + cpiCampaign.toString());
            Logger.d("[ Sync ] postSync cpiCampaign isInstaled" + isInstaled  );

            // Shown campaigns map as follows: present but never shown becomes already installed;
            // shown and present becomes installed. These flags decide the event type in resolve
            // and whether the campaign is deleted after the post.
            if (isInstaled && !cpiCampaign.shown) {
                cpiCampaign.setAddEventAlreadyInstalled();
            } else if (cpiCampaign.shown && isInstaled) {
                cpiCampaign.setAddEventInstalled();
            }
        }

        // The user passed in is non-null because sync returns early otherwise, so buildRequest
        // does not return null here.
        SyncRequest request = buildRequest(user, ad, cpiCampaign, videoAd);
        request.setLocation(Preferences.getLastLocation());

        SyncResponse response;
        try {

            // BannerService is told to take down each item being reported before the network call,
            // so this happens even if the post then fails.
            if (ad != null) {
                Intent serviceIntent = new Intent(context, BannerService.class);
                serviceIntent.setAction("com.dratavio.REMOVE_ADVERTISEMENT_ACTION");
                callService(serviceIntent);
            }

            if (videoAd != null) {
                Intent serviceIntent = new Intent(context, BannerService.class);
                serviceIntent.setAction("com.dratavio.REMOVE_VIDEO_ADVERTISEMENT_ACTION");
                callService(serviceIntent);
            }

            if (cpiCampaign != null) {
                Logger.i("[ Sync ] PostSync CPI: =======================================");
                Logger.i("[ Sync ] PostSync CPI: " + cpiCampaign.toString());
                Logger.i("[ Sync ] PostSync CPI: =======================================");

                // Only a campaign in a final installed state is removed from the banner; a clicked
                // or shown one stays up.
                if(cpiCampaign.installed || cpiCampaign.alreadyInstalled) {

                    Intent serviceIntent = new Intent(context, BannerService.class);
                    serviceIntent.setAction("com.dratavio.UPDATE_REMOVE_ADVERTISEMENT_APP_INSTALL_ACTION");
                    callService(serviceIntent);

                }
            }




            // Synchronous Retrofit call on the AsyncTask's background thread. A network or HTTP
            // failure surfaces as RetrofitError in the catch below.
            response = ApiClient.getServices().postSync(request);

            DrataVioApplication.getAnalyticsTracker().sendScreenViewSync();

            // Credits earned by an install get their own notification, apart from the balance
            // update done later in updateUserFund.
            if(response.cpiCampaignEvent != null  && response.cpiCampaignEvent.credits > 0) {
                NotificationBuilder.showBalanceUpdatedByInstall(context, response.cpiCampaignEvent.credits);
            }

            // Local rows are deleted only after a successful post; if the call throws, they stay
            // and are sent again by the next sync.
            if (ad != null) {
                ad.delete();
            }
            if (videoAd != null) {
                videoAd.delete();
            }

            if(cpiCampaign != null) {
                // A campaign is kept while it is only shown or clicked, so later installs or
                // expiry can still be reported for it.
                if(cpiCampaign.installed || cpiCampaign.alreadyInstalled || cpiCampaign.isExpired()) {
                    cpiCampaign.delete();
                }
            }

        } catch (RetrofitError err){
            Logger.i("[ Sync ] PostSync has failed: " + err.getMessage());
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                    , "sync_status_no_ad_avaliable");
            // Rethrown so SynchronizerRunner can decide between logging the user out and showing a
            // sync error, then schedule a retry.
            throw err;
        }

        processingResponse(response, user);
    }

    /**
     * Create request to be send to server.
     */
    private SyncRequest buildRequest(User user, Advertisement ad, CpiCampaign cpiCampaign, VideoAdvertisement videoAdvertisement) {
        // Returns null without a user; postSync relies on its caller having checked this.
        if ( user == null) return null;

        CpiCampaignEvent cpiCampaignEvent;
        if (cpiCampaign != null) {
            // The event type can be null when the campaign is neither installed, expired nor
            // clicked (see resolve); the time is Unix seconds.
            cpiCampaignEvent = new CpiCampaignEvent(cpiCampaign.id, resolve(cpiCampaign), getUnixTime());
        }else{
            cpiCampaignEvent = null;
        }

        // Absent items are sent as id 0 and expired false, and events as null, so the same request
        // shape is used whether or not anything is pending.
        SyncRequest.Builder request = new SyncRequest.Builder()
                .token(user.token)
                .version("3.11.2")
                .advertisementExpired( ad != null && ad.isExpired())
                .advertisementId(ad != null ? ad.id : 0)
                .events( ad != null ? ad.eventList(calendar) : null)
                .eventRemoteId( ad != null ? ad.eventRemoteId : 0)
                .cityName(Preferences.getLocationCityName())
                .stateName(Preferences.getLocationStateName())
                .countryName(Preferences.getLocationCountryName())
                .neighborhood(Preferences.getLocationNeighborhood())
                .cityId(Preferences.getLocationCityId())
                .stateId(Preferences.getLocationStateId())
                .unixTime(getUnixTime())
                .timeZone(getTimezoneOffset())
                .pollReplies(getReplies())
                .advertisementVideoExpired(videoAdvertisement != null && videoAdvertisement.isExpired())
                .advertisementVideoId(videoAdvertisement != null ? videoAdvertisement.id : 0);

                // The builder field is left unset when there is no campaign, rather than set to
                // null.
                if(cpiCampaignEvent != null) {
                    request.cpiCampaignEvent(cpiCampaignEvent);
                }

        return request.build();

    }

    private void callService(Intent intent) {
        // Android 8.0 and later restrict starting background services, so startForegroundService
        // is used there; the started service is then expected to call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Checks run in priority order: installed, already installed, expired, clicked. Example: a
     * campaign both clicked and installed reports INSTALLED; one with no flag set and not expired
     * gives null.
     */
    private String resolve(CpiCampaign cpiCampaign) {
        if(cpiCampaign.installed) {
            return AdAppEventType.INSTALLED.type;
        }else if(cpiCampaign.alreadyInstalled) {
            return AdAppEventType.ALREADY_INSTALLED .type;
        }else if (cpiCampaign.expired || cpiCampaign.isExpired()) {
            return AdAppEventType.EXPIRED.type;
        }else if(cpiCampaign.clicked) {
            return AdAppEventType.CLICKED.type;
        }else{
            return null;
        }
    }

    /**
     * Process the server response, verifying for new Polls, new advertisements and other remaining tasks
     */
    private void processingResponse(SyncResponse response, User user) {

        Logger.d("[ Sync ] Processing request response");


        // The location refresh runs before the null check, so it starts even when the server gave
        // no answer.
        if (Preferences.updateLocation()) {
            // request update user location
            new InChangingGetLocation().execute(DrataVioApplication.getContext());
        }

        // Read before the code is overwritten below, so a change between wrong and correct device
        // time can be detected.
        int lastCode = Preferences.getDeviceTimeCode();

        // With no answer, a retry is scheduled using the try-again constant and nothing else in
        // this method runs.
        if(response == null) {
            Logger.d("[ Sync ] Request status: Response not found");
            SyncUtils.scheduleNextSync(Constants.SYNC_TRY_AGAIN_TIME_IN_MINUTES);
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                    , "sync_status_no_ad_avaliable");
            return;
        }


        // Replies were included in the request that just succeeded, so the stored answers are
        // cleared.
        if (getReplies().size() > 0) {
            Logger.d("[ Sync ] Deleting Reply already send");
            PollAnswer.deleteAll();
        }


        // code 4: device time is wrong
        if (Constants.SYNC_REQUEST_TIME_WRONG == response.code) {
            // The analytics event fires only on the transition into the wrong-time state, not on
            // every sync while the clock stays wrong.
            if( lastCode != Constants.SYNC_REQUEST_TIME_WRONG ) {
                DrataVioApplication.getAnalyticsTracker().sendEventTimeIncorrect();
            }
            Preferences.setDeviceTimeCode(Constants.SYNC_REQUEST_TIME_WRONG);
            NotificationBuilder.showDeviceTimeWrong(context, R.string.notification_device_time_title, R.string.notification_device_time_message);
            // Returns before any ads, polls, campaign or scheduling are handled.
            return;
        }

        // Reports the clock as fixed only when the previous sync had flagged it as wrong.
        if ( lastCode == Constants.SYNC_REQUEST_TIME_WRONG) {
            DrataVioApplication.getAnalyticsTracker().sendEventTimeFixed();
        }
        Preferences.setDeviceTimeCode(Constants.SYNC_REQUEST_TIME_CORRECT);


        // Verifying polls in server response
        verifyPoll(response);

        // The fields are set before any download starts because the image callbacks read them
        // later. A campaign to show is handled further below, not in this block.
        if (response.hasAdsToShow() || response.hasVideoAdsToShow() || response.hasCpiCampaignToShow()) {

            Logger.d("[ Sync ] Ad avaliable to show");
            this.response = response;
            this.user = user;

            if (response.hasAdsToShow()){
                // The ad's image download reports to onDownloadFinish, which saves the ad; the
                // campaign is saved from the answer below.
                downloadImage(response);
            }

            if (response.hasVideoAdsToShow()){
                downloadVideo(response);
            }

        } else{
            // Status codes are only checked when there is nothing to show. Limit reached and ad
            // not found schedule using the server's timeToLive here and again at the end of the
            // method.
            if ( Constants.SYNC_REQUEST_LIMIT_REACHED == response.code) {
                Logger.d("[ Sync ] Request status: Limit reached");
                SyncUtils.scheduleNextSync(response.timeToLive);
                broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                        , "sync_status_limit_reached");
            } else if ( Constants.SYNC_REQUEST_ADVERTISEMENT_NOT_FOUND == response.code) {
                Logger.d("[ Sync ] Request status: Ad not found");
                SyncUtils.scheduleNextSync(response.timeToLive);
                broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                        , "sync_status_no_ad_avaliable");
            } else if ( Constants.SYNC_REQUEST_USER_NOT_UPDATED == response.code) {
                Logger.d("[ Sync ] Request status: User not upgraded");
                // Marks the stored user as needing an update; the app-update notice follows.
                user.setUserUpdated(false);

                // notify the user to update the app
                NotificationBuilder.showUserNotUpdated(context);
            }else if( response.code == Constants.SYNC_LOG_OUT_STATUS) {
                Logger.d("[ Sync ] User not logged");
                User.logOutCurrentUser();
                NotificationBuilder.showUserLoggedOut(context);}
        }

        if (response.appUpdate != null ) {
            response.appUpdate.notify(context);
        }

        if(response.cpiCampaign != null) {

            boolean isInstaled;

            // Compares the offered campaign with the one already waiting to show; the id defaults
            // to 0 when none is stored.
            Long userId = User.getCurrentUser().id;
            CpiCampaign savedCpiCampaign = CpiCampaign.getAdToShow(userId);
            Long cpiCampaingId = savedCpiCampaign != null ? savedCpiCampaign.id : 0;
            CpiCampaign cpiCampaign;

            // Example: stored id 12 and offered id 15 means 15 is saved and reloaded; equal ids
            // skip saving and only refresh the stored campaign's state.
            if(response.cpiCampaign.id != cpiCampaingId.longValue()) {
                saveAppToInstallDatabase(response, user);
                cpiCampaign = CpiCampaign.getAdToShow(User.getCurrentUser().id);
                isInstaled = new VerifyPackagedInstalledUtil().execute(cpiCampaign.appPackage, context.getPackageManager());
                Logger.d("[ Sync ] Synchronization response.cpiCampaign.id != cpiCampaignId " + cpiCampaign.toString() );
                Logger.d("[ Sync ] Synchronization isInstaled " + isInstaled);

                // State rules: present and never shown becomes already installed; not shown and
                // not present is initialised, notified and announced; shown and present becomes
                // installed; shown and not present is left as is.
                if (isInstaled && !cpiCampaign.shown) {
                    cpiCampaign.setAddEventAlreadyInstalled();
                } else if (!cpiCampaign.shown) {
                    cpiCampaign.setInit();
                    cpiCampaign.notify(context);
                    broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                            , "sync_status_ad_app_install_available");
                } else if(cpiCampaign.shown && isInstaled) {
                    cpiCampaign.setAddEventInstalled();
                }

            }else{
                cpiCampaign = CpiCampaign.getAdToShow(userId);
                // The install check uses the package name from the response rather than the stored
                // row.
                isInstaled = new VerifyPackagedInstalledUtil().execute(response.cpiCampaign.appPackage, context.getPackageManager());
                Logger.d("[ Sync ] Synchronization else " + cpiCampaign.toString());
                Logger.d("[ Sync ] Synchronization isInstaled " + isInstaled);

                // Expiry is marked first, and the install checks below still run on the same
                // campaign.
                if(cpiCampaign.isExpired()) {
                    cpiCampaign.setAddEventExpired();
                }
                if (isInstaled && !cpiCampaign.shown) {
                    cpiCampaign.setAddEventAlreadyInstalled();
                } else if (!cpiCampaign.shown) {
                    cpiCampaign.setInit();
                    cpiCampaign.notify(context);
                    broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                            , "sync_status_ad_app_install_available");
                } else if(cpiCampaign.shown && isInstaled) {
                    cpiCampaign.setAddEventInstalled();
                }
            }

            // A separate reminder is sent when the install deadline is within an hour, guarded by
            // canNotifyOneHourtoInstall.
            if (cpiCampaign.lessOrEqualOneHourToInstall() && cpiCampaign.canNotifyOneHourtoInstall()) {
                cpiCampaign.setInit();
                cpiCampaign.notifyAdExpireAppInstall(context);
                broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                        , "sync_status_expire_one_hour_ad_app_install_available");
            }
        }else{
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                    , "value_sync_status_no_ad_app_available");
        }

        // Stored ids are read back by buildRequest and sent with the next request.
        Preferences.setLocationCityId(response.cityId);
        Preferences.setLocationStateId(response.stateId);

        // Every response that gets this far sets the next sync from the server's timeToLive, even
        // if an earlier branch already scheduled one.
        SyncUtils.scheduleNextSync(response.timeToLive);

        // Runs last, using the campaign credits from this same response.
        updateUserFund(response, user);

        // Anything still waiting to sync after this response triggers an immediate sync instead of
        // waiting for the schedule; a campaign only when installed, already installed or expired
        // (a shown or clicked one is reported with the scheduled sync).
        CpiCampaign cpiCampaignToSync = CpiCampaign.getAdToSync(User.getCurrentUser().id);
        if (Advertisement.getAdToSync(User.getCurrentUser().id) != null
                || VideoAdvertisement.getAdToSync(User.getCurrentUser().id) != null
                || cpiCampaignToSync != null && (cpiCampaignToSync.installed || cpiCampaignToSync.alreadyInstalled || cpiCampaignToSync.isExpired())){
            SyncUtils.syncNow();
        }
    }

    /**
     * Copies the stored answers into a new list; processingResponse calls this again after the
     * post to decide whether to clear them.
     */
    private ArrayList<PollAnswer> getReplies() {
        return new ArrayList<>(PollAnswer.getAll());
    }

    /**
     * Stored containers are always passed on for expiry handling first, then the response's
     * container, or a stored one, is notified.
     */
    private void verifyPoll(SyncResponse response) {

        // Verify if there is old containers and send them to Notification
        PollContainer.sendPollContainerExpired(context);

        if(response.hasPollContainer()){

            PollContainer pollContainer = response.pollContainer;

            // A container already stored is notified again without being saved. A new one is saved
            // only if it holds polls and is stamped with the current time; an empty new container
            // is ignored.
            if (PollContainer.pollContainerExists(pollContainer.id)) {
                NotificationBuilder.showPollContainer(pollContainer.id, pollContainer.userValue, 0, false);
            } else {
                if (pollContainer.getPolls().size() > 0) {
                    pollContainer.createdAt = Calendar.getInstance().getTime();
                    pollContainer.save();
                    NotificationBuilder.showPollContainer(pollContainer.id, pollContainer.userValue, 2, true);
                }
            }
        }else{
           // With no container in the response, the one stored locally, if any, is notified again.
           if ( PollContainer.getOne() != null) {
               PollContainer pollContainer = PollContainer.getOne();
               NotificationBuilder.showPollContainer(pollContainer.id, pollContainer.userValue, 0, false);
           }
        }

    }

    private void downloadImage(SyncResponse response) {

        // With an empty image URL no download starts, so no callback runs and the banner ad from
        // this response is not stored.
        if (response != null && response.advertisement != null && !TextUtils.isEmpty(response.advertisement.image)){
            // The downloader reports to this object's onComplete or onError, which lead to
            // onDownloadFinish.
            new BasicImageDownloader(this).download(response.advertisement.image, true);
        }

    }

    private void downloadVideo(SyncResponse response){

        // Both the URL and the title must be present before anything is stored or downloaded.
        if (response != null && response.videoAd!= null  && !TextUtils.isEmpty(response.videoAd.url) && !TextUtils.isEmpty(response.videoAd.title) ){

            final VideoAdvertisement video = response.videoAd;

            // Downloads only over Wi-Fi and only for a video id not already stored; otherwise the
            // offered video is ignored.
            if(ConnectivityUtil.isConnectedWifi(context) && !VideoAdvertisement.adVideoExists(video.id)) {

                // Without a current user the record is not saved, but the download is still
                // queued.
                if (User.getCurrentUser() != null) {
                    video.userId = String.valueOf(User.getCurrentUser().id);
                    video.createdAt = Calendar.getInstance().getTime();
                    video.save();
                }

                // queue video for downloading
                new DownloadVideoUtil(context, video);
            }
        }

    }

    /**
     * Called only from onDownloadFinish after a successful image save; the ad takes its
     * time-to-live and event id from the response.
     */
    private void saveAdInDatabase(SyncResponse response, User user) {

        if ( response != null  && response.advertisement != null && user != null) {
            final Advertisement ad = response.advertisement;
            ad.userId = String.valueOf(user.id);
            ad.timeToLive = response.timeToLive;
            ad.eventRemoteId = response.eventRemoteId;
            ad.createdAt = Calendar.getInstance().getTime();

            ad.save();

            // Asks BannerService to pick up the newly stored ad.
            Intent serviceIntent = new Intent(context, BannerService.class);
            serviceIntent.setAction("com.dratavio.UPDATE_ADVERTISEMENT_ACTION");
            callService(serviceIntent);
            Logger.d("[ Sync ] Synchronization finished and HeadService requested");
        }

    }

    private void saveAppToInstallDatabase(SyncResponse response, User user) {

        if ( response != null  && response.cpiCampaign != null && user != null) {

            // Looked up by id, not by getAdToShow (which skips installed ones), so a stored
            // campaign is not saved again over its flags.
            CpiCampaign cpiCampaign = new Select().from(CpiCampaign.class)
                    .where("id = ?", response.cpiCampaign.id).querySingle();

            // A new row is written only when no stored campaign has this id, so a campaign already
            // stored keeps its flags.
            if(cpiCampaign == null || cpiCampaign != null && cpiCampaign.id != response.cpiCampaign.id) {
                final CpiCampaign newCampaign = response.cpiCampaign;
                newCampaign.userId = String.valueOf(user.id);
                newCampaign.appName = response.cpiCampaign.appName;
                newCampaign.appPackage = response.cpiCampaign.appPackage;
                newCampaign.createdAt = Calendar.getInstance().getTime();
                newCampaign.minutesToInstall = response.cpiCampaign.minutesToInstall;
                newCampaign.valuePerInstall =  response.cpiCampaign.valuePerInstall;
                newCampaign.iconUrl = response.cpiCampaign.iconUrl;
                newCampaign.save();

                // The icon URL is kept in preferences only when the response supplies one.
                if (!TextUtils.isEmpty(newCampaign.iconUrl)) {
                    Preferences.setDownloadedAppImageURI(newCampaign.iconUrl);
                }

                Intent serviceIntent = new Intent(context, BannerService.class);
                serviceIntent.setAction("com.dratavio.UPDATE_ADVERTISEMENT_APP_INSTALL_ACTION");
                callService(serviceIntent);
            }
        }

    }

    /**
     * Failure path of the image download. The ad is still stored but with a timeToLive of 0, and
     * BannerService is not asked to show it.
     */
    private void saveAndExpireAdInDatabase(SyncResponse response, User user) {

        if ( response != null  && response.advertisement != null && user != null) {
            final Advertisement ad = response.advertisement;
            ad.userId = String.valueOf(user.id);
            ad.timeToLive = 0;
            ad.eventRemoteId = response.eventRemoteId;
            ad.createdAt = Calendar.getInstance().getTime();

            ad.save();

            Logger.d("[ Sync ] Synchronization finished but download image failed");
            Crashlytics.log("[ Sync ] Synchronization finished but download image failed");
        }

    }

    /**
     * Updates the local balance and notifies the user when the server reports a new total.
     */
    private void updateUserFund(SyncResponse response, User user) {

        // True whenever the response carries a campaign event; no package check is made here.
        final boolean isInstalled = response.cpiCampaignEvent != null ? true : false;

        // Requires a positive fund or positive install credits, and a fund different from the
        // stored balance. Example: balance 100 and fund 120 send an increment of 20 and store 120
        // with the event's credits.
        if ( (response.userFund > 0 || (isInstalled && response.cpiCampaignEvent.credits > 0))) {
            if (response.userFund != user.balance) {
                if(BuildConfig.MIXPANEL_EVENTS) {
                    MixPanelEventUtil.incrementing(response.userFund - user.balance);
                }
                user.updateBalance(response.userFund, isInstalled ? response.cpiCampaignEvent.credits : 0);
                Logger.d("[ Sync ] Synchronization updateUserFund: fund: " + response.userFund + " credir: " + (isInstalled ? response.cpiCampaignEvent.credits : 0));
                broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                        , "value_sync_status_fund_updated");
                // A notification is shown only when the main screen is not visible, since the
                // broadcast above already updates a visible screen.
                if (!Preferences.isMainActivityVisible()) {
                    if(response.advertisement != null) {
                        DrataVioApplication.getAnalyticsTracker().sendEventAdsEarn(String.valueOf(response.advertisement.id));
                    }
                    NotificationBuilder.showBalanceUpdated(context, response.userFund);
                }
            }
        }
    }

    /**
     * Method responsible to run sync request to server on an AsyncTask
     */
    public static void run(Context context) {
        // Runs on an AsyncTask because postSync makes a blocking network call.
        SynchronizerRunner runner = new SynchronizerRunner(context);
        runner.execute();
    }

    /**
     * Single exit point for the image download; a null or empty path means any step failed.
     */
    @Override
    public void onDownloadFinish(String imageFile) {
        // Failure: the ad is stored without an image URI, the next sync is requested with a value
        // of 1 and the screen is told no ad is available.
        if (TextUtils.isEmpty(imageFile)){
            Preferences.setDownloadedImageURI(null);
            saveAndExpireAdInDatabase(response,user);
            SyncUtils.scheduleNextSync(1L);
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                    , "sync_status_no_ad_avaliable");
        }else{
            // Success: the image URI is stored first, then the ad is saved and the next sync
            // follows the response's timeToLive.
            Preferences.setDownloadedImageURI(imageFile);
            saveAdInDatabase(response, user);
            SyncUtils.scheduleNextSync(response.timeToLive);
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated"
                    , "sync_status_ad_avaliable");
        }

    }

    /**
     * Get device current timezone offset in whole hours
     */
    public int getTimezoneOffset() {
        // getOffset uses the current instant, so daylight saving in effect now is included.
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // Integer division drops the minutes and rounds toward zero. Example: UTC+5:30 is
        // 19,800,000 ms, which gives 5; UTC-3:30 gives -3.
        int offsetFromUtc = tz.getOffset(now.getTime()) / 1000 / 60 / 60;
        return offsetFromUtc;
    }

    /**
     * Unix time in seconds
     */
    public static long getUnixTime (){
        // Milliseconds are divided down to whole seconds, dropping the remainder.
        final long unixTime = System.currentTimeMillis() / 1000;
        return unixTime;
    }

    // Methods from OnBitmapSaveListener
    @Override
    public void onBitmapSaved() {
        // imageFile was set in onComplete just before the write; null sends the failure path.
        if (imageFile != null){
            Logger.d("[ ImageDownloader ] SUCCESSS " + imageFile.getAbsolutePath());
            onDownloadFinish(imageFile.getAbsolutePath());
        }else{
            onDownloadFinish(null);
        }
    }

    @Override
    public void onBitmapSaveError(BasicImageDownloader.ImageError error) {
        Logger.d("[ ImageDownloader ] ERROR " +  error.getLocalizedMessage());
        error.printStackTrace();
        // Any save error is treated as a failed download, so the ad is stored without an image.
        onDownloadFinish(null);
        Crashlytics.logException(error);
    }
    // =====================================================================

    // Methos from OnImageLoaderListener
    @Override
    public void onError(BasicImageDownloader.ImageError error) {
        Logger.d("[ ImageDownloader ] error " + error.getLocalizedMessage());
        error.printStackTrace();
        // A download error takes the same failure path as a save error.
        onDownloadFinish(null);
        Crashlytics.logException(error);
    }

    @Override
    public void onProgressChange(int percent) {
        Logger.d("[ ImageDownloader ] " +  percent + "% downloaded");
    }

    @Override
    public void onComplete(Bitmap result) {
        Logger.d("[ ImageDownloader ] Bitmap downloaded");
        try {
            // The file goes in the default temp directory; the random suffix can be negative,
            // which only changes the name.
            imageFile = File.createTempFile("gnt", "ad" + new Random().nextInt() );
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } catch(Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The bitmap is written as PNG with this object as listener, so the result arrives in
        // onBitmapSaved or onBitmapSaveError.
        if (imageFile != null && result != null) {
            BasicImageDownloader.writeToDisk(imageFile, result, this, Bitmap.CompressFormat.PNG, true);
        }else{
            // Missing file or bitmap goes straight to the failure path without writing.
            onDownloadFinish(null);
        }

    }
    // =====================================================================

    static class SynchronizerRunner extends AsyncTask<Void, Void, Void>{

        private final Context context;

        public SynchronizerRunner(Context context){
            this.context = context;
        }

        /**
         * A new Synchronizer is built for each run, so the response, user and imageFile fields are
         * never shared between runs.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            if (context == null)
                return null;

            try {
                Logger.d("[ SynchronizerRunner ] Performing sync ...");
                Synchronizer syncher = new Synchronizer();
                syncher.sync(context);

            } catch (RetrofitError err){

                // An HTTP status equal to INVALID_TOKEN_STATUS logs the user out. Other Retrofit
                // failures, including ones with no HTTP response, show a sync error.
                if (err.getResponse() != null && err.getResponse().getStatus() == Constants.INVALID_TOKEN_STATUS){
                    User.logOutCurrentUser();
                    NotificationBuilder.showUserLoggedOut(context);

                }else {
                    NotificationBuilder.showSyncError(context);
                }
                // Both error paths schedule a retry with the seconds-based constant, unlike the
                // minutes-based retry used when the response is null.
                SyncUtils.refreshIn (Constants.SYNC_TRY_AGAIN_TIME_IN_SECONDS);

            } catch (Exception exp){
                exp.printStackTrace();
                Logger.d("[ SynchronizerRunner ] Error when trying to sync data");
                NotificationBuilder.showSyncError(context);
                SyncUtils.refreshIn(Constants.SYNC_TRY_AGAIN_TIME_IN_SECONDS);
            }

            return null;
        }

    }
}
