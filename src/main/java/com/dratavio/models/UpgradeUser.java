/*
 * Gson and Serializable holder pairing a token with a Device object under the keys "token" and
 * "device".
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeUser implements Serializable {

    @SerializedName(value = "token")
    public String token;

    @SerializedName(value = "device")
    public Device device;
}
