/*
 * Assigns each notification kind a numeric string code, from "0" to "3".
 */
package com.dratavio.models;

public enum NotificationTypeEnum {
    BALANCE("0"),
    USER_VOICE("1"),
    ADMIN_MESSAGE("2"),
    INVITE_BONUS("3");

    public String type;

    NotificationTypeEnum(String type) {
        this.type = type;
    }
}
