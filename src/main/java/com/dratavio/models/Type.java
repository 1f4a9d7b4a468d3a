/*
 * Gson and Serializable holder pairing an integer type code with its description and an integer
 * status.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Type implements Serializable {

    @SerializedName(value = "type_code")
    public int typeCode;

    @SerializedName(value = "description")
    public String description;

    @SerializedName(value = "status")
    public int status;
}
