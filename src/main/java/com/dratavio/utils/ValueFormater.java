/*
 * Formats a double with two decimals and grouping, e.g. 1234.5 as "1,234.50".
 */
package com.dratavio.utils;

public class ValueFormater {

    public static String formatDouble(double value) {
        return String.format("%1$,.2f", value);
    }

}
