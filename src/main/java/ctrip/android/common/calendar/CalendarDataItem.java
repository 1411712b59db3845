/*
 * Serializable bean for one calendar event: title, description, location, start and end times as
 * longs, an alarm flag and a reminder offset. Every setter stores its value unchecked.
 */
package ctrip.android.common.calendar;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 日历项
 */

public class CalendarDataItem implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 描述
     */
    private String description;
    /**
     * 结束时间
     */
    long end;
    private String location;
    /**
     * 是否有提醒
     */
    boolean hasAlarm;
    /**
     * Reminder offset in minutes. Like end and hasAlarm it is package-private, so same-package
     * code can set it without the setter. It defaults to 0 and is not tied to hasAlarm.
     */
    int remindMinutes;
    /**
     * 开始时间
     */
    private long start;

    /**
     * 标题
     */
    private String title;

    public String getDescription() {
        return description;
    }
    public long getEnd() {
        return end;
    }
    public String getLocation() {
        return location;
    }
    public int getRemindMinutes() {
        return remindMinutes;
    }
    public long getStart() {
        return start;
    }
    public String getTitle() {
        return title;
    }
    public boolean isHasAlarm() {
        return hasAlarm;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * No check is made that end falls after start.
     */
    public void setEnd(long end) {
        this.end = end;
    }
    public void setHasAlarm(boolean hasAlarm) {
        this.hasAlarm = hasAlarm;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setRemindMinutes(int remindMinutes) {
        this.remindMinutes = remindMinutes;
    }
    public void setStart(long start) {
        this.start = start;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
