/*
 * Gson holder for a transaction record; several JSON keys differ from field names, such as "_id"
 * for id, "client" for userId and "phone" for phoneNumber.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

public class Transaction {

    @SerializedName(value = "done")
    public boolean done;

    @SerializedName(value = "_id")
    public String id;

    @SerializedName(value = "value")
    public int value;

    @SerializedName(value = "client")
    public String userId;

    @SerializedName(value = "phone")
    public String phoneNumber;
    
    @SerializedName(value = "phoneOperator")
    public String phoneOperator;
}
