package ctrip.android.common.calendar;

import java.util.List;

/**
 * Remote config "SystemCalendarEventConfig": extra calendar ids to try when inserting an event.
 */
public class SystemCalendarEventConfigModel {
    public List<String> calendarIds;
}
