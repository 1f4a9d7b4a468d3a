/*
 * Gson-mapped login payload carrying the login, the password and a Device record.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

public class Login {

    @SerializedName("login")
    public String login;
    @SerializedName("password")
    public String password;
    @SerializedName("device")
    public Device device;
}
