/*
 * Gson-mapped device description made of string fields: identifiers, push token, app version,
 * model, platform and OS version.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("imei")
    public String imei;

    @SerializedName("gcm_token")
    public String gcmToken;

    @SerializedName("app_version")
    public String appVersion;

    @SerializedName("model")
    public String model;

    @SerializedName("platform")
    public String platform;

    /**
     * OSVersion uses the JSON key "version".
     */
    @SerializedName("version")
    public String OSVersion;

}
