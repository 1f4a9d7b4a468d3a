/*
 * Gson-mapped event holding a long timestamp and an integer type.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

public class Event {

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("event_type")
    public int eventType;
}
