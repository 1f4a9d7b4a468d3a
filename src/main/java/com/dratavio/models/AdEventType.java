/*
 * Ad event kinds with integer codes 0 to 5. getAdEventType scans values in order: 4 gives LINK,
 * and an unknown code such as 9 gives null.
 */
package com.dratavio.models;

public enum  AdEventType {

    VIEW(0),
    CLICK(1),
    CALL(2),
    SHARE(3),
    LINK(4),
    INSTALL(5);

    public int type;

    AdEventType(int type) {
        this.type = type;
    }

    public static AdEventType getAdEventType(int type) {
        for (AdEventType adEventType : AdEventType.values()) {
            if(type == adEventType.type)
                return adEventType;
        }
        return null;
    }
}
