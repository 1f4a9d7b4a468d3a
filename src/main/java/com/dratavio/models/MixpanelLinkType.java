/*
 * Enum tying each link type to a page string, with a lookup from that string back to the type.
 */
package com.dratavio.models;

/**
 * Enum with all possible mixpanel links
 */
public enum MixpanelLinkType {
    INVITE("invite_page"),
    REDEEM("redeem_page"),
    SUPPORT("support_page"),
    DEFAULT("main_page");

    public String page;
    MixpanelLinkType(String page) {
        this.page = page;
    }

    /**
     * Looks for an exact match on page. Null or unknown input, such as "invite", yields DEFAULT.
     */
    public static MixpanelLinkType getType(String type) {
        if (type != null) {
            for (MixpanelLinkType linkType : values()) {
                if (linkType.page.equals(type)) {
                    return linkType;
                }
            }
        }
        return DEFAULT;
    }
}
