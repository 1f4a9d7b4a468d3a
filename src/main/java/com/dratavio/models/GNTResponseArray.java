package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An Array response, holding either a full list ({@link #result}) or locations ({@link #locations})
 */
public class GNTResponseArray<T> {
    @SerializedName("code")
    public long code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ArrayList<T> result;
    /**
     * Holds location responses in place of result; an absent key leaves its list null.
     */
    @SerializedName("locations")
    public ArrayList<T> locations;
}
