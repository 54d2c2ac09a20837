/*
 * Stand-in for the mjet framework's StringUtils: the two string checks the app calls.
 */
package com.huawei.mjet.utility;

public class StringUtils {

    /** True when the text is non-empty and made of decimal digits only. */
    public static boolean isDigit(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True for null, "", blank text and the text "null". */
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }
}
