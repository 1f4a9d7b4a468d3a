/*
 * Gson-mapped server reply to a sync, with a status code, message and time to live. It may also
 * hold an ad, a video ad, a poll container, update info, a CPI campaign and event, location ids
 * and the user's fund. Each has-check only tests whether that nested object is present, so a
 * missing JSON key means nothing to show.
 */
package com.dratavio.synchronizers;

import com.dratavio.models.Advertisement;
import com.dratavio.models.CpiCampaign;
import com.dratavio.models.CpiCampaignEvent;
import com.dratavio.models.PollContainer;
import com.dratavio.models.VideoAdvertisement;
import com.google.gson.annotations.SerializedName;

public class SyncResponse {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("time_to_live")
    public long timeToLive;

    @SerializedName("video_ad")
    public VideoAdvertisement videoAd;

    @SerializedName("advertisement")
    public Advertisement advertisement;

    /**
     * Same "ad_event_id" key that SyncRequest sends back on the next sync.
     */
    @SerializedName("ad_event_id")
    public long eventRemoteId;

    @SerializedName("poll_container")
    public PollContainer pollContainer;

    @SerializedName("city_id")
    public long cityId;

    @SerializedName("state_id")
    public long stateId;

    @SerializedName("update")
    public AppUpdate appUpdate;

    @SerializedName("user_fund")
    public long userFund;

    @SerializedName("cpi_campaign")
    public CpiCampaign cpiCampaign;

    @SerializedName("cpi_campaign_event")
    public CpiCampaignEvent cpiCampaignEvent;

    public boolean hasAdsToShow() {
        return advertisement != null;
    }

    public boolean hasVideoAdsToShow() {
        return videoAd != null;
    }

    public boolean hasCpiCampaignToShow() {
        return cpiCampaign != null;
    }

    public boolean hasPollContainer() {
        return pollContainer != null;
    }
}
