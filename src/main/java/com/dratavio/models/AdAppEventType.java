/*
 * Ad app event kinds, each holding its lowercase string code in type.
 */
package com.dratavio.models;

public enum AdAppEventType {

    EXPIRED("expired"),
    INSTALLED("installed"),
    CLICKED("clicked"),
    ALREADY_INSTALLED("already_installed");

    public String type;

    AdAppEventType(String type) {
        this.type = type;
    }

}
