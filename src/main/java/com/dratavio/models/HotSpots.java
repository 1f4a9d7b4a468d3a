/*
 * Gson-mapped named location holding latitude, longitude and a radius; it implements Serializable.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotSpots implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("latitude")
    public double lat;
    @SerializedName("longitude")
    public double lng;
    @SerializedName("radius")
    public float radius;
}
