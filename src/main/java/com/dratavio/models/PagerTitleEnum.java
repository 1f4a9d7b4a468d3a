/*
 * Two pager titles, each backed by a string resource that toString resolves through the
 * application context on every call.
 */
package com.dratavio.models;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;

public enum PagerTitleEnum {
    ACTIVE(R.string.fragment_redemption_pager_active),
    INACTIVE(R.string.fragment_redemption_pager_inactive);

    private final int titleRes;

    PagerTitleEnum(final int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public String toString() {
        return DrataVioApplication.getContext().getResources().getString(this.titleRes);
    }
}
