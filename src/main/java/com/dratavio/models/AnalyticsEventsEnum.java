/*
 * Fixed catalogue of analytics events, each pairing a category with an action string, grouped by
 * category: ads, signup, login, redeem, config, logout, permissions and device_datetime. The two
 * public final fields carry the values, so renaming a constant leaves the category and action
 * strings unchanged.
 */
package com.dratavio.models;

public enum AnalyticsEventsEnum {

    EVENT_ADS_CANCEL("ads", "cancel"),

    EVENT_ADS_DISPLAY("ads", "display"),

    EVENT_ADS_CLICK("ads", "click"),

    EVENT_ADS_OPEN_URL("ads", "openurl"),

    EVENT_ADS_CALL("ads", "call"),

    /**
     * The action string for this constant is "execute"; the constant's name does not appear in its
     * values.
     */
    EVENT_ADS_SHARE("ads", "execute"),

    EVENT_ADS_LOCATION("ads", "location"),

    EVENT_ADS_NOADS("ads", "noads"),

    EVENT_ADS_TIME("ads", "time"),

    EVENT_ADS_REQUEST("ads", "request"),

    EVENT_ADS_EARN("ads", "earn"),

    EVENT_ADS_ERROR("ads", "error"),

    SIGNUP_VALIDATION("signup", "validation"),

    SIGNUP_SUCCESS("signup", "success"),

    LOGIN_VALIDATION("login", "validation"),

    LOGIN_SUCCESS("login", "success"),

    REDEEM_VALIDATION("redeem", "validation"),

    REDEEM_SUCCESS("redeem", "success"),

    CONFIG_CARRIER("config", "carrier"),

    CONFIG_PASSWORD("config", "password"),

    LOGOUT_CANCEL("logout", "cancel"),

    LOGOUT_SUCCESS("logout", "success"),

    PERMISSIONS_GRANTED("permissions", "permission_granted"),

    DEVICE_TIME_INCORRECT("device_datetime", "datetime_incorrect"),

    DEVICE_TIME_FIXED("device_datetime", "datetime_fixed"),;

    public final String category;
    public final String action;

    AnalyticsEventsEnum(String category, String action) {
        this.category = category;
        this.action = action;
    }
}
