/*
 * Status values for a redemption, each linking a label string resource to a display color
 * resource.
 */
package com.dratavio.models;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;

public enum TypeRedeemStatusEnum {
    USED(R.string.enum_redeem_used, R.color.text_quaternary),
    REJECTED(R.string.enum_redeem_rejected, R.color.text_primary_red),
    PENDING(R.string.enum_redeem_pending, R.color.text_primary_yellow);

    private int statusRes;
    private int colorRes;

    TypeRedeemStatusEnum(int statusRes, int colorRes) {
        this.statusRes = statusRes;
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    @Override
    public String toString() {
        // Resolves the label through the application context on each call, so the text follows the
        // app's current resources.
        return DrataVioApplication.getContext().getResources().getString(statusRes);
    }
}
