/*
 * Gson-mapped response envelope carrying a numeric status code, a message, a typed result and a
 * Transaction.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

public class GNTResponse<T> {
    @SerializedName("code")
    public long code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public T result;
    @SerializedName("transaction")
    public Transaction transaction;
}
