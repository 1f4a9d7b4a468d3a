/*
 * Serializable Gson data holder with no table. Unlike RedeemBalance, the carrier is a text value
 * here, not a numeric id.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemPush implements Serializable {

    @SerializedName("value")
    public String value;

    @SerializedName("carrier")
    public String phoneOperator;

    @SerializedName("phone")
    public String phoneNumber;
}
