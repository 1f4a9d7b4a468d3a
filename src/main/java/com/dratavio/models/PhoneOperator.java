/*
 * Gson-mapped operator whose credit values arrive as strings. formatValues builds a parallel
 * display list from them only once, and toString returns the name.
 */
package com.dratavio.models;

import android.content.Context;

import com.dratavio.R;
import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.ArrayList;

public class PhoneOperator {

    @SerializedName("_id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("values")
    public ArrayList<String> minValueOfCredits;
    public ArrayList<String> minValuesOfCreditsFormated;
    private boolean valuesNotFormated = true;

    @Override
    public String toString() {
        return name;
    }

    /**
     * Works only on the first call. Each value is parsed as a double, turned into a rounded count
     * of hundredths and also formatted as currency in the context's locale, and both are fed to a
     * string resource. For example "12.5" gives 1250 and the locale's currency text for 12.5. A
     * non-numeric value throws NumberFormatException.
     */
    public void formatValues(Context context) {
        if (valuesNotFormated) {
            minValuesOfCreditsFormated = new ArrayList<>();
            for (String minValue : minValueOfCredits) {
                NumberFormat format =
                        NumberFormat.getCurrencyInstance(
                        context.getResources().getConfiguration().locale);
                Double dMinValue = Double.parseDouble(minValue);
                String alteredTotalvalue = context.getString(R.string.spinner_item_value_to_recover_value, (int) Math.round(dMinValue * 100), format.format(dMinValue));
                minValuesOfCreditsFormated.add(alteredTotalvalue);
            }
            valuesNotFormated = false;
        }
    }
}
