/*
 * Gson-mapped campaign event record. One constructor fills id, type and time, the other fills
 * credits and status, and every field left unset stays null.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

public class CpiCampaignEvent {

    @SerializedName("id")
    public Long id;

    @SerializedName("event_type")
    public String eventType;

    @SerializedName("time")
    public Long time;

    @SerializedName("credits")
    public Long credits;

    @SerializedName("status")
    public String status;

    public CpiCampaignEvent(Long id, String eventType, Long time) {
        this.id = id;
        this.eventType = eventType;
        this.time = time;
    }

    public CpiCampaignEvent(Long credits, String status) {
        this.credits = credits;
        this.status = status;
    }
}
