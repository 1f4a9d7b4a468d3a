/*
 * Plays a saved video advertisement full screen and counts down its length in seconds. Watching to
 * the end records the ad as shown, deletes the local video file, tells BannerService to remove the
 * ad and starts a sync. Leaving early through onPause or the close button while the countdown is
 * running cancels the timer, sets the clickable-show-ad preference, shows a cancellation
 * notification and also tells BannerService to remove the ad. Control runs onCreate, then
 * showAdvertisement, then onPrepared, then downTimer; the timer's onFinish or notifyCancelAd ends
 * the activity.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.BuildConfig;
import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.EmojiHelper;
import com.dratavio.models.VideoAdvertisement;
import com.dratavio.services.BannerService;
import com.dratavio.synchronizers.Synchronizer;
import com.dratavio.utils.Constants;
import com.dratavio.utils.CrashlyticsUtils;
import com.dratavio.utils.DateUtil;
import com.dratavio.utils.Logger;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.NotificationBuilder;
import com.dratavio.utils.Preferences;

import java.io.File;
import java.util.Calendar;

public class AdvertisementVideoViewActivity extends AppCompatActivity {
    private Uri vidUri;
    /**
     * Read from the "ad_video" intent extra; its path is the file that is played and later
     * deleted.
     */
    private VideoAdvertisement lastSynchronizedAd;
    /**
     * Created in downTimer once the player is prepared. notifyCancelAd only runs while
     * bannerCountdown is above 0, and only onTick sets that, so the timer already exists by then.
     */
    private CountDownTimer showingAdCountDownTimer;
    /**
     * Seconds left as of the last tick. A value above 0 means the countdown is running. It is 0
     * before the first tick and after the finish or a cancel.
     */
    private long bannerCountdown;
    /**
     * Set in onPrepared and null before that; muteSound checks for null.
     */
    private MediaPlayer bVideoViewMP;
    /**
     * Starts false, so the first tap mutes.
     */
    private boolean isMute;
    /**
     * The video length in milliseconds, read after preparation and used as the countdown's total
     * time.
     */
    private int duration;

    @BindView(R.id.videoview_ad)
    VideoView videoViewAd;
    @BindView(R.id.textview_countdown)
    TextView textviewCountdown;
    @BindView(R.id.imagebutton_mute_sound)
    ImageButton imageButtonMuteSound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_FULLSCREEN hides the status bar while the ad plays.
        fullScreen();

        setContentView(R.layout.activity_view_advertisement_video);
        ButterKnife.bind(this);

        lastSynchronizedAd = (VideoAdvertisement) getIntent().getSerializableExtra("ad_video");
        // Only a saved ad is played; an unsaved one finishes the activity straight away, with no
        // timer and no notification.
        if (lastSynchronizedAd.isSaved()) {
            vidUri = Uri.parse(lastSynchronizedAd.path);
            showAdvertisement();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After onFinish or notifyCancelAd, bannerCountdown is 0, so the pause caused by their own
        // finish() does not trigger a second cancellation.
        if (bannerCountdown > 0) {
            notifyCancelAd();
        }
    }

    private void showAdvertisement() {
        videoViewAd.setVideoURI(vidUri);
        videoViewAd.start();
        // The timer starts only when the media is prepared, because getDuration needs a prepared
        // player. The MediaPlayer is kept so that the mute button can change its volume.
        videoViewAd.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                bVideoViewMP = mp;
                duration = videoViewAd.getDuration();
                downTimer();
            }
        });
    }

    private void downTimer() {
        // Counts the video's length down in 1000 ms steps. For example, with 15500 ms left a tick
        // shows 15500 / 1000 = 15; integer division drops the remainder, so 900 ms left shows 0.
        showingAdCountDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bannerCountdown = millisUntilFinished / 1000;
                textviewCountdown.setText(String.valueOf(bannerCountdown));
            }

            @Override
            public void onFinish() {
                // The whole completion path is skipped when there is no ad.
                if (lastSynchronizedAd != null) {
                    bannerCountdown = 0;
                    textviewCountdown.setVisibility(View.INVISIBLE);

                    DrataVioApplication.getAnalyticsTracker().sendEventAdsDisplay(String.valueOf(lastSynchronizedAd.id));

                    // The screen-on receiver is unregistered only if the preference says it is
                    // active.
                    if (Preferences.isReceiverScreenOnActive()) {
                        DrataVioApplication.unregisterReceiver();
                    }

                    // Only when Preferences reports no ad yet today is the Mixpanel event sent (if
                    // the build flag allows) and the current time stored through
                    // setAdvertisementTime.
                    if (!Preferences.hasAdvertisementToday()) {
                        if (BuildConfig.MIXPANEL_EVENTS) {
                            MixPanelEventUtil.AdvertisementVideoView(String.valueOf(lastSynchronizedAd.id), lastSynchronizedAd.title);
                        }
                        Preferences.setAdvertisementTime(DateUtil.getDateFormated(Calendar.getInstance().getTime()));
                    }
                    NotificationBuilder.cancel(AdvertisementVideoViewActivity.this, Constants.NOTIFICATION_NEW_AD_ID);
                    finishAndSyncAdvertisement();
                }
            }
        }.start();
    }

    @OnClick(R.id.imagebutton_mute_sound)
    public void muteSound() {
        // Unmuting restores volume 0.75 on both channels, and muting sets 0. The icon shows the
        // new state. Until the player is prepared there is nothing to mute, so a tap does nothing.
        if (bVideoViewMP == null) return;
        float volume = (isMute) ? 0.75f : 0f;
        bVideoViewMP.setVolume(volume, volume);
        imageButtonMuteSound.setImageResource((isMute) ? R.drawable.ic_volume_on : R.drawable.ic_volume_off);
        isMute = !isMute;
    }

    @OnClick(R.id.button_close_dialog)
    public void onCloseDialogClicked() {
        // Marks the ad as not shown on every close tap, then cancels only if the countdown is
        // running.
        if (lastSynchronizedAd != null) lastSynchronizedAd.updateAdvertisementShown(false);
        if (bannerCountdown > 0) {
            notifyCancelAd();
        }
    }

    /**
     * The timer is cancelled before bannerCountdown is zeroed, so onFinish cannot fire later. Zero
     * also stops onPause from repeating this when finish() pauses the activity.
     */
    private void notifyCancelAd() {
        Preferences.setClicableShowAd(true);
        showingAdCountDownTimer.cancel();
        bannerCountdown = 0;
        NotificationBuilder.showAdvertisementeCanceled(this, EmojiHelper.getTextEmoji(R.string.notification_ad_canceled, 0x1F62B), getString(R.string.notification_ad_video_canceled_description));
        removeAdService();
        finish();
    }

    private void finishAndSyncAdvertisement() {
        if (lastSynchronizedAd != null) {

            // The file is deleted only when the ad reports it is saved, and path is nulled
            // afterwards. The result of delete() is not checked.
            if (lastSynchronizedAd.isSaved()) {
                File videoFile = new File(lastSynchronizedAd.path);
                videoFile.delete();
                lastSynchronizedAd.path = null;
            }

            NotificationBuilder.cancel(this, Constants.NOTIFICATION_NEW_AD_ID);
            // The ad is recorded as shown before the sync starts.
            lastSynchronizedAd.updateAdvertisementShown(true);
            removeAdService();
            Synchronizer.run(this);
            CrashlyticsUtils.sendAdVideoEvent(lastSynchronizedAd);
            finish();

            // finish() only schedules the close, so this line still runs.
            Logger.i("[ AdvertisementVideo ] Sync Running");
        }
    }

    private void removeAdService() {
        // BannerService receives the removal request through this action string.
        startService(new Intent(this, BannerService.class)
                .setAction("com.dratavio.REMOVE_VIDEO_ADVERTISEMENT_ACTION"));
    }

    private void fullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
