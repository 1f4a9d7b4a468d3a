/*
 * Plain coupon record filled by Gson, with each field read from the JSON key named in its
 * @SerializedName. Serializable lets a whole Coupon be passed around as one object.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Coupon implements Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public Type type;

    /**
     * How the JSON value becomes a Date depends on the date settings of the Gson instance that
     * parses it.
     */
    @SerializedName("expiration_date")
    public Date exprirationDate;

    @SerializedName("code")
    public String code;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("redeem_phone")
    public String redeemPhone;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("logo_url")
    public String logoUrl;

    @SerializedName("user_id")
    public long userId;
}
