/*
 * Holds app-wide constants, including the status strings stored on coin and payment entries. It
 * also provides small string helpers for email keys, dash-separated counts and checking whether a
 * date string is from today.
 */
package com.torrafen.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Constant {
    /**
     * Sixty-two characters: upper-case letters, digits and lower-case letters.
     */
    public static String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789" + "abcdefghijklmnopqrstuvwxyz";
    public static int REFER_POINT = 50;
    public static double PAYMENT_DOLLER = 20000.0;

    public static String currency = "$";
    public static String request = "solicitado";
    public static String claim = "reclamado";
    public static String pending = "Pendiente";

    public static String encodeUserEmail(String userEmail) {
        // Replaces every dot with a comma, so "a.b" becomes "a,b"; decodeUserEmail applies the
        // reverse replacement.
        return userEmail.replace(".", ",");
    }

    public static String decodeUserEmail(String userEmail) {
        return userEmail.replace(",", ".");
    }

    public static int getCount(String value) {
        String[] splitStr = value.split(String.valueOf('-'));
        // Returns the fourth dash-separated field as an int, so "x-y-z- 3 " gives 3. It throws
        // when there are fewer than four fields or when that field is not a number.
        return Integer.parseInt(splitStr[3].trim());
    }

    public static Boolean dateSpinCount(String getdate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String date = simpleDateFormat.format(new Date());
        // A prefix match against today's date in dd-MM-yyyy, so a value with extra text after the
        // date still counts as today.
        if (getdate.startsWith(date)) {
            return true;
        } else {
            return false;
        }
    }
}
