/*
 * Serializable holder for a list of CalendarDataItem entries behind a plain getter and setter; the
 * list stays null until set.
 */
package ctrip.android.common.calendar;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 日历组件Data
 */
public class CalendarData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 日历项
     */
    private List<CalendarDataItem> list;

    public List<CalendarDataItem> getList() {
        return list;
    }

    public void setList(List<CalendarDataItem> list) {
        this.list = list;
    }
}
