package ctrip.foundation.util;

import java.util.Calendar;

/** Stand-in for the platform foundation's date helpers. */
public class DateUtil {

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }
}
