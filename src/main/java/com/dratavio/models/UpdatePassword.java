/*
 * Gson and Serializable holder carrying a token with the current and new password; newPassword
 * maps to the key "new_password".
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdatePassword implements Serializable {

    @SerializedName(value = "token")
    public String token;

    @SerializedName(value = "password")
    public String password;

    @SerializedName(value = "new_password")
    public String newPassword;
}
