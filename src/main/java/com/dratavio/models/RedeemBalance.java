/*
 * Data holder mapped to JSON by Gson, with no database table. carrier_id is read as a numeric
 * operator id, and the amount is kept as text.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

public class RedeemBalance {

    @SerializedName("value")
    public String value;

    @SerializedName("carrier_id")
    public long phoneOperatorId;

    @SerializedName("phone")
    public String phoneNumber;

    @SerializedName("phone_area_code")
    public String phoneAreaCode;

    @SerializedName("device")
    public Device device;

    @SerializedName("token")
    public String token;
}
