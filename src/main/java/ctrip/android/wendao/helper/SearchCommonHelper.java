package ctrip.android.wendao.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.WritableNativeMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.bus.Bus;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCountryType;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.service.abtest.CtripABTestingManager;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.business.citymapping.CTCityMappingUtils;
import ctrip.business.citymapping.CityMappingLocation;
import ctrip.business.hos.HMOSManager;
import ctrip.business.login.User;
import ctrip.business.map.CtripLatLng;
import ctrip.business.market.MSAUtil;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 通用帮助类（包含全局搜索帮助类）
 */

public class SearchCommonHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param cornerRadiusDip 返回背景 默认无边框
     * @return
     * @description: 返回android 图形资源
     */
    public static GradientDrawable getCoreDrawable(int colorResId, int cornerRadiusDip, boolean isColor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(colorResId), new Integer(cornerRadiusDip), new Byte(isColor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 41095, new Class[]{int.class, int.class, boolean.class});
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        AppMethodBeat.i(12897);
        GradientDrawable drawable = getCoreDrawable(colorResId, cornerRadiusDip, isColor, false);
        AppMethodBeat.o(12897);
        return drawable;
    }

    /**
     * @param period 日期偏移量 0：今天
     * @return
     * @description: 返回日期 支持偏移量 格式 yyyyMMdd
     */
    public static String getDate(int period) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(period)}, null, changeQuickRedirect, true, 41107, new Class[]{int.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12936);
        String date = getDate(period, "yyyyMMdd");
        AppMethodBeat.o(12936);
        return date;
    }

    /**
     * @param colorResId
     * @param cornerRadiusDip
     */
    public static void setBgColor(View view, String colorResId, int cornerRadiusDip) {
        if (PatchProxy.proxy(new Object[]{view, colorResId, new Integer(cornerRadiusDip)}, null, changeQuickRedirect, true, 41084, new Class[]{View.class, String.class, Integer.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(12876);
        setBgColor(view, colorResId, cornerRadiusDip, false);
        AppMethodBeat.o(12876);
    }

    /**
     * 设置背景颜色和背景形状
     *
     * @param cornerRadiusDip 返回背景 默认无边框
     * @return
     * @description:返回android 形状资源
     */
    public static GradientDrawable getCoreDrawable(int colorResId, int cornerRadiusDip,
                                                   boolean isColor, boolean topRadius) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(colorResId), new Integer(cornerRadiusDip), new Byte(isColor ? (byte) 1 : (byte) 0),
                        new Byte(topRadius ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 41096, new Class[]{int.class, int.class, boolean.class,
                        boolean.class});
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        AppMethodBeat.i(12900);
        GradientDrawable drawable = getCoreDrawable(colorResId, cornerRadiusDip, isColor, topRadius, false);
        AppMethodBeat.o(12900);
        return drawable;
    }

    /**
     * @param period         日期偏移量 0：今天
     * @param formatTemplate 支持格式化
     * @return
     * @description: 返回日期 支持偏移量
     */
    public static String getDate(int period, String formatTemplate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(period), formatTemplate}, null, changeQuickRedirect,
                true, 41108, new Class[]{int.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12940);
        DateFormat formatter = new SimpleDateFormat(formatTemplate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, period);
        String date = formatter.format(calendar.getTime());
        AppMethodBeat.o(12940);
        return date;
    }

    /**
     * @param colorResId      颜色值
     * @param cornerRadiusDip 圆角 dip
     * @param isColor         true 只描边 false 填充
     * @param topRadius       仅左上、右下两角为圆角
     * @param bottomRadius    仅上方两角为圆角
     * @return
     * @description: 返回背景
     */
    public static GradientDrawable getCoreDrawable(int colorResId, int cornerRadiusDip,
                                                   boolean isColor, boolean topRadius, boolean bottomRadius) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(colorResId), new Integer(cornerRadiusDip), new Byte(isColor ? (byte) 1 : (byte) 0),
                        new Byte(topRadius ? (byte) 1 : (byte) 0), new Byte(bottomRadius ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 41097, new Class[]{int.class, int.class,
                        boolean.class, boolean.class,
                        boolean.class});
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        AppMethodBeat.i(12903);
        GradientDrawable drawable = new GradientDrawable();
        /**
         * 上述代码设置了 drawable 的形状是矩形；
         * 可以通过 drawable.setShape 设置矩形、线性、椭圆形、环形。
         * GradientDrawable.OVAL 椭圆形 GradientDrawable.LINE 线形 GradientDrawable.RECTANGLE 矩形 GradientDrawable.RING 环形。
         */
        drawable.setShape(GradientDrawable.RECTANGLE);
        float cornerRadius = DeviceInfoUtil.getPixelFromDip(cornerRadiusDip);

        if (topRadius) {
            drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0,
                    cornerRadius, cornerRadius, 0, 0});

        } else if (bottomRadius) {
            drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    0, 0, 0, 0});
        } else {
            drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        }

        if (isColor) {
            drawable.setStroke(2, colorResId);
        } else {
            drawable.setColor(colorResId);
        }
        AppMethodBeat.o(12903);
        return drawable;
    }

    /**
     * @param systemColorStr
     * @param disableClick 为 true 时不设置按下态
     * @description:设置背景颜色
     */
    public static void setBgColor(View view, String systemColorStr, int cornerRadiusDip, boolean disableClick) {
        if (PatchProxy.proxy(new Object[]{view, systemColorStr, new Integer(cornerRadiusDip), new Byte(disableClick ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 41085, new Class[]{View.class, String.class, Integer.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(12877);
        setBgColor(view, systemColorStr, cornerRadiusDip, disableClick, 0, null);
        AppMethodBeat.o(12877);
    }

    /**
     * @param systemColorStr 填充色值
     * @param strokeWidth    边框宽度，大于0且有边框色值时带边框
     * @param strokeColorStr 边框色值
     * @description:设置背景颜色（可带边框）
     */
    public static void setBgColor(View view, String systemColorStr, int cornerRadiusDip, boolean disableClick, int strokeWidth, String strokeColorStr) {
        if (PatchProxy.proxy(new Object[]{view, systemColorStr, new Integer(cornerRadiusDip), new Byte(disableClick ? (byte) 1 : (byte) 0), new Integer(strokeWidth), strokeColorStr}, null, changeQuickRedirect, true, 41086, new Class[]{View.class, String.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(12880);
        try {
            StateListDrawable stateListDrawable = new StateListDrawable();
            if (!disableClick) {
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                        getCoreDrawable(Color.parseColor("#aaaaaa"), cornerRadiusDip, false));
            }
            if (!isStrEmpty(strokeColorStr) && strokeWidth > 0) {
                stateListDrawable.addState(new int[0], getCoreStrokeDrawable(parseColor(systemColorStr), cornerRadiusDip, parseColor(strokeColorStr), strokeWidth));
            } else {
                stateListDrawable.addState(new int[0], getCoreDrawable(Color.parseColor(systemColorStr), cornerRadiusDip, false));
            }
            view.setBackground(stateListDrawable);
        } catch (Exception e) {

        }
        AppMethodBeat.o(12880);
    }

    /**
     * 设置背景颜色和背景形状
     *
     * @param cornerRadius 返回背景 默认无边框
     * @return
     */
    public static GradientDrawable getCoreDrawable(String filcColorStr, int cornerRadius,
                                                   String strokeColorStr, int strokecorneredge) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filcColorStr, new Integer(cornerRadius), strokeColorStr, new Integer(strokecorneredge)}, null, changeQuickRedirect,
                true, 41099, new Class[]{String.class, int.class,
                        String.class, int.class});
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        AppMethodBeat.i(12910);
        GradientDrawable drawable = new GradientDrawable();
        /***
         * 上述代码设置了 drawable 的形状是矩形；
         * 可以通过 drawable.setShape 设置矩形、线性、椭圆形、环形。
         * GradientDrawable.OVAL 椭圆形
         * GradientDrawable.LINE 线形
         * GradientDrawable.RECTANGLE 矩形
         * GradientDrawable.RING 环形。
         */
        drawable.setShape(GradientDrawable.RECTANGLE);
        float cornerRad = DeviceInfoUtil.getPixelFromDip(cornerRadius);
        drawable.setCornerRadii(new float[]{cornerRad, cornerRad, cornerRad, cornerRad, cornerRad, cornerRad,
                DeviceInfoUtil.getPixelFromDip(1), DeviceInfoUtil.getPixelFromDip(1)});
        if (!isStrEmpty(filcColorStr)) {
            drawable.setColor(parseColor(filcColorStr));
        }
        drawable.setStroke(strokecorneredge, parseColor(strokeColorStr));
        AppMethodBeat.o(12910);
        return drawable;
    }

    /**
     * @param fillColor   中间填充色值
     * @param radius      四角圆角 dip
     * @param strokeColor 边框色值
     * @param strokeWidth 边框宽度
     * @description: 带边框的圆角背景
     * @return: Drawable
     */
    public static GradientDrawable getCoreStrokeDrawable(int fillColor, int radius, int strokeColor, int strokeWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(fillColor), new Integer(radius), new Integer(strokeColor), new Integer(strokeWidth)}, null, changeQuickRedirect, true, 41098, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        AppMethodBeat.i(12906);
        GradientDrawable drawable = new GradientDrawable();
        /***
         * 上述代码设置了 drawable 的形状是矩形；
         * 可以通过 drawable.setShape 设置矩形、线性、椭圆形、环形。
         * GradientDrawable.OVAL 椭圆形
         * GradientDrawable.LINE 线形
         * GradientDrawable.RECTANGLE 矩形
         * GradientDrawable.RING 环形。
         */
        drawable.setShape(GradientDrawable.RECTANGLE);
        float cornerRad = DeviceInfoUtil.getPixelFromDip(radius);
        drawable.setCornerRadii(new float[]{cornerRad, cornerRad, cornerRad, cornerRad, cornerRad, cornerRad,
                cornerRad, cornerRad});
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        AppMethodBeat.o(12906);
        return drawable;
    }

    /**
     * @description: 重新改变历史搜索跳转的sourceFrom
     * @return: java.lang.String
     * @throws:
     */
    public static String changeHistorySearchListSource(String url, int viewCityId, int viewDistrictId, String subSourceFrom) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(viewCityId), new Integer(viewDistrictId), subSourceFrom}, null, changeQuickRedirect, true, 41118, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12971);
        if (isStrEmpty(url)) {
            AppMethodBeat.o(12971);
            return url;
        }
        String listUrl = getSearchListSourceUrl(url, "search-history", viewCityId, viewDistrictId, subSourceFrom);
        if (!isStrEmpty(listUrl)) {
            AppMethodBeat.o(12971);
            return listUrl;
        }
        AppMethodBeat.o(12971);
        return url;
    }

    /**
     * @param strA
     * @param strB
     * @description: 忽略大小写判断字符串相等
     * @return: boolean
     * @throws:
     */
    public static boolean equalsIgnoreCase(String strA, String strB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strA, strB}, null, changeQuickRedirect, true, 41077, new Class[]{String.class, String.class});
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(12858);
        if (isStrEmpty(strA) || isStrEmpty(strB)) {
            AppMethodBeat.o(12858);
            return false;
        } else {
            boolean isEqual = strA.equalsIgnoreCase(strB);
            AppMethodBeat.o(12858);
            return isEqual;
        }
    }

    /**
     * @param writableNativeMap
     * @description: 向WritableNativeMap添加广告查询参数
     * @return: void
     * @throws:
     */
    public static void fillSearchAdParam(WritableNativeMap writableNativeMap) {
        if (PatchProxy.proxy(new Object[]{writableNativeMap}, null, changeQuickRedirect, true, 41110, new Class[]{WritableNativeMap.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(12947);
        if (writableNativeMap == null) {
            AppMethodBeat.o(12947);
            return;
        }
        writableNativeMap.putString("clientSystem", getOs());
        writableNativeMap.putString("oaId", getNotNullStr(getOaId()));
        writableNativeMap.putString("did", getDeviceIMEI());
        writableNativeMap.putString("androidId", getNotNullStr(getAndroidId()));
        writableNativeMap.putString("mac", getMac());
        writableNativeMap.putString("aaid", getNotNullStr(getAaid()));
        writableNativeMap.putString("ua", getUserAgent());
        AppMethodBeat.o(12947);
    }

    /**
     * @param receiveParamMap
     * @description: 搜索结果添加广告参数
     * @return: void
     * @throws:
     */
    public static void fillSearchResultParam(Map<String, String> receiveParamMap) {
        if (PatchProxy.proxy(new Object[]{receiveParamMap}, null, changeQuickRedirect, true, 41111, new Class[]{Map.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(12950); //为了拼接广告参数
        if (receiveParamMap == null) {
            AppMethodBeat.o(12950);
            return;
        }
        receiveParamMap.put("clientSystem", getOs());
        receiveParamMap.put("oaId", getNotNullStr(getOaId()));
        receiveParamMap.put("did", getDeviceIMEI());
        receiveParamMap.put("androidId", getNotNullStr(getAndroidId()));
        receiveParamMap.put("mac", getMac());
        receiveParamMap.put("aaid", getNotNullStr(getAaid()));
        receiveParamMap.put("ua", getUserAgent());
        AppMethodBeat.o(12950);
    }

    /**
     * @param tmkeyWord
     * @description: 搜索词格式化 用于历史存储（去除首尾空格 过滤连续空格为一个空格）
     * @return: java.lang.String
     * @throws:
     */
    public static String formatSearchKeywordToHistory(String tmkeyWord) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tmkeyWord}, null, changeQuickRedirect, true, 41114, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12957);
        try {
            if (isStrEmpty(tmkeyWord)) {
                AppMethodBeat.o(12957);
                return null;
            }
            tmkeyWord = tmkeyWord.trim();
            if (isStrEmpty(tmkeyWord)) {
                AppMethodBeat.o(12957);
                return "";
            }
            StringBuffer stringBuffer = new StringBuffer();
            char[] keyWordChars = tmkeyWord.toCharArray();
            char lineChar = '\u0000';
            for (int i = 0; i < keyWordChars.length; i++) {
                char c = keyWordChars[i];

                if (c == ' ' && lineChar == ' ') {
                } else {
                    stringBuffer.append(c);

                }
                lineChar = c;
            }
            String retStr = stringBuffer.toString();
            AppMethodBeat.o(12957);
            return retStr;
        } catch (Exception e) {

        }

        AppMethodBeat.o(12957);
        return null;
    }

    /**
     * 获取abtest 信息  versionId
     */
    public static String getABTestVersion(String experCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{experCode}, null, changeQuickRedirect, true, 41074, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12850);
        HashMap<String, Object> appendRefreshVariableMap = new HashMap<>();
        CtripABTestingManager.CtripABTestResultModel ctripABTestResultModel = CtripABTestingManager.getInstance().getABTestResultModelByExpCode(experCode, appendRefreshVariableMap);
        String versionId = "";
        if (ctripABTestResultModel != null && ctripABTestResultModel.state && ctripABTestResultModel.expVersion != null) {
            versionId = ctripABTestResultModel.expVersion;
        }
        AppMethodBeat.o(12850);
        return versionId;
    }

    public static Map<String, Object> getAsrParamMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41113, new Class[0]);
        if (result.isSupported) {
            return (Map) result.result;
        }
        AppMethodBeat.i(12955);
        SearchCommonHelper.SearchLocation location = getCacheLocation();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", User.getUserID());
        paramMap.put("cid", ClientID.getClientID());
        paramMap.put("appVersion", DeviceUtil.getAppVersion());
        paramMap.put("scene", "ctrip");
        paramMap.put("locale", "zh-cn");
        paramMap.put("lat", location.lat);
        paramMap.put("lon", location.lon);
        paramMap.put("districtId", location.getDistrictInt());
        AppMethodBeat.o(12955);
        return paramMap;
    }

    /**
     * 获取android id
     */
    public static String getAndroidId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41090, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12887);
        String androidID = DeviceUtil.getAndroidID();
        AppMethodBeat.o(12887);
        return androidID;
    }

    /**
     * aaid
     */
    public static String getAaid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41092, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12891);
        String aaid = MSAUtil.getAaid();
        AppMethodBeat.o(12891);
        return aaid;
    }

    /**
     * 获取列表view的adapter
     */
    public static ListAdapter getBodyAdapter(ListView listView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listView}, null, changeQuickRedirect, true, 41073, new Class[]{ListView.class});
        if (result.isSupported) {
            return (ListAdapter) result.result;
        }
        AppMethodBeat.i(12848);
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            AppMethodBeat.o(12848);
            return adapter;
        } else {
            AppMethodBeat.o(12848);
            return null;
        }
    }

    /**
     * @description: 获取缓存位置信息
     * @return: SearchCommonHelper.SearchLocation
     * @throws:
     */
    public static SearchCommonHelper.SearchLocation getCacheLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41116, new Class[0]);
        if (result.isSupported) {
            return (SearchCommonHelper.SearchLocation) result.result;
        }
        AppMethodBeat.i(12962);
        SearchCommonHelper.SearchLocation location = new SearchCommonHelper.SearchLocation();
        location.getSystemLocation();
        AppMethodBeat.o(12962);
        return location;
    }

    /**
     * 默认参数
     */
    public static Map<String, Object> getCommonHotWordParam(SearchLocation searchLocation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{searchLocation}, null, changeQuickRedirect, true, 41109, new Class[]{SearchLocation.class});
        if (result.isSupported) {
            return (Map) result.result;
        }
        AppMethodBeat.i(12945);
        if (searchLocation == null) {
            searchLocation = getCacheLocation();
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", getNotNullStr(User.getUserID()));
        paramMap.put("cityId", searchLocation.getCityIdInt());
        paramMap.put("lat", searchLocation.lat);
        paramMap.put("lon", searchLocation.lon);
        paramMap.put("coordAccuracy", searchLocation.accuracy);
        paramMap.put("coordType", searchLocation.coordType);
        paramMap.put("clientId", getNotNullStr(ClientID.getClientID()));
        paramMap.put("appVersion", getNotNullStr(DeviceUtil.getAppVersion()));
        paramMap.put("districtId", searchLocation.getDistrictInt());
        //广告
        paramMap.put("clientSystem", getOs());
        paramMap.put("oaId", getNotNullStr(getOaId()));
        paramMap.put("did", getDeviceIMEI());
        paramMap.put("androidId", getNotNullStr(getAndroidId()));
        paramMap.put("mac", getMac());
        paramMap.put("aaid", getNotNullStr(getAaid()));
        paramMap.put("ua", getUserAgent());
        AppMethodBeat.o(12945);
        return paramMap;
    }

    /**
     * @description: 返回的设备id DeviceUtil.getTelePhoneIMEI()
     * @return: java.lang.String
     * @throws:
     */
    public static String getDeviceIMEI() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41087, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12882);
        if (SearchCommonHelper.isStrEmpty(deviceId)) {
            deviceId = DeviceUtil.getTelePhoneIMEI();
        }
        String imei = getNotNullStr(deviceId);
        AppMethodBeat.o(12882);
        return imei;
    }

    /**
     * @param
     * @description: 返回的设备名称
     * @return: java.lang.String
     * @throws:
     */
    public static String getDeviceName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41088, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12884);
        if (SearchCommonHelper.deviceName == null) {
            SearchCommonHelper.deviceName = DeviceUtil.getDeviceName();
            if (SearchCommonHelper.deviceName == null) {
                SearchCommonHelper.deviceName = "";
            }
        }
        String name = deviceName;
        AppMethodBeat.o(12884);
        return name;
    }

    public static CityMappingLocation getHomeSelectCityId() throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41115, new Class[0]);
        if (result.isSupported) {
            return (CityMappingLocation) result.result;
        }
        AppMethodBeat.i(12959);
        List list = CTCityMappingUtils.getCurrentCityMappingLocations("home");
        LogUtil.d("GlobalSearch", "get home select city id: " + JSON.toJSONString(list));
        if (list != null && list.size() > 0) {
            for (CityMappingLocation item : (List<CityMappingLocation>) list) {
                String type = item.getType();
                if (type != null && type.equalsIgnoreCase("base")) {
                    AppMethodBeat.o(12959);
                    return item;
                }
            }
        }
        AppMethodBeat.o(12959);
        return null;
    }

    /**
     * @param scoreCityId
     * @param originCityId
     * @description: 获取酒店id优先第一个值，第一个没有值的情况使用第二个值
     * @return: java.lang.String
     * @throws:
     */
    public static String getHotelId(String scoreCityId, String originCityId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scoreCityId, originCityId}, null, changeQuickRedirect, true, 41082, new Class[]{String.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12871);
        if (scoreCityId != null && scoreCityId.length() > 0) {
            AppMethodBeat.o(12871);
            return scoreCityId;
        }
        if (originCityId != null && originCityId.length() > 0) {
            AppMethodBeat.o(12871);
            return originCityId;
        }
        AppMethodBeat.o(12871);
        return "";
    }

    /**
     * @param url
     * @description: 从url参数中获取hotelId，取不到返回空串
     * @return: java.lang.String
     */
    public static String getHotelIdFromUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 41083, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12874);
        String hotelId = "";
        if (url != null && url.length() > 0 && url.contains("hotelId")) {
            String tempId = (String) CtripURLUtil.getValueMap(Uri.parse(url)).get("hotelId");
            if (tempId != null && tempId.length() > 0) {
                hotelId = tempId;
            }
        }
        AppMethodBeat.o(12874);
        return hotelId;
    }


    public static String getBase64EncodeStr(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 41102, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12920);
        try {
            text = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
            text = text.replaceAll("[\n\r]", "");
            AppMethodBeat.o(12920);
            return text;
        } catch (Exception ex) {
            AppMethodBeat.o(12920);
            return "";
        }
    }

    public static String getBase64DecodeStr(String retUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{retUrl}, null, changeQuickRedirect, true, 41103, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12923);
        try {
            byte[] bRetUrl = Base64.decode(retUrl.getBytes(), Base64.DEFAULT);
            retUrl = new String(bRetUrl);
            AppMethodBeat.o(12923);
            return retUrl;
        } catch (Exception ex) {
            AppMethodBeat.o(12923);
        }
        return "";
    }

    /**
     * @param url
     * @param sourceFrom
     * @description: 根据属性值获取搜索列表前往源 如果url 中存在对应参数则替换 不存在则添加
     * @return: java.lang.String
     * @throws:
     */
    private static String getSearchListSourceUrl(String url, String sourceFrom, int viewCityId, int viewDistrictId, String subSourceFrom) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, sourceFrom, new Integer(viewCityId), new Integer(viewDistrictId), subSourceFrom}, null, changeQuickRedirect, true, 41119, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12979);
        try {
            if (url.startsWith(RN_HEAD_URL) || url.startsWith(RN_SEARCH_LIST_URL_HEAD)) {
                //base64 解码
                if (url.startsWith(RN_HEAD_URL)) {
                    int tagLen = "url=".length();
                    int index = url.indexOf("url=");
                    if (index <= 0) {
                        AppMethodBeat.o(12979);
                        return null;
                    }
                    String urlTag = url.substring(index + tagLen);
                    int urlIndex = urlTag.indexOf("&");
                    if (urlIndex > 0) {
                        urlTag = urlTag.substring(0, urlIndex);
                    }
                    if (isStrEmpty(urlTag)) {
                        AppMethodBeat.o(12979);
                        return null;
                    }
                    url = new String(Base64.decode(urlTag, Base64.DEFAULT));
                }
                if (isStrEmpty(url)) {
                    AppMethodBeat.o(12979);
                    return null;
                }
                //rn_search
                if (url.startsWith(RN_SEARCH_LIST_URL_HEAD)) {
                    //替换url
                    url = replaceSpecialKey(url, "sourceFrom", sourceFrom);
                    if (viewCityId > 0) {
                        url = replaceSpecialKey(url, "viewCityId", String.valueOf(viewCityId));
                    }
                    url = replaceSpecialKey(url, "subSourceFrom", subSourceFrom);
                    if (viewDistrictId > 0) {
                        url = replaceSpecialKey(url, "viewDistrictId", String.valueOf(viewDistrictId));
                    }
                } else {
                    AppMethodBeat.o(12979);
                    return null;
                }
            } else {
                AppMethodBeat.o(12979);
                return null;
            }
            url = getRNUrl(url);
            AppMethodBeat.o(12979);
            return url;
        } catch (Exception e) {
            LogUtil.e("GlobalSearch", "error " + e.toString());
        }
        AppMethodBeat.o(12979);
        return null;
    }

    /**
     * @param subString 参数名
     * @description: 对相关字段进行替换
     * @return: java.lang.String
     * @throws:
     */
    private static String replaceSpecialKey(String originUrl, String subString, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originUrl, subString, value}, null, changeQuickRedirect, true, 41120, new Class[]{String.class, String.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12982);
        String origiTag = subString + "=";
        String destTag = origiTag + getNotNullStr(value);
        int tagIndex = originUrl.indexOf(origiTag);
        if (tagIndex > 0) {
            String sourceUrl = originUrl.substring(tagIndex);
            int urlIndex = sourceUrl.indexOf("&");
            if (urlIndex > 0) {
                sourceUrl = sourceUrl.substring(0, urlIndex);
            }
            if (!isStrEmpty(sourceUrl)) {
                originUrl = originUrl.replace(sourceUrl, destTag);
            }
        } else {
            originUrl = originUrl + "&" + destTag;
        }
        AppMethodBeat.o(12982);
        return originUrl;
    }

    public static String getRNUrl(String urlTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlTag}, null, changeQuickRedirect, true, 41105, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12930);
        String retUrl = String.format("ctrip://wireless/h5?url=%s&type=5", getBase64EncodeStr(urlTag));
        AppMethodBeat.o(12930);
        return retUrl;
    }

    public static String getUrlEncode(String videoUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoUrl}, null, changeQuickRedirect, true, 41104, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12925);
        try {
            videoUrl = URLEncoder.encode(videoUrl, "UTF-8");
            AppMethodBeat.o(12925);
            return videoUrl;
        } catch (Exception ex) {
            AppMethodBeat.o(12925);
            return "";
        }
    }

    public static String getUserAgent() {
        return "";
    }

    /**
     * @param detailUrl
     * @description: url 获取产品id
     * @return: java.lang.String
     * @throws:
     */
    public static String getProductId(String detailUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{detailUrl}, null, changeQuickRedirect, true, 41101, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12919);
        String productId = "";
        if (detailUrl != null && detailUrl.length() > 0) {
            try {
                HashMap<String, String> paramMap = CtripURLUtil.getValueMap(Uri.parse(detailUrl));
                String targeId = paramMap.get("productid");
                if (targeId == null || targeId.length() <= 0) {
                    //证明url出现嵌套
                    String tempStr = paramMap.get("url");
                    if (tempStr != null && tempStr.length() > 0) {
                        tempStr = new String(Base64.decode(tempStr.getBytes(), Base64.DEFAULT)).toLowerCase().replaceAll("#", "");
                        paramMap = CtripURLUtil.getValueMap(Uri.parse(tempStr));
                        targeId = paramMap.get("productid");
                        if (targeId != null && targeId.length() > 0) {
                            productId = targeId;
                        }
                    }
                } else {
                    productId = targeId;
                }
            } catch (Exception ex) {
                LogUtil.e("GlobalSearch", "error " + ex.toString());
            }
        }
        LogUtil.d("GlobalSearch", "product id " + productId);
        AppMethodBeat.o(12919);
        return productId;
    }

    public static Map<String, String> getSearchAdParam(Context context, boolean isAdCanUse) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(isAdCanUse ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 41112, new Class[]{Context.class, Boolean.TYPE});
        if (result.isSupported) {
            return (Map) result.result;
        }
        AppMethodBeat.i(12952);
        Map<String, String> map = new HashMap<>();
        map.put("clientSystem", getOs());
        map.put("oaId", getNotNullStr(getOaId()));
        map.put("imei", getDeviceIMEI());
        map.put("androidId", getNotNullStr(getAndroidId()));
        map.put("mac", getMac());
        map.put("aaid", getNotNullStr(getAaid()));
        if (isAdCanUse) {
            try {
                Object deviceInfo = Bus.callData(context, "adsdk/deviceInfo");
                if (deviceInfo != null && deviceInfo instanceof String) {
                    map.put("adDeviceInfo", (String) deviceInfo);
                }
            } catch (Exception ex) {

            }
        }
        AppMethodBeat.o(12952);
        return map;
    }

    /**
     * @description: mac地址
     * @return: java.lang.String
     * @throws:
     */
    public static String getMac() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41089, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12886);
        String macAddress = DeviceUtil.getMacAddress();
        AppMethodBeat.o(12886);
        return macAddress;
    }

    /**
     * @param text
     * @description: 获取不为null的string
     * @return: java.lang.String
     * @throws:
     */
    public static String getNotNullStr(String text) {
        return text == null ? "" : text;
    }

    /**
     * @param
     * @description: 获取广告用oaid
     * @return: java.lang.String
     * @throws:
     */
    public static String getOaId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41091, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12889);
        String oaId = MSAUtil.getOaid();
        AppMethodBeat.o(12889);
        return oaId;
    }

    public static String getOs() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41093, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12892);
        if (isHMOS == null) {
            isHMOS = HMOSManager.isHMOS();
        }
        if (isHMOS) {
            AppMethodBeat.o(12892);
            return "HarmonyOS";
        }
        AppMethodBeat.o(12892);
        return "Android";
    }

    public static String getOsv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41094, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12895);
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        AppMethodBeat.o(12895);
        return sdkInt;
    }

    /**
     * @description: 屏幕高度，取不到时默认1920
     * @return: int
     */
    public static int getScreenHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41081, new Class[0]);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(12869);
        int screenHeight = DeviceUtil.getScreenHeight();
        if (screenHeight > 0) {
            AppMethodBeat.o(12869);
            return screenHeight;
        }
        AppMethodBeat.o(12869);
        return 1920;
    }

    /**
     * @description: 屏幕宽度，取不到时默认1080
     * @return: int
     */
    public static int getScreenWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41080, new Class[0]);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(12867);
        int screenWidth = DeviceUtil.getScreenWidth();
        if (screenWidth > 0) {
            AppMethodBeat.o(12867);
            return screenWidth;
        }
        AppMethodBeat.o(12867);
        return 1080;
    }


    /**
     * @description: 返回预加载crn的版本信息
     * @return: boolean
     * @throws:
     */
    public static boolean isPreLoadCrnVer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41075, new Class[0]);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(12852);
        String config = getABTestVersion("210126_SEARCH_searc");
        //B版本预加载 处理
        boolean val = equalsIgnoreCase(config, "B");
        AppMethodBeat.o(12852);
        return val;
    }

    /**
     * @param url
     * @description: 判定是否为搜索跳转列表
     * @return: boolean
     * @throws:
     */
    public static boolean isSearchListUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 41117, new Class[]{String.class});
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(12968);
        if (url.startsWith(RN_SEARCH_LIST_URL_HEAD)) {
            AppMethodBeat.o(12968);
            return true;
        }
        if (url.startsWith(RN_HEAD_URL)) {
            int tagLen = "url=".length();
            int index = url.indexOf("url=");
            if (index <= 0) {
                AppMethodBeat.o(12968);
                return false;
            }
            String urlTag = url.substring(index + tagLen);
            if (isStrEmpty(urlTag)) {
                AppMethodBeat.o(12968);
                return false;
            }
            int tag = urlTag.indexOf("&");
            if (tag > 0) {
                urlTag = urlTag.substring(0, tag);
            }
            //解码
            urlTag = getBase64DecodeStr(urlTag);
            if (isStrEmpty(urlTag)) {
                AppMethodBeat.o(12968);
                return false;
            }
            if (urlTag.startsWith(RN_SEARCH_LIST_URL_HEAD)) {
                AppMethodBeat.o(12968);
                return true;
            }
        }
        AppMethodBeat.o(12968);
        return false;
    }

    /**
     * @param txt
     * @description: 为空判断
     * @return: boolean
     * @throws:
     */
    public static boolean isStrEmpty(String txt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{txt}, null, changeQuickRedirect, true, 41076, new Class[]{String.class});
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(12856);
        if (txt != null && txt.length() > 0) {
            AppMethodBeat.o(12856);
            return false;
        } else {
            AppMethodBeat.o(12856);
            return true;
        }
    }

    /**
     * @param systemCoreLinkValue
     * @description: 将系统色值转换为int
     * @return: int
     * @throws:
     */
    public static int parseColor(String systemCoreLinkValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{systemCoreLinkValue}, null, changeQuickRedirect, true, 41078, new Class[]{String.class});
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(12861);
        if (isStrEmpty(systemCoreLinkValue)) {
            AppMethodBeat.o(12861);
            return 0;
        }
        try {
            int intRet = Color.parseColor(systemCoreLinkValue);
            AppMethodBeat.o(12861);
            return intRet;
        } catch (Exception ex) {
            AppMethodBeat.o(12861);
            return 0;
        }

    }

    /**
     * @param txt
     * @description: 将字符串转化为int
     * @return: int
     * @throws:
     */
    public static int parseInt(String txt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{txt}, null, changeQuickRedirect, true, 41106, new Class[]{String.class});
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(12934);
        try {
            if (isStrEmpty(txt)) {
                AppMethodBeat.o(12934);
                return 0;
            }
            int intRet = Integer.parseInt(txt);
            AppMethodBeat.o(12934);
            return intRet;
        } catch (Exception ex) {
            AppMethodBeat.o(12934);
            return 0;
        }

    }

    /**
     * @param txt 文本
     * @param len 长度（汉字计2，其他计1，上限为 len*2）
     * @description: 获取指定长度的字符串 如果字符数不超过len+1则返回原始 否则截断并追加省略号
     */
    public static String getWordByLen(String txt, int len) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{txt, new Integer(len)}, null, changeQuickRedirect, true, 41079, new Class[]{String.class, Integer.TYPE});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12864);
        if (txt == null || len <= 0) {
            AppMethodBeat.o(12864);
            return txt;
        }
        if (txt.length() <= len + 1) {
            AppMethodBeat.o(12864);
            return txt;
        }
        char[] charArrs = txt.toCharArray();
        if (charArrs == null) {
            AppMethodBeat.o(12864);
            return txt;
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            int strLen = 0;
            for (int i = 0; i < charArrs.length; i++) {
                char tmpChar = charArrs[i];
                stringBuffer.append(tmpChar);

                if (isChineseChar(tmpChar)) {
                    strLen = strLen + 2;
                } else {
                    strLen = strLen + 1;
                }
                if (strLen >= len * 2) {
                    if (tmpChar != '.' && i < charArrs.length - 1) {
                        stringBuffer.append("...");
                    }
                    break;
                }
            }
            txt = stringBuffer.toString();
        }
        AppMethodBeat.o(12864);
        return txt;
    }

    /**
     * @param txt
     * @description: 是否为中文汉字（CJK统一汉字 U+4E00 至 U+9FBB）
     * @return: boolean
     * @throws:
     */
    public static boolean isChineseChar(char txt) {
        return txt >= '\u4e00' && txt <= '\u9FBB';
    }

    /**
     * @param collectionObj
     * @description: 集合数据非空判断
     * @return: boolean
     * @throws:
     */
    public static <T> boolean isCollectionNotEmpty(Collection<T> collectionObj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collectionObj}, null, changeQuickRedirect, true, 41100, new Class[]{Collection.class});
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(12912);
        if (collectionObj != null && collectionObj.size() > 0) {
            AppMethodBeat.o(12912);
            return true;
        } else {
            AppMethodBeat.o(12912);
            return false;
        }
    }

    public static class SearchLocation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String cityId = "0";
        public String cityName = "";
        public String address = "";
        public String districtId = "0";
        public double accuracy = 0;
        public int countryType = 0;
        public double lon = -180;
        public double lat = -180;
        public long changeTime = 0;
        public String coordType = "";
        public static final int LOCATION_DOMESTIC = 0; //国内
        public static final int LOCATION_OVERSEAS = 1; //国外
        public static final int LOCATION_UNKNOWN = -1; //未知

        private void setLocationCityInfo() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41121, new Class[0]).isSupported) {
                return;
            }
            AppMethodBeat.i(12824);
            String tmpCityId = "";
            //从CTLocationUtil中读取属性
            CTCtripCity ctCtripCity = CTLocationUtil.getCachedCtripCity();
            if (ctCtripCity != null) {
                ArrayList<CTCtripCity.CityEntity> cityEntities = ctCtripCity.CityEntities;
                if (cityEntities != null && cityEntities.size() > 0) {
                    CTCtripCity.CityEntity entity = ctCtripCity.CityEntities.get(0);
                    if (entity != null && entity.CityID != null) {
                        tmpCityId = tmpCityId + entity.CityID;
                    }
                    if (entity != null && entity.CityName != null) {
                        cityName = cityName + entity.CityName;
                    }
                }
            }

            if (tmpCityId.length() <= 0) {
                tmpCityId = "0";
            }
            cityId = tmpCityId;

            if (ctCtripCity != null && ctCtripCity.DestinationID != null) {
                districtId = ctCtripCity.DestinationID;
            }
            AppMethodBeat.o(12824);
        }

        public boolean isLocationSuccess() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41122, new Class[0]);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            AppMethodBeat.i(12826);
            if (CTLocationUtil.isValidLocation(lat, lon)) {
                AppMethodBeat.o(12826);
                return true;
            } else {
                AppMethodBeat.o(12826);
                return false;
            }
        }


        public boolean isCityValid() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41123, new Class[0]);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            AppMethodBeat.i(12829);
            if (cityId != null && cityId.length() > 0) {
                try {
                    int tmpVal = Integer.parseInt(cityId);
                    if (tmpVal > 0) {
                        AppMethodBeat.o(12829);
                        return true;
                    }
                } catch (Exception ex) {
                    AppMethodBeat.o(12829);
                    return false;
                }

            }
            AppMethodBeat.o(12829);
            return false;
        }

        public int getCityIdInt() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41124, new Class[0]);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            AppMethodBeat.i(12830);
            if (cityId != null && cityId.length() > 0) {
                try {
                    int tmpVal = Integer.parseInt(cityId);
                    AppMethodBeat.o(12830);
                    return tmpVal;
                } catch (Exception ex) {
                    AppMethodBeat.o(12830);
                    return 0;
                }

            }
            AppMethodBeat.o(12830);
            return 0;
        }

        public long getCityIdLong() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41125, new Class[0]);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            AppMethodBeat.i(12832);
            if (cityId != null && cityId.length() > 0) {
                try {
                    long cityId = Long.parseLong(this.cityId);
                    AppMethodBeat.o(12832);
                    return cityId;
                } catch (Exception ex) {
                    AppMethodBeat.o(12832);
                    return 0;
                }
            }
            AppMethodBeat.o(12832);
            return 0;
        }

        public int getDistrictInt() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41126, new Class[0]);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            AppMethodBeat.i(12835);
            if (isStrEmpty(districtId)) {
                AppMethodBeat.o(12835);
                return 0;
            }
            try {
                int tmpInt = Integer.parseInt(districtId);
                AppMethodBeat.o(12835);
                return tmpInt;
            } catch (Exception ex) {
                AppMethodBeat.o(12835);
                return 0;
            }
        }

        public boolean isInDomestic() {
            return this.countryType == LOCATION_DOMESTIC;
        }

        /**
         * @param
         * @description: 获取系统定位数据
         * @return: void
         * @throws:
         */
        public void getSystemLocation() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41127, new Class[0]).isSupported) {
                return;
            }
            AppMethodBeat.i(12838);
            setLocationCityInfo();
            CTCoordinate2D coordinate2D = CTLocationUtil.getCachedCoordinate();
            if (coordinate2D != null) {
                this.accuracy = coordinate2D.accuracy;
                this.lat = coordinate2D.latitude;
                this.lon = coordinate2D.longitude;
                this.coordType = coordinate2D.coordinateType.getName();
            }
            this.address = CTLocationUtil.getCachedFormattedAddress();
            if (CTLocationUtil.getCachedCountryType() == CTCountryType.OVERSEA) {
                this.countryType = LOCATION_OVERSEAS;
            } else if (CTLocationUtil.getCachedCountryType() == CTCountryType.Domestic) {
                this.countryType = LOCATION_DOMESTIC;
            } else {
                this.countryType = LOCATION_UNKNOWN;
            }
            if (this.address == null) {
                this.address = "";
            }
            AppMethodBeat.o(12838);
        }

        public CtripLatLng getLatLng() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41128, new Class[0]);
            if (result.isSupported) {
                return (CtripLatLng) result.result;
            }
            AppMethodBeat.i(12842);
            if (isLocationSuccess()) {
                CtripLatLng latLng = new CtripLatLng(this.lat, this.lon);
                AppMethodBeat.o(12842);
                return latLng;
            }
            AppMethodBeat.o(12842);
            return null;
        }


        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41129, new Class[0]);
            if (result.isSupported) {
                return (String) result.result;
            }
            AppMethodBeat.i(12845);
            String content = "get location success: " + this.isLocationSuccess() + " cityId: " + this.cityId + " lat: " + this.lat + " lon: " + this.lon;
            AppMethodBeat.o(12845);
            return content;
        }
    }

    private static String deviceId = ""; //IMEI
    private static String deviceName; // model
    private static String userAgent = "";
    private static String hashValue;
    private static Boolean isHMOS;

    public static final String SEARCH_RSB = "240415_SEARCH_rsb";

    public static final String SEARCH_WDREF = "240326_SEARCH_wdref";

    //异步词
    public static final String REQUEST_ACTION_AUTOCOMPLETE = "autocomplete";

    public static final String SEARCH_CHANGE = "230814_SEARCH_chang";

    public static final String SEARCH_YYTS = "230828_SEARCH_yyts";

    public static final String SEARCH_YYRK = "231101_SEARCH_yyrk";

    private static final String RN_HEAD_URL = "ctrip://wireless/h5";          //rn 路径前缀 可以被拼接
    private static final String RN_SEARCH_LIST_URL_HEAD = "/rn_search/";   //rn 搜索列表

    public static final String SEARCH_HIS = "231114_SEARCH_his";
}
