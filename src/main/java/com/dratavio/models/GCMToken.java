/*
 * Gson-mapped pairing of a user token, a push token and an IMEI. The userToken field uses the JSON
 * key "token".
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

public class GCMToken {

    @SerializedName("token")
    public String userToken;

    @SerializedName("gcm_token")
    public String gcmToken;

    @SerializedName("imei")
    public String imei;

}
