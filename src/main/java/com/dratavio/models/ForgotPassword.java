/*
 * Gson-mapped object holding a single string under key "email".
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

public class ForgotPassword {

    @SerializedName("email")
    public String email;
}
