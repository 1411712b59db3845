package ctrip.foundation.util;

/** Stand-in for the platform foundation's string helpers. */
public class StringUtil {

    public static boolean emptyOrNull(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** 1 when the text is made of digits only, else 0. */
    public static int isNumString(String value) {
        if (emptyOrNull(value)) {
            return 0;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return 0;
            }
        }
        return 1;
    }

    public static boolean isEmpty(String value) {
        return emptyOrNull(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** Two nulls are equal; a null and a text are not. */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
