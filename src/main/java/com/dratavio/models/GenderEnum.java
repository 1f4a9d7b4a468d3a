/*
 * Maps each gender to two string resources, a display label and a one-letter initial, and resolves
 * them through the application context each time they are read.
 */
package com.dratavio.models;

import android.content.Context;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;

public enum GenderEnum {
    MALE(R.string.form_gender_male, R.string.enum_gender_male_initial),
    FEMALE(R.string.form_gender_female, R.string.enum_gender_female_initial),
    OTHERS(R.string.form_gender_other, R.string.enum_gender_other_initial);

    private int text;
    private int genderInitial;

    GenderEnum(int text, int genderInitial) {
        this.text = text;
        this.genderInitial = genderInitial;
    }

    public String getGenderInitial() {
        return DrataVioApplication.getContext().getResources().getString(genderInitial);
    }

    @Override
    public String toString() {
        return DrataVioApplication.getContext().getResources().getString(text);
    }

    /**
     * Compares the input with the resource initials for male and female and returns the matching
     * list position, which follows the constant order. A null or unrecognised value, including the
     * other initial, falls through to 2.
     */
    public static int getPosition(Context context, String gender) {
        String maleInitials = context.getString(R.string.enum_gender_male_initial);
        String femaleInitials = context.getString(R.string.enum_gender_female_initial);
        if (maleInitials.equals(gender)) {
            return 0;
        } else if (femaleInitials.equals(gender)) {
            return 1;
        } else {
            return 2;
        }
    }
}
