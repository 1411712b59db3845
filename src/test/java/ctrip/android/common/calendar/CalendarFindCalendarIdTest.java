/*
 * Tests CalendarFindCalendarId.insertEvent against a fake calendar ContentProvider registered
 * under the system calendar authority, with candidate ids supplied through the remote config map.
 * The fake accepts only ids in its static list, so the test can see which ids insertEvent tries,
 * in what order, and what it reports in its result JSON. The calls must run in sequence: the
 * second call checks that the id that worked before is tried first.
 */
package ctrip.android.common.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

@RunWith(RobolectricTestRunner.class)
public class CalendarFindCalendarIdTest {

    /** A calendar provider that holds the given calendars and refuses events for any other. */
    public static class Calendars extends ContentProvider {
        /**
         * These lists are static so the test can fill them before Robolectric instantiates the
         * provider. ids holds the accepted calendar ids, and events holds a copy of each accepted
         * row.
         */
        static List<String> ids = new ArrayList<>();
        static List<ContentValues> events = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Fails any insert whose calendar id is not accepted, which is how insertEvent detects a
         * wrong id. On success it returns the given URI with the running row count appended, so
         * the first insert ends in events/1.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            String id = values.getAsString(CalendarContract.Events.CALENDAR_ID);
            if (!ids.contains(id)) {
                throw new IllegalArgumentException("no calendar " + id);
            }
            events.add(new ContentValues(values));
            return Uri.withAppendedPath(uri, String.valueOf(events.size()));
        }

        /**
         * The remaining operations do nothing, since the test needs only insert.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The event carries no calendar id; insertEvent fills one in for each id it tries.
     */
    private ContentValues event(String title) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, 1000L);
        return values;
    }

    @Test
    public void insertsWithFirstWorkingIdAndTriesItFirstNextTime() throws Exception {
        // Only 7 is accepted while the config lists 2 and 7, so insertEvent must fail on earlier
        // ids first.
        Calendars.ids = new ArrayList<>(Arrays.asList("7"));
        Calendars.events.clear();
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        CtripMobileConfigManager.CONFIGS.put("SystemCalendarEventConfig",
                new CtripMobileConfigManager.CtripMobileConfigModel("SystemCalendarEventConfig", "{\"calendarIds\":[\"2\",\"7\"]}"));
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        CalendarFindCalendarId.InsertResult first = CalendarFindCalendarId.insertEvent(resolver, CalendarContract.Events.CONTENT_URI, event("trip"));
        assertEquals("7", first.calendarId);
        assertEquals("content://com.android.calendar/events/1", first.uri.toString());
        JSONObject json = new JSONObject(first.resultJson);
        // readyIds puts 1 ahead of the config's ids, and availIndex 2 is the position of 7 in that
        // list. The failure for id 1 is logged first in exceptionMsg.
        assertEquals(2, json.getInt("availIndex"));
        assertEquals("[1, 2, 7]", json.getString("readyIds"));
        assertTrue(json.getString("exceptionMsg").startsWith(";id=1,java.lang.IllegalArgumentException"));
        assertEquals("trip", Calendars.events.get(0).getAsString(CalendarContract.Events.TITLE));

        CalendarFindCalendarId.InsertResult second = CalendarFindCalendarId.insertEvent(resolver, CalendarContract.Events.CONTENT_URI, event("meeting"));
        json = new JSONObject(second.resultJson);
        assertEquals(0, json.getInt("availIndex"));
        // 7 now leads the list, so the insert succeeds at index 0 and no failure is logged.
        assertEquals("[7, 1, 2]", json.getString("readyIds"));
        assertEquals("", json.getString("exceptionMsg"));
        assertEquals(2, Calendars.events.size());

        // no calendar takes the event: no id, no uri, every failure reported
        Calendars.ids.clear();
        CalendarFindCalendarId.InsertResult none = CalendarFindCalendarId.insertEvent(resolver, CalendarContract.Events.CONTENT_URI, event("x"));
        assertNull(none.calendarId);
        assertNull(none.uri);
        // When no id works, availIndex is left out of the JSON rather than given a value.
        assertFalse(new JSONObject(none.resultJson).has("availIndex"));
    }
}
