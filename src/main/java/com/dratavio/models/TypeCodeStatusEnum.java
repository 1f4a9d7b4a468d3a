/*
 * Status values for a code, each pairing a string resource for its label with a color resource
 * used to show it.
 */
package com.dratavio.models;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;

public enum TypeCodeStatusEnum {
    USED(R.string.fragment_redemption_used, R.color.text_quaternary_black),
    UNUSED(R.string.fragment_redemption_unavaliable, R.color.text_quaternary),
    EXPIRED(R.string.fragment_redemption_expired, R.color.text_quaternary_black);

    private int statusRes;
    private int colorRes;

    TypeCodeStatusEnum(int statusRes, int colorRes) {
        this.statusRes = statusRes;
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    @Override
    public String toString() {
        // The label is looked up on every call through the application context, so that context
        // must be available and the text follows the current resources.
        return DrataVioApplication.getContext().getResources().getString(statusRes);
    }
}
