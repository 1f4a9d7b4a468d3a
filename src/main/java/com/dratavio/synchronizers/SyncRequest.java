/*
 * Request body for a sync call, serialized by Gson under its SerializedName keys. It carries the
 * user token, app version, ad and video-ad state, queued events, location, time and offset, poll
 * answers and a CPI campaign event. Instances come from the nested Builder, which hands every
 * value to the constructor. Latitude and longitude are not part of the constructor and are filled
 * later by setLocation from one combined string. Any value not set on the builder stays at its
 * Java default: null, 0 or false.
 */
package com.dratavio.synchronizers;

import android.text.TextUtils;

import com.dratavio.models.CpiCampaignEvent;
import com.dratavio.models.Event;
import com.dratavio.models.PollAnswer;
import com.dratavio.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyncRequest {
    @SerializedName("token")
    public String token;

    @SerializedName("version")
    public String version;

    @SerializedName("advertisement_expired")
    public boolean advertisementExpired;

    @SerializedName("advertisement_id")
    public long advertisementId;

    @SerializedName("ad_event_id")
    public long eventRemoteId;

    /**
     * Has no SerializedName, so Gson writes it under the field name "events".
     */
    public ArrayList<Event> events;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("state_name")
    public String stateName;

    @SerializedName("city_id")
    public long cityId;

    @SerializedName("state_id")
    public long stateId;

    @SerializedName("country_name")
    public String countryName;

    @SerializedName("neighborhood")
    public String neighborhood;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("latitude")
    public String latitude;

    @SerializedName("unix_time")
    public long unixTime;

    /**
     * Stored as timeZoneOffset but sent under the key "timezone".
     */
    @SerializedName("timezone")
    public int timeZoneOffset;

    @SerializedName("poll_answers")
    public ArrayList<PollAnswer> pollAnswers;

    @SerializedName("video_ad_expired")
    public boolean advertisementVideoExpired;

    @SerializedName("video_ad_id")
    public long advertisementVideoId;

    @SerializedName("cpi_campaign_event")
    public CpiCampaignEvent cpiCampaignEvent;

    /**
     * Parameters are positional and their order differs from the field order. Swapping two of the
     * same type, such as cityId and stateId, still compiles but sends the wrong values.
     * pollReplies is stored in pollAnswers.
     */
    public SyncRequest(
            String token,
            String version,
            boolean advertisementExpired,
            long advertisementId,
            ArrayList<Event> events,
            long eventRemoteId,
            String cityName,
            String stateName,
            String countryName,
            String neighborhood,
            long cityId,
            long stateId,
            long unixTime,
            int timeZoneOffset,
            ArrayList<PollAnswer> pollReplies,
            boolean advertisementVideoExpired,
            long advertisementVideoId,
            CpiCampaignEvent cpiCampaignEvent) {

        this.token = token;
        this.version = version;
        this.advertisementExpired = advertisementExpired;
        this.advertisementId = advertisementId;
        this.events = events;
        this.eventRemoteId = eventRemoteId;
        this.cityName = cityName;
        this.stateName = stateName;
        this.countryName = countryName;
        this.neighborhood = neighborhood;
        this.stateId = stateId;
        this.cityId = cityId;
        this.timeZoneOffset = timeZoneOffset;
        this.unixTime = unixTime;
        this.pollAnswers = pollReplies;
        this.advertisementVideoExpired = advertisementVideoExpired;
        this.advertisementVideoId = advertisementVideoId;
        this.cpiCampaignEvent = cpiCampaignEvent;
    }

    /**
     * Expects "latitude#longitude", so "-23.5#-46.6" sets latitude "-23.5" and longitude "-46.6".
     * Null or empty input, any count of parts other than two, or an empty part leaves both fields
     * unchanged. String.split drops trailing empty parts, so "1.0#" gives one part and is rejected
     * by the length check. "#2.0" gives two parts but fails the empty check.
     */
    public void setLocation(String userLocation) {
        Logger.d("Location: " + userLocation);

        if (!TextUtils.isEmpty(userLocation)) {
            String[] position = userLocation.split("#");

            if (position.length != 2) {
                return;
            }

            String latitude = position[0];
            String longitude = position[1];

            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                return;
            }

            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Each setter overwrites one value and returns this for chaining. A builder can be reused, and
     * requests built from it then share the same list objects.
     */
    public static class Builder {
        public String token;
        public String version;
        private long eventRemoteId;
        private long advertisementId;
        public String cityName;
        public String stateName;
        public String countryName;
        public String neighborhood;
        public long cityId;
        public long stateId;
        public long unixTime;
        public int timeZoneOffset;
        public ArrayList<PollAnswer> pollReplies;
        private ArrayList<Event> events;
        private boolean advertisementExpired;
        private boolean advertisementVideoExpired;
        private long advertisementVideoId;
        private CpiCampaignEvent cpiCampaignEvent;

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder advertisementExpired(boolean isAdvertisementExpired) {
            this.advertisementExpired = isAdvertisementExpired;
            return this;
        }

        public Builder advertisementId(long adId) {
            this.advertisementId = adId;
            return this;
        }

        public Builder events(ArrayList<Event> events) {
            this.events = events;
            return this;
        }

        public Builder eventRemoteId(long adEventId) {
            this.eventRemoteId = adEventId;
            return this;
        }

        public Builder cityName(String city) {
            this.cityName = city;
            return this;
        }

        public Builder stateName(String state) {
            this.stateName = state;
            return this;
        }

        public Builder cityId(long city) {
            this.cityId = city;
            return this;
        }

        public Builder stateId(long state) {
            this.stateId = state;
            return this;
        }

        public Builder countryName(String country) {
            this.countryName = country;
            return this;
        }

        public Builder neighborhood(String neighborhood) {
            this.neighborhood = neighborhood;
            return this;
        }

        public Builder unixTime(long unixTime) {
            this.unixTime = unixTime;
            return this;
        }

        public Builder timeZone(int timeZoneOffset) {
            this.timeZoneOffset = timeZoneOffset;
            return this;
        }

        public Builder pollReplies(ArrayList<PollAnswer> pollReplies) {
            this.pollReplies = pollReplies;
            return this;
        }

        public Builder advertisementVideoExpired(boolean advertisementVideoExpired) {
            this.advertisementVideoExpired = advertisementVideoExpired;
            return this;
        }

        public Builder advertisementVideoId(long advertisementVideoId) {
            this.advertisementVideoId = advertisementVideoId;
            return this;
        }

        public Builder cpiCampaignEvent(CpiCampaignEvent cpiCampaignEvent) {
            this.cpiCampaignEvent = cpiCampaignEvent;
            return this;
        }

        /**
         * Arguments go in the constructor's order, not the field order here; for example, cityId
         * precedes stateId, and pollReplies follows timeZoneOffset.
         */
        public SyncRequest build() {
            return new SyncRequest(
                    token,
                    version,
                    advertisementExpired,
                    advertisementId,
                    events,
                    eventRemoteId,
                    cityName,
                    stateName,
                    countryName,
                    neighborhood,
                    cityId,
                    stateId,
                    unixTime,
                    timeZoneOffset,
                    pollReplies,
                    advertisementVideoExpired,
                    advertisementVideoId,
                    cpiCampaignEvent
            );
        }
    }
}
