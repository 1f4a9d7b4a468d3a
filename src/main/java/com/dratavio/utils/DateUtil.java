/*
 * Formats a Date as day/month/two-digit-year text, or as day/month/four-digit-year with 24-hour
 * hours and minutes.
 */
package com.dratavio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getDateFormated(Date date) {
        return new SimpleDateFormat("dd/MM/yy").format(date);
    }

    public static String getDateHourFormated(Date date){
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
    }
}
