/*
 * String helpers that accept null instead of throwing.
 */
package com.ctrip.lib.speechrecognizer.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        // Two nulls are equal; null and "" are not.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 0 when the text is no integer.
     */
    public static int toInt(String text) {
        try {
            // The text is trimmed first, so " 12 " gives 12, while "1.5", "" or null (its
            // NullPointerException is caught) give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
