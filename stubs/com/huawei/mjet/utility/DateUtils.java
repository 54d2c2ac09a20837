/*
 * Stand-in for the mjet framework's DateUtils: date/text conversion with SimpleDateFormat.
 */
package com.huawei.mjet.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Parses text with the pattern; null when the text is empty or does not match. */
    public static Date string2Date(String text, String pattern) {
        if (text == null || text.length() == 0 || pattern == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            LogTools.e("DateUtils", "[Method:string2Date] " + e.getMessage());
            return null;
        }
    }

    /** Formats the date with the pattern; "" for a null date. */
    public static String date2String(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
