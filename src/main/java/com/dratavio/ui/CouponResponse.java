/*
 * Gson maps the JSON "active" and "inactive" arrays into two lists of coupons. The class is also
 * Serializable.
 */
package com.dratavio.ui;

import com.dratavio.models.Coupon;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CouponResponse implements Serializable{
    @SerializedName("active")
    public List<Coupon> activeCuponList;
    @SerializedName("inactive")
    public List<Coupon> inactiveCuponList;
}
