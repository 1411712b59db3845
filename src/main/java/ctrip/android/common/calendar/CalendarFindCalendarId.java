/*
 * Inserts a calendar event by trying candidate calendar ids in order until a ContentResolver
 * insert does not throw. getReadyIds builds the candidates: the id saved in CTStorage, then "1",
 * then "2", then ids from the remote "SystemCalendarEventConfig" entry. The first id that works is
 * saved back, so the next call tries it first. The caller gets an InsertResult holding the
 * insert's Uri, the chosen id and a JSON summary of the attempts.
 */
package ctrip.android.common.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class CalendarFindCalendarId {
    /**
     * Used both as the ContentValues column name and as the storage key for the saved id.
     */
    private static final String CALENDAR_ID = "calendar_id";

    private static final String DEFAULT_ID = "1";
    private static final List<String> DEFAULT_EXT_IDS;
    private static final String SYSTEM_CALENDAR_ID_DOMAIN = "system_calendar_id";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        AppMethodBeat.i(5191);
        // Fixed-size list of extension ids tried after DEFAULT_ID.
        DEFAULT_EXT_IDS = Arrays.asList("2");
        AppMethodBeat.o(5191);
    }

    /**
     * All three arguments must be non-null, or a RuntimeException is thrown. values is changed in
     * place: its calendar_id ends up holding the last id tried.
     */
    public static InsertResult insertEvent(ContentResolver resolver, Uri uri, ContentValues values) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resolver, uri, values}, null, changeQuickRedirect, true,
                19912, new Class[]{ContentResolver.class, Uri.class, ContentValues.class});
        if (proxyResult.isSupported) {
            return (InsertResult) proxyResult.result;
        }
        InsertResult result = null;
        AppMethodBeat.i(5178);
        if (resolver == null || uri == null || values == null) {
            RuntimeException exception = new RuntimeException("params is null");
            AppMethodBeat.o(5178);
            throw exception;
        }
        Set<String> readyIds = getReadyIds();
        StringBuilder stringBuilder = new StringBuilder();
        // i counts failed attempts; the break on success skips i++, so i becomes the zero-based
        // index of the winning id. For readyIds [1, 2, 5], with 1 throwing and 2 succeeding,
        // availIndex is 1 and calendarId is "2".
        int i = 0;
        String availId = null;
        Uri lastUri = null;
        for (String id : readyIds) {
            try {
                values.put(CALENDAR_ID, id);
                // Only a thrown exception counts as failure; a null return still marks the id as
                // available and saves it.
                lastUri = resolver.insert(uri, values);
                availId = id;
                saveLastId(id);
                break;
            } catch (Exception e) {
                // Each failure adds a segment such as ";id=1,<exception text>" to exceptionMsg.
                stringBuilder.append(";")
                        .append("id=")
                        .append(id)
                        .append(",")
                        .append(e.toString());
            }
            i++;
        }
        JSONObject jsonObject = new JSONObject() ;
        try {
            // availIndex and calendarId are written only when some id worked; if all fail, the
            // result has a null uri and a null calendarId.
            if (!TextUtils.isEmpty(availId)) {
                jsonObject.put("availIndex", i);
                jsonObject.put("calendarId", availId);
            }
            jsonObject.put("exceptionMsg", stringBuilder.toString());
            jsonObject.put("readyIds", readyIds.toString());
        } catch (Exception e) {
        }
        result = new InsertResult(lastUri, availId, jsonObject.toString());
        AppMethodBeat.o(5178);
        return result;
    }

    /**
     * 获取存储的Id
     */
    private static String getLastSaveId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19915, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(5187);
        // Returns null when no id has been saved under this domain and key.
        String id = CTStorage.getInstance().get(SYSTEM_CALENDAR_ID_DOMAIN, CALENDAR_ID, null);
        AppMethodBeat.o(5187);
        return id;
    }

    /**
     * 获取待选择的Id
     */
    private static Set<String> getReadyIds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19913, new Class[0]);
        if (result.isSupported) {
            return (Set<String>) result.result;
        }
        AppMethodBeat.i(5181);
        // LinkedHashSet keeps first-seen order and drops repeats. If the saved id is "2", the
        // order is [2, 1] plus any remote ids, not [2, 1, 2].
        Set<String> readyIds = new LinkedHashSet<>();

        //曾经保存的ID
        String lastId = getLastSaveId();
        // A null or empty saved id is skipped, so the list then starts with DEFAULT_ID.
        if (!TextUtils.isEmpty(lastId)) {
            readyIds.add(lastId);
        }
        // 默认ID
        readyIds.add(DEFAULT_ID);
        //默认扩展ID
        readyIds.addAll(DEFAULT_EXT_IDS);
        //远程配置ID
        List<String> listRemote = getRemoteIds();
        // Remote ids go last; any already present keep their earlier place.
        if (listRemote != null && listRemote.size() > 0) {
            readyIds.addAll(listRemote);
        }
        AppMethodBeat.o(5181);
        return readyIds;
    }

    /**
     * 获取远程配置ID
     */
    private static List<String> getRemoteIds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19914, new Class[0]);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        AppMethodBeat.i(5185);
        try {
            // A null config model throws here and is caught below, which also yields an empty
            // list.
            String configContent = CtripMobileConfigManager.getMobileConfigModelByCategory("SystemCalendarEventConfig").configContent;
            if (configContent == null) {
                AppMethodBeat.o(5185);
                return new ArrayList<>();
            }
            SystemCalendarEventConfigModel configModel = JSON.parseObject(configContent, SystemCalendarEventConfigModel.class);
            if (configModel != null) {
                AppMethodBeat.o(5185);
                // calendarIds may itself be null; getReadyIds checks for null before adding.
                return configModel.calendarIds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(5185);
        return new ArrayList<>();
    }

    /**
     * 保存可用的Id
     * @param id 可用的日历Id
     */
    private static void saveLastId(String id) {
        if (PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 19916, new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(5189);
        CTStorage.getInstance().set(SYSTEM_CALENDAR_ID_DOMAIN, CALENDAR_ID, id, -1L);
        AppMethodBeat.o(5189);
    }

    /**
     * Carries the insert outcome: uri and calendarId are null when no candidate worked, and
     * resultJson always holds exceptionMsg and readyIds.
     */
    public static class InsertResult {
        public Uri uri;
        public String calendarId;
        public String resultJson;

        public InsertResult(Uri uri, String calendarId, String resultJson) {
            this.uri = uri;
            this.calendarId = calendarId;
            this.resultJson = resultJson;
        }
    }
}
