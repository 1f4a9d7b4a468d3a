/*
 * Callers run create, then setupViewswithAd, then attachViews. The ad and campaign chosen in
 * setupViewswithAd are the state that every action reads, and the attached flag makes adding and
 * removing the banner safe to repeat. The link, call, share and campaign actions all go through
 * startAndClose, which takes the banner off the window before it opens another screen; close
 * removes it directly.
 */
package com.dratavio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.models.AdEventType;
import com.dratavio.models.Advertisement;
import com.dratavio.models.CpiCampaign;
import com.dratavio.utils.AnalyticsTrackerUtil;
import com.dratavio.utils.CrashlyticsUtils;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.Preferences;
import com.squareup.picasso.Picasso;

/**
 * The banner ad that BannerService lays over the screen on unlock: the downloaded image and the
 * title, the ad's actions (open its link, call its phone, share it, close) and, beneath, the
 * pending app-install campaign. Showing and each action are recorded on the ad, which the next
 * sync reports. The onboarding's sample ad records nothing and leads on to
 * CongratulationsActivity when it is closed.
 */
public class AdvertisementView {

    private final Context context;
    /**
     * Set in create; attachViews and dismissViews use it, so create must run first.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private View rootView;
    private Advertisement advertisement;
    /**
     * The campaign chosen in setupViewswithAd for the current user, or null if none is pending;
     * its row is visible, and so clickable, only when this is non-null.
     */
    private CpiCampaign cpiCampaign;
    /**
     * Guards addView and removeView, since WindowManager throws when a view is added twice or when
     * a view that is not on the window is removed.
     */
    private boolean attached;
    /**
     * Set when the banner is added; close reports the time since then in whole seconds.
     */
    private long attachedAt;

    public AdvertisementView(Context context) {
        this.context = context;
    }

    public void create(LayoutInflater inflater, WindowManager windowManager, WindowManager.LayoutParams params) {
        this.windowManager = windowManager;
        this.params = params;
        rootView = inflater.inflate(R.layout.view_advertisement, null);

        rootView.findViewById(R.id.imageview_advertisement).setOnClickListener(view -> onImageClicked());
        rootView.findViewById(R.id.button_advertisement_link).setOnClickListener(view -> openLink());
        rootView.findViewById(R.id.button_advertisement_call).setOnClickListener(view -> call());
        rootView.findViewById(R.id.button_advertisement_share).setOnClickListener(view -> share());
        rootView.findViewById(R.id.button_advertisement_close).setOnClickListener(view -> close());
        rootView.findViewById(R.id.container_advertisement_cpi).setOnClickListener(view -> openCpiCampaign());
    }

    /**
     * The sample ad's image is a drawable id; a synced ad's image is the file the sync downloaded.
     */
    public void setupViewswithAd(Advertisement advertisement) {
        this.advertisement = advertisement;
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageview_advertisement);

        if (advertisement.isSample()) {
            // For a sample ad, image holds a drawable resource id as a decimal string; a value
            // that is not a number throws NumberFormatException.
            imageView.setImageResource(Integer.parseInt(advertisement.image));
        } else {
            // Every synced ad reads the same stored path, so that path must point to this ad's
            // file. decodeFile returns null if the file is missing or unreadable; the image is
            // then left as it was and the failure is reported.
            Bitmap bitmap = BitmapFactory.decodeFile(Preferences.getDownloadedImageURI());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                tracker().sendEventAdsError(String.valueOf(advertisement.id));
            }
        }

        ((TextView) rootView.findViewById(R.id.textview_advertisement_title)).setText(advertisement.title);
        // The link and call buttons appear only when the ad has that field; share still works
        // without a link and sends the title alone.
        rootView.findViewById(R.id.button_advertisement_link)
                .setVisibility(TextUtils.isEmpty(advertisement.link) ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.button_advertisement_call)
                .setVisibility(TextUtils.isEmpty(advertisement.phone) ? View.GONE : View.VISIBLE);

        cpiCampaign = CpiCampaign.getAdToShow(Preferences.getCurrentUserId());
        rootView.findViewById(R.id.container_advertisement_cpi)
                .setVisibility(cpiCampaign == null ? View.GONE : View.VISIBLE);
        if (cpiCampaign != null) {
            ((TextView) rootView.findViewById(R.id.textview_advertisement_cpi)).setText(context.getString(
                    R.string.view_advertisement_cpi, cpiCampaign.appName, cpiCampaign.valuePerInstall));
            // The campaign's app image loads only if one was downloaded; otherwise the image view
            // is left untouched.
            if (!TextUtils.isEmpty(Preferences.getDownloadedAppImageURI())) {
                Picasso.get().load(Preferences.getDownloadedAppImageURI())
                        .into((ImageView) rootView.findViewById(R.id.imageview_advertisement_cpi));
            }
        }
    }

    /**
     * Puts the banner on the screen once and marks the ad, and the campaign shown with it, as
     * viewed.
     */
    public void attachViews() {
        if (attached) {
            return;
        }
        windowManager.addView(rootView, params);
        attached = true;
        attachedAt = System.currentTimeMillis();

        // The sample ad is onboarding content, so no viewed marks or analytics are sent for it.
        if (!advertisement.isSample()) {
            advertisement.setAdvertisementShown();
            if (cpiCampaign != null) {
                cpiCampaign.setCpiCampaignShown();
            }
            CrashlyticsUtils.sendAdViewEvent(advertisement);
            MixPanelEventUtil.AdvertisementView(String.valueOf(advertisement.id), advertisement.title);
            tracker().sendEventAdsDisplay(String.valueOf(advertisement.id));
        }
    }

    public void dismissViews() {
        if (attached) {
            windowManager.removeView(rootView);
            attached = false;
        }
    }

    private void onImageClicked() {
        record(AdEventType.CLICK);
        tracker().sendEventAdsClick(String.valueOf(advertisement.id));
        // A tap on the image always counts as a click. It also opens the link, which records a
        // LINK event as well, but only when the ad asks for this and has a link.
        if (advertisement.openLinkDirectly && !TextUtils.isEmpty(advertisement.link)) {
            openLink();
        }
    }

    private void openLink() {
        record(AdEventType.LINK);
        tracker().sendEventAdsOpenUrl(String.valueOf(advertisement.id));
        startAndClose(new Intent(Intent.ACTION_VIEW, Uri.parse(advertisement.link)));
    }

    private void call() {
        record(AdEventType.CALL);
        tracker().sendEventAdsCall(String.valueOf(advertisement.id));
        startAndClose(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + advertisement.phone)));
    }

    private void share() {
        record(AdEventType.SHARE);
        tracker().sendEventAdsShare(String.valueOf(advertisement.id));
        Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(advertisement.link)
                        ? advertisement.title : advertisement.title + " " + advertisement.link);
        startAndClose(Intent.createChooser(shareIntent, context.getString(R.string.global_share_with)));
    }

    private void openCpiCampaign() {
        // The click is recorded on the campaign, not on the ad; the Play Store page then opens for
        // the campaign's package.
        cpiCampaign.addEventClicked();
        startAndClose(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + cpiCampaign.appPackage)));
    }

    /**
     * Closing reports how many seconds the banner was on screen.
     */
    private void close() {
        tracker().sendEventAdsCancel(String.valueOf(advertisement.id));
        // For example, a banner attached at 10500 ms and closed at 13900 ms gives 3400 / 1000 = 3
        // seconds, since integer division truncates.
        tracker().sendEventAdsTime(String.valueOf((System.currentTimeMillis() - attachedAt) / 1000));
        dismissViews();
        if (advertisement.isSample()) {
            // NEW_TASK is needed because the context here can be a service rather than an
            // activity.
            context.startActivity(new Intent(context, CongratulationsActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void startAndClose(Intent intent) {
        // The banner is removed before the launch so that it does not cover the new screen.
        dismissViews();
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void record(AdEventType type) {
        // Events from the sample ad are dropped, so the onboarding never shows up in the sync's
        // report.
        if (!advertisement.isSample()) {
            advertisement.addEvent(type);
        }
    }

    private static AnalyticsTrackerUtil tracker() {
        return DrataVioApplication.getAnalyticsTracker();
    }
}
