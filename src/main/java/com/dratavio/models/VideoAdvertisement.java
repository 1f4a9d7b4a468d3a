/*
 * A video ad model whose annotated fields take their JSON names from Gson and which DBFlow saves
 * in the videoAd table. The static queries pick a user's ads by the shown flag and by expiry,
 * worked out as created_at plus time_to_live minutes in milliseconds. isExpired does the same sum
 * in Java, and updateAdvertisementShown saves the flag at once so that later queries see it.
 */
package com.dratavio.models;

import com.dratavio.utils.Logger;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoAdvertisement extends BaseModel implements Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("title")
    public String title;

    @SerializedName("video_url")
    public String url;

    @SerializedName("time_to_live")
    public long timeToLive;

    @SerializedName("user_value")
    public long balance;

    @SerializedName("extension")
    public String extension;

    public boolean shown;

    public Date createdAt;

    public String userId;

    public String path;

    /**
     * Returns an ad of the user that was already shown or expires within the next 30 seconds.
     */
    public static VideoAdvertisement getAdToSync(long userId) {
        // A zero userId returns null without querying.
        if (userId == 0) {
            return null;
        }
        // An ad created at time t with time_to_live 5 expires at t + 300000 ms; it is picked once
        // that value is at most now + 30000, or at any time once shown is true.
        List<VideoAdvertisement> ads = new Select()
                .from(VideoAdvertisement.class)
                .where("user_id = ? AND (shown = ?  OR ((created_at + (time_to_live * 60000))  <= ? ))",
                        userId, true, Calendar.getInstance().getTimeInMillis() + 30000)
                .queryList();

        // The list is not ordered, so the row returned first is whichever the database yields
        // first.
        if (ads != null && ads.size() > 0) {
            return ads.get(0);
        }
        return null;
    }

    /**
     * Returns one ad that is not shown, not yet expired and has a path; getAdsToShow uses the same
     * filter but returns all matches.
     */
    public static VideoAdvertisement getAdToShow(long userId) {
        return new Select()
                .from(VideoAdvertisement.class)
                .where("user_id = ? AND shown = ? AND (created_at + (time_to_live * 60000)) > ? AND path IS NOT NULL",
                        userId, false, Calendar.getInstance().getTimeInMillis())
                .querySingle();
    }

    public static List<VideoAdvertisement> getAdsToShow(long userId) {
        return new Select()
                .from(VideoAdvertisement.class)
                .where("user_id = ? AND shown == ? AND ((time_to_live * 60000) + created_at) > ? AND path IS NOT NULL",
                        userId, false, Calendar.getInstance().getTimeInMillis())
                .queryList();
    }

    /**
     * A missing createdAt or a zero timeToLive always counts as expired, while a shown ad never
     * expires by time; with timeToLive 2 and creation at t, an unshown ad expires once now exceeds
     * t + 120000.
     */
    public boolean isExpired() {
        return createdAt == null
                || (!shown && Calendar.getInstance().getTimeInMillis() > createdAt.getTime() + (getTTLMiliSeconds()))
                || timeToLive == 0;
    }

    /**
     * Converts minutes to milliseconds, so 5 gives 300000.
     */
    public long getTTLMiliSeconds() {
        return timeToLive * 60 * 1000;
    }

    /**
     * This is the same path-not-null test that the show queries apply.
     */
    public boolean isSaved() {
        return path != null;
    }

    /**
     * Saves straight away, so the next getAdToShow or getAdToSync sees the new flag.
     */
    public void updateAdvertisementShown(boolean shown) {
        this.shown = shown;
        save();
    }

    /**
     * Looks the row up by id and logs whether it was found.
     */
    public static boolean adVideoExists(long adId) {

        VideoAdvertisement videoAdvertisement = new Select()
                .from(VideoAdvertisement.class)
                .where(Condition.column("id").eq(adId))
                .querySingle();

        Logger.d("[ VideoAd ] adVideoExists? " + (videoAdvertisement != null));

        return videoAdvertisement != null;
    }
}
