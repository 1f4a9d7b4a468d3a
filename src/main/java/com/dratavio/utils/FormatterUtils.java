/*
 * Static helpers that strip, split and mask phone numbers and emails at fixed character positions.
 */
package com.dratavio.utils;

public class FormatterUtils {
    public static String getDDDNumber(String phone) {
        String number = removeSpecialCharacteres(phone);

        // For example, "(11) 9876-5432" is stripped to "1198765432", which gives "11".
        return number.substring(0, 2);
    }

    public static String getPhoneFormated(String ddd, String phone) {
        return phone.substring(0, 4) + "-" + phone.substring(4, phone.length());
    }

    public static String getPhoneFormated(String phone) {
        return phone.substring(0, 4) + "-" + phone.substring(4, phone.length());
    }

    public static String getPhoneCompleatFormated(String phone) {
        return phone.substring(0, 2) + " " + phone.substring(2, 6) + "-" + phone.substring(6, phone.length());
    }

    public static String getPhoneFormatedSpecial(String phone) {
        // Replaces every occurrence of the text at positions 5 to 9, so "11987654321" becomes
        // "11987*****1"; the input needs at least 10 characters.
        return phone.replace(phone.substring(5, 10), "*****");
    }

    public static String removeSpecialCharacteres(String phone) {
        return phone.replaceAll("(-)", "")
                .replaceAll(" ", "")
                .replaceAll("[(]", "")
                .replaceAll("[)]", "");
    }

    public static String getFormatedEmail(String email) {
        int index = email.indexOf("@");

        return email.substring(0, Math.min(2, index)) + "*****" + email.substring(index);
    }
}
