/*
 * Gson-mapped invited-friend record with phone, name, bonus flag, fund and email. It is
 * Serializable, so instances can pass through Java serialization.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendInvited  implements Serializable {

    @SerializedName("full_phone")
    public String fullPhone;

    @SerializedName("name")
    public String name;

    @SerializedName("has_invite_bonus")
    public boolean hasInviteBonus;

    @SerializedName("fund")
    public long fund;

    @SerializedName("email")
    public String email;

}
