package com.norvolio.util;

public class CommonUtil {

    /**
     * True only for a non-empty string of decimal digits, e.g. a level number "12"; an endless
     * mode name, an empty string or null gives false.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
