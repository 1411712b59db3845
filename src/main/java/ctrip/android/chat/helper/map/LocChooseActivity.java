/*
 * Lets the user pick a map location and send it into a chat. On create it checks the network and
 * takes a start center from the cached coordinate or from a location receiver's last value. If
 * neither exists, it runs a live locate, then builds the views and an embedded map. Map drags,
 * list taps and search typing feed two debounced handler messages that query nearby POIs, either
 * around the map center or for a typed keyword in the current city, and fill two lists. Sending
 * reads the real map center, builds a location JSON and fetches a static map thumbnail URL, then
 * broadcasts the JSON and posts an event before closing.
 */
package ctrip.android.chat.helper.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.ct.R;
import com.ctrip.ct.util.CorpLocateClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.netease.cloudmusic.datareport.inject.EventCollector;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.model.mobileconfig.ConfigModel;
import ctrip.android.imdomain.BaseActivity;
import ctrip.android.imdomain.dependent.ChatCommonUtil;
import ctrip.android.imdomain.manager.IMLoadingManager;
import ctrip.android.imdomain.utils.ChatStatusBarUtil;
import ctrip.android.imdomain.utils.IMPermissionUtils;
import ctrip.android.kit.utils.IMTextUtil;
import ctrip.android.kit.utils.IconFontUtil;
import ctrip.android.imdomain.utils.InputMethodUtils;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.imdomain.utils.Utils;
import ctrip.android.imdomain.widget.FixedLinearLayoutManager;
import ctrip.android.imdomain.widget.IMKitFontView;
import ctrip.android.imdomain.widget.RecyclerViewDecoration;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.manager.EventBusManager;
import ctrip.android.imlib.sdk.ubt.IMActionLogUtil;
import ctrip.android.imlib.sdk.utils.BaseContextUtil;
import ctrip.android.kit.utils.IMLocaleUtil;
import ctrip.android.imlib.sdk.utils.JsonUtil;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import ctrip.android.kit.utils.IMDialogUtil;
import ctrip.android.kit.widget.IMEditText;
import ctrip.android.kit.widget.IMTextView;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.CMapProps;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapNavBarView;
import ctrip.android.map.CtripMapToolBarView;
import ctrip.android.map.CtripUnitedMapView;
import ctrip.android.map.OnMapLoadedCallback;
import ctrip.android.map.OnMapPropertiesGetListener;
import ctrip.android.map.OnMapStatusChangeListener;
import ctrip.android.map.OnMapTouchListener;
import ctrip.android.map.model.CMapProperty;
import ctrip.foundation.collect.UbtCollectUtils;
import ctrip.geo.convert.GeoType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives all of its own click, touch, text and map callbacks. Every method starts
 * with a PatchProxy check that can return before any work is done. Each exit path closes its
 * AppMethodBeat.i call with a matching o call.
 */
public class LocChooseActivity extends BaseActivity implements View.OnClickListener, OnMapLoadedCallback, OnMapTouchListener, OnMapStatusChangeListener, View.OnTouchListener, TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Dialog tag whose button finishes the activity; see showSingleDialog.
     */
    private static final String TAG_LOCATION_FAIL = "imkit_location_fail";
    /**
     * Dialog tag for sending without a selected POI; confirming it resends with placeholder names.
     */
    private static final String TAG_NO_DETAIL = "imkit_location_noDetail";
    private IMKitFontView back;
    private POIListAdapter poiListAdapter;
    private RecyclerView poiList;
    private View send;
    private View cancel;
    private View searchLayout;
    private View searchTip;
    private IMEditText searchInput;
    private POIListAdapter searchListAdapter;
    private RecyclerView searchList;
    private IMTextView poiResult;
    private IMTextView searchResult;
    /**
     * Holds the center set at startup and then on each center change after the map loads.
     * getMapRealCenter answers with it when no map view exists.
     */
    private CtripMapLatLng currentCenter;
    /**
     * Name of the first city entity from the cache or the locate result. It scopes keyword
     * searches and stays null when neither source gives one.
     */
    private String currentCity;
    private RelativeLayout mapContainer;
    private CtripUnitedMapView mMapview;
    /**
     * Set only in the delayed onMapLoaded runnable; until then onMapCenterChange ignores every
     * center change.
     */
    private boolean onMapLoaded;
    /**
     * Cleared by a tap on the POI list so the map move it causes does not requery.
     * onMapCenterChange consumes the flag and sets it back to true.
     */
    public boolean needRefresh = true;
    /**
     * Analytics label logged with each send. It is defaultposition until a list tap sets
     * selectposition or searchposition, or a user drag sets slideposition.
     */
    private String sendPositionType = "defaultposition";
    private CtripMapToolBarView mMapToolBarView;
    private CtripMapNavBarView mMapNavBarView;
    private View titleView;
    /**
     * These four static fields are shared by every instance and outlive it. setServiceTag writes
     * all of them, and initMapData resets them each time the screen starts.
     */
    public static boolean HAS_NEXT_PAGE = true;
    public static int BAIDU_PAGE_NO = 0;
    public static String GOOGLE_TOKEN = "";
    public static String KEY_WORD = "";
    private static String staticAk = "";
    /**
     * Tag of the in-flight nearby POI request, used to cancel that request before a newer one
     * starts.
     */
    private String poiRequestTag;
    /**
     * Tag of the in-flight keyword search request, cancelled the same way by refreshSearchList.
     */
    private String searchRequestTag;
    /**
     * Message codes handled by mainHandler. Each sender removes pending messages of the same code
     * first, which debounces them.
     */
    private static final int DELAY_REFRESH_SEARCH_LIST = 0;
    private static final int DELAY_REFRESH_POI_LIST = 1;

    /**
     * Debounce window for both refreshes: changes less than 100 ms apart lead to a single query.
     */
    private static final int DEFAULT_DELAY = 100; //ms

    private static final int MIN_REFRESH_DISTANCE = 5;

    /**
     * Stores the keyword, and stores the page number and token only when another page exists;
     * otherwise both reset. Example: ("cafe", 2, "t", true) keeps page 2 and token t, while
     * ("cafe", 2, "t", false) stores page 0 and an empty token but still keeps keyword cafe.
     */
    public static void setServiceTag(String keyWord, int pageNo, String nextToken, boolean hasNextPage) {
        KEY_WORD = keyWord;
        HAS_NEXT_PAGE = hasNextPage;
        if (hasNextPage) {
            BAIDU_PAGE_NO = pageNo;
            GOOGLE_TOKEN = nextToken;
        } else {
            BAIDU_PAGE_NO = 0;
            GOOGLE_TOKEN = "";
        }
    }

    /**
     * Without network it shows the failure dialog, whose button finishes the activity, and builds
     * neither views nor map. Later lifecycle calls then see a null map view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19589, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(208);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imkit_activity_loc_choose);
        ChatStatusBarUtil.setStatusBarTransparent(this, true);
        mapContainer = findViewById(R.id.location_map);
        if (!Utils.isNetAvailable()) {
            showSingleDialog(TAG_LOCATION_FAIL, IMTextUtil.getString(R.string.imkit_location_net_failed));
            AppMethodBeat.o(208);
            return;
        }
        initMapData();
        AppMethodBeat.o(208);
    }

    /**
     * Picks the start center from the cached coordinate, else from
     * LocationSuccessReceiver.currentLocation. Only when both are null does it fall back to a live
     * locate, which builds views and map in its success callback instead of here.
     */
    private void initMapData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19592, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(255);
        //调用缓存
        CTCoordinate2D ctCoordinate2D = CTLocationUtil.getCachedCoordinate();
        LogUtil.d("nativeLocation", "getCached - " + (ctCoordinate2D != null ? ctCoordinate2D.longitude + "," + ctCoordinate2D.latitude : ""));
        if (ctCoordinate2D != null) {
            currentCenter = LocationSuccessReceiver.getFormatCtripLatlng(ctCoordinate2D.latitude, ctCoordinate2D.longitude);
        } else {
            //都没有就取ReceiverData的位置
            currentCenter = LocationSuccessReceiver.currentLocation;
        }
        // Reads only the first city entity, guarding against a null list, an empty list and a null
        // first element.
        CTCtripCity ctCtripCity = CTLocationUtil.getCachedCtripCity();
        if (ctCtripCity != null && ctCtripCity.CityEntities != null
            && ctCtripCity.CityEntities.size() > 0 && ctCtripCity.CityEntities.get(0) != null) {
            currentCity = ctCtripCity.CityEntities.get(0).CityName;
        }
        if (currentCenter == null) {
            //没缓存
            checkPermissionResult();
        } else {
            // initViews must run before initMap. The map's load callback schedules a POI refresh
            // that uses the adapters and tip views created in initViews.
            initViews();
            initMap();
        }
        //默认百度,从第0页开始
        setServiceTag("", 0, "", true);
        AppMethodBeat.o(255);
    }

    /**
     * Without fine location permission the activity just finishes; this method does not ask for
     * the permission.
     */
    private void checkPermissionResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19593, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(262);
        if (!IMPermissionUtils.hasSelfPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            finish();
            AppMethodBeat.o(262);
        } else {
            startLocating();
            AppMethodBeat.o(262);
        }
    }

    /**
     * Shows the loading dialog, and each listener callback hides it again. The anonymous listener
     * writes currentCenter and currentCity on this activity directly.
     */
    private void startLocating() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19596, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(290);
        //开始定位
        refreshDialog(true);
        CorpLocateClient.startLocate(this, new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D ctCoordinate2D) {
                if (PatchProxy.proxy(new Object[]{ctCoordinate2D}, this, changeQuickRedirect, false, 19638, new Class[]{CTCoordinate2D.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(170);
                super.onCoordinateSuccess(ctCoordinate2D);
                refreshDialog(false);
                // Views and map are built only once a coordinate arrives, so a locate that never
                // succeeds leaves the screen without a map.
                currentCenter = LocationSuccessReceiver.getFormatCtripLatlng(ctCoordinate2D.latitude, ctCoordinate2D.longitude);
                initViews();
                initMap();
                AppMethodBeat.o(170);
            }

            @Override
            public void onLocationCtripCity(CTCtripCity ctCtripCity) {
                if (PatchProxy.proxy(new Object[]{ctCtripCity}, this, changeQuickRedirect, false, 19639, new Class[]{CTCtripCity.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(183);
                super.onLocationCtripCity(ctCtripCity);
                // The city callback only updates currentCity and hides the dialog; it does not
                // build the map.
                if (ctCtripCity != null && ctCtripCity.CityEntities != null
                    && ctCtripCity.CityEntities.size() > 0 && ctCtripCity.CityEntities.get(0) != null) {
                    currentCity = ctCtripCity.CityEntities.get(0).CityName;
                }
                refreshDialog(false);
                AppMethodBeat.o(183);
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType ctLocationFailType) {
                if (PatchProxy.proxy(new Object[]{ctLocationFailType}, this, changeQuickRedirect, false, 19640, new Class[]{CTLocation.CTLocationFailType.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(193);
                super.onLocationFail(ctLocationFailType);
                refreshDialog(false);
                //取不到坐标的情况,需要定位,或者超时了,GPS也没返回,都为空
                if (ctLocationFailType == CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate
                    || ctLocationFailType == CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled
                    || (ctLocationFailType == CTLocation.CTLocationFailType.CTLocationFailTypeTimeout && currentCenter == null)) {
                    // Any other failure type, or a timeout once a center exists, passes silently
                    // with the dialog already hidden.
                    showSingleDialog(TAG_LOCATION_FAIL, IMTextUtil.getString(R.string.imkit_location_get_failed));
                }
                AppMethodBeat.o(193);
            }
        });
        AppMethodBeat.o(290);
    }

    /**
     * Hides the nav bar only when initMap has obtained a nav bar view from the map; otherwise
     * nothing changes.
     */
    private void initNavBarView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19594, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(269);
        // 隐藏NavBar
        if (mMapNavBarView != null) {
            mMapview.setNavBarVisibility(false);
        }
        AppMethodBeat.o(269);
    }

    /**
     * Shows the tool bar. Only when the map reports a location does it show the location button
     * bound to that location and hide the refresh button.
     */
    private void initToolBarView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19595, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(275);
        // 初始化并显示ToolBar
        if (mMapToolBarView != null) {
            mMapview.setToolBarVisibility(true);
            if (mMapview.getMapLocation() != null) {
                mMapToolBarView.setLocationVisibility(true);
                mMapToolBarView.setLocationButton(mMapview.getMapLocation());
                mMapToolBarView.setRefreshVisibility(false);
            }
        }
        AppMethodBeat.o(275);
    }

    /**
     * Looks up and wires every view on the screen. Both lists use the same adapter class with a 1
     * px light gray divider but keep separate adapters and listeners.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19590, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(222);
        back = findViewById(R.id.chat_back);
        back.setCode(IconFontUtil.icon_back);
        back.setOnClickListener(this);

        poiListAdapter = new POIListAdapter(this);
        poiList = findViewById(R.id.location_pois);
        poiList.setLayoutManager(new FixedLinearLayoutManager(this));
        RecyclerViewDecoration poiDecoration = new RecyclerViewDecoration();
        poiDecoration.setSize(1);
        poiDecoration.setColor(0xFFdddddd);
        poiList.addItemDecoration(poiDecoration);
        poiList.setAdapter(poiListAdapter);
        poiListAdapter.setPoiClickListener(new POIListAdapter.POIClickListener() {
            @Override
            public void onClick(POIInfo poiInfo, boolean isCenter) {
                if (PatchProxy.proxy(new Object[]{poiInfo, new Byte(isCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19636, new Class[]{POIInfo.class, boolean.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(163);
                if (poiInfo == null) {
                    AppMethodBeat.o(163);
                    return;
                }
                // Highlights the tapped POI and moves the map there. needRefresh is cleared before
                // the move so the resulting center change keeps the current list instead of
                // querying around the new point.
                poiListAdapter.updateSelection(poiInfo);
                needRefresh = false;
                setMapCenter(new CtripMapLatLng(poiInfo.from, poiInfo.latitude, poiInfo.longitude));
                // isCenter picks one of two labels; the drag label is not set for this move
                // because the needRefresh check returns first.
                sendPositionType = isCenter ? "searchposition" : "selectposition";
                AppMethodBeat.o(163);
            }
        });

        searchListAdapter = new POIListAdapter(this);
        searchList = findViewById(R.id.location_search_result);
        searchList.setLayoutManager(new FixedLinearLayoutManager(this));
        RecyclerViewDecoration searchDecoration = new RecyclerViewDecoration();
        searchDecoration.setSize(1);
        searchDecoration.setColor(0xFFdddddd);
        searchList.addItemDecoration(searchDecoration);
        searchList.setAdapter(searchListAdapter);
        searchListAdapter.setPoiClickListener(new POIListAdapter.POIClickListener() {
            @Override
            public void onClick(POIInfo poiInfo, boolean isCenter) {
                if (PatchProxy.proxy(new Object[]{poiInfo, new Byte(isCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19637, new Class[]{POIInfo.class, boolean.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(165);
                if (poiInfo == null) {
                    AppMethodBeat.o(165);
                    return;
                }
                // A search hit requeries the main POI list around that hit, passing its title as
                // keyword and its subtitle as target, and then closes the search UI.
                refreshPoiList(new CtripMapLatLng(poiInfo.from, poiInfo.latitude, poiInfo.longitude),
                    poiInfo.title, poiInfo.subTitle);
                processCancelClick();
                AppMethodBeat.o(165);
            }
        });

        titleView = findViewById(R.id.location_title);
        send = findViewById(R.id.right_text);
        cancel = findViewById(R.id.location_search_cancel);
        searchLayout = findViewById(R.id.location_search);
        searchTip = findViewById(R.id.location_search_hint);
        searchInput = findViewById(R.id.location_search_input);
        poiResult = findViewById(R.id.poi_no_result);
        searchResult = findViewById(R.id.search_no_result);

        send.setOnClickListener(this);
        cancel.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // Touches on the search list go to onTouch, which closes the search when the input is
        // empty.
        searchList.setOnTouchListener(this);
        // Each edit reaches afterTextChanged, which debounces the keyword search.
        searchInput.addTextChangedListener(this);

        IMTextView title = findViewById(R.id.chat_title);
        title.setText(IMTextUtil.getString(R.string.key_commons_main_label_message_center_location));
        AppMethodBeat.o(222);
    }

    /**
     * Builds the map view centered on currentCenter at zoom 16, bounded between 3 and 20. It needs
     * currentCenter set beforehand, and it attaches the listeners last.
     */
    private void initMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19591, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(241);
        CMapProps mapProps = new CMapProps();
        mapProps.setMapLatLng(currentCenter);
        mapProps.setInitalZoomLevel(16.0);
        mapProps.setMaxZoomLevel(20);
        mapProps.setMinZoomLevel(3);
        mapProps.setBizType("im");
        mMapview = new CtripUnitedMapView(this, null, mapProps);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMapview.enableMapScaleControl(true);
        mMapview.setCompassEnable(true);
        // Inserted at child index 0, so the container's other children draw above the map.
        mapContainer.addView(mMapview, 0, layoutParams);
        mMapNavBarView = mMapview.getMapNavBarView();
        mMapToolBarView = mMapview.getMapToolBarView();
        //开启地图功能
        initNavBarView();
        initToolBarView();
        setupMapListeners();
        AppMethodBeat.o(241);
    }

    /**
     * Dispatches by view id. A tap on the search result area acts like cancel. Every path runs the
     * click collectors after closing the trace.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19609, new Class[]{View.class}).isSupported) {
            return;
        }
        EventCollector.onViewPreClickedStatic(v);
        AppMethodBeat.i(419);
        if (v == null) {
            AppMethodBeat.o(419);
            UbtCollectUtils.collectClick("{}", v);
            EventCollector.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.chat_back) {
            onBackPressed();
        } else if (id == R.id.right_text) {
            processSendClick(true);
        } else if (id == R.id.location_search) {
            processSearchClick();
        } else if (id == R.id.location_search_cancel) {
            processCancelClick();
        } else if (id == R.id.location_search_result) {
            //点击搜索结果的空白区域相当于点击cancel
            processCancelClick();
        }

        AppMethodBeat.o(419);
        UbtCollectUtils.collectClick("{}", v);
        EventCollector.trackViewOnClick(v);
    }

    /**
     * Restores the title and hint, empties and hides the input, hides the keyboard, and hides the
     * cancel button and result list. Setting the text to null also triggers afterTextChanged,
     * which clears the search list and drops any pending search message.
     */
    private void processCancelClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19604, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(364);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (searchInput != null) {
            searchInput.setText(null);
            searchInput.setVisibility(View.GONE);
            InputMethodUtils.hideSoftKeyboard(searchInput);
        }
        if (searchTip != null) {
            searchTip.setVisibility(View.VISIBLE);
        }
        if (cancel != null) {
            cancel.setVisibility(View.GONE);
        }
        if (searchLayout != null) {
            searchLayout.setBackgroundColor(0xFFF6F6F6);
        }
        if (searchList != null) {
            searchList.setVisibility(View.GONE);
        }
        AppMethodBeat.o(364);
    }

    /**
     * Opposite of processCancelClick: hides title and hint, and shows the input with focus and
     * keyboard, the cancel button and the result list.
     */
    private void processSearchClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19603, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(355);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        if (searchInput != null) {
            searchInput.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            InputMethodUtils.showSoftKeyboard(searchInput);
        }
        if (searchTip != null) {
            searchTip.setVisibility(View.GONE);
        }
        if (cancel != null) {
            cancel.setVisibility(View.VISIBLE);
        }
        if (searchLayout != null) {
            searchLayout.setBackgroundColor(0xFFF6F6F6);
        }
        if (searchList != null) {
            searchList.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(355);
    }

    /**
     * With isDetail true it sends the selected POI's title and address. With false, used after the
     * user confirms the no-detail dialog, it sends a bracketed location label as both. The steps
     * chain asynchronously: center, then static map, then delivery and finish.
     */
    private void processSendClick(final boolean isDetail) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19605, new Class[]{boolean.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(370);
        getMapRealCenter(new CenterCallback() {
            @Override
            public void onCenter(CtripMapLatLng center) {
                if (PatchProxy.proxy(new Object[]{center}, this, changeQuickRedirect, false, 19650, new Class[]{CtripMapLatLng.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(202);
                try {
                    final JSONObject jsonObject = new JSONObject();
                    final JSONObject location = new JSONObject();
                    // A null center shows a toast and nothing is sent.
                    if (center == null) {
                        LogUtil.d("nativeLocation", "processSendClick mapCenter is null");
                        ChatCommonUtil.showToast(R.string.imkit_location_invalidate_info);
                        AppMethodBeat.o(202);
                        return;
                    }
                    location.put("lng", center.getLongitude());
                    location.put("lat", center.getLatitude());
                    if (isDetail) {
                        // With no selected POI it asks before sending; confirming calls this
                        // method again with isDetail false.
                        if (poiListAdapter == null || poiListAdapter.currentSelected == null) {
                            LogUtil.d("nativeLocation", "processSendClick currentSelected is null");
                            showDoubleDialog(TAG_NO_DETAIL, IMTextUtil.getString(R.string.imkit_location_no_info_send_confirm));
                            AppMethodBeat.o(202);
                            return;
                        }
                        location.put("poiname", poiListAdapter.currentSelected.title);
                        location.put("address", poiListAdapter.currentSelected.subTitle);
                    } else {
                        location.put("poiname", String.format("[%s]",
                            IMTextUtil.getString(R.string.key_commons_main_label_message_center_location)));
                        location.put("address", String.format("[%s]",
                            IMTextUtil.getString(R.string.key_commons_main_label_message_center_location)));
                    }
                    // A WGS84 point is marked as abroad and any other coordinate type as domestic;
                    // the analytics map below uses the same rule.
                    location.put("country", center.getCoordinateType() == GeoType.WGS84 ? "国外" : "中国");

                    // The thumbnail callback carries out the final step. getStaticMap reports
                    // SUCCESS and substitutes a default image when the URL is empty, so the send
                    // continues even without a real thumbnail.
                    getStaticMap(center, new IMResultCallBack<String>() {
                        @Override
                        public void onResult(ErrorCode errorCode, String url, Exception e) {
                            if (PatchProxy.proxy(new Object[]{errorCode, url, e}, this, changeQuickRedirect, false, 19651, new Class[]{ErrorCode.class, String.class, Exception.class}).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(188);
                            try {
                                location.put("thumburl", url);
                                jsonObject.put("location", location);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Delivers the location twice: as a JSON string broadcast on the
                            // application context, and as parsed IMLocationParams posted on the
                            // event bus on the UI thread. The activity closes afterwards.
                            Intent intent = new Intent();
                            intent.setAction("CHAT_ACTION_LOCATION_INFO");
                            intent.putExtra("location_info", jsonObject.toString());
                            BaseContextUtil.getApplicationContext().sendBroadcast(intent);

                            IMLocationParams imLocationParams = JsonUtil.parse(location.toString(), IMLocationParams.class);
                            EventBusManager.postOnUiThread(new SendLocationParamsEvent(imLocationParams));
                            finish();
                            AppMethodBeat.o(188);
                        }
                    });
                    // 统计
                    Map<String, Object> map = new HashMap<>();
                    // This is logged as soon as the thumbnail request starts, before its callback
                    // runs.
                    map.put("location", center.getCoordinateType() == GeoType.WGS84 ? "abroad" : "domestic");
                    map.put("type", sendPositionType);
                    IMActionLogUtil.logCode("im_sendlocation", map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(202);
            }
        });
        AppMethodBeat.o(370);
    }

    /**
     * Only onRightClick acts, and only for TAG_NO_DETAIL, where it resends without detail;
     * onLeftClick does nothing here.
     */
    private void showDoubleDialog(final String tag, final String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 19613, new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(435);
        IMDialogUtil.showCommonConfirmDialog(this, message, null,
            IMTextUtil.getString(R.string.key_im_servicechat_confirm), IMTextUtil.getString(R.string.key_common_tip_hotelchat_cancel),
            new IMDialogUtil.MultiDialogCallback() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19633, new Class[0]).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(197);
                    if (TAG_NO_DETAIL.equals(tag)) {
                        processSendClick(false);
                    }
                    AppMethodBeat.o(197);
                }
            });
        AppMethodBeat.o(435);
    }

    private void showSingleDialog(final String tag, final String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 19612, new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(434);
        // The dialog's button finishes the activity only for TAG_LOCATION_FAIL; other tags just
        // leave the dialog's own behaviour.
        IMDialogUtil.showNotifyDialog(this, message, new IMDialogUtil.NotifyDialogCallback() {
            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19632, new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(190);
                if (TAG_LOCATION_FAIL.equals(tag)) {
                    finish();
                }
                AppMethodBeat.o(190);
            }
        }, false);
        AppMethodBeat.o(434);
    }

    /**
     * Lets callers receive the center later, because the map reports its properties through a
     * listener.
     */
    public interface CenterCallback {
        void onCenter(CtripMapLatLng latLng);
    }

    /**
     * Asks the map view for its current center and calls convertGCJ02LatLng on any non-WGS84 point
     * before handing it over. Without a map view it answers at once with currentCenter, which may
     * itself be null.
     */
    private void getMapRealCenter(final CenterCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 19600, new Class[]{CenterCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(323);
        if (mMapview != null) {
            mMapview.getMapProperties(new OnMapPropertiesGetListener() {
                @Override
                public void onMapPropertiesGet(CMapProperty cMapProperty) {
                    if (PatchProxy.proxy(new Object[]{cMapProperty}, this, changeQuickRedirect, false, 19649, new Class[]{CMapProperty.class}).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(185);
                    if (cMapProperty != null) {
                        CtripMapLatLng latlng = cMapProperty.getCenterLatLng();
                        if (latlng.getCoordinateType() != GeoType.WGS84) {
                            latlng.convertGCJ02LatLng();
                        }
                        if (callback != null) {
                            callback.onCenter(latlng);
                        }
                    }
                    AppMethodBeat.o(185);
                }
            });
        } else {
            if (callback != null) {
                callback.onCenter(currentCenter);
            }
        }
        AppMethodBeat.o(323);
    }

    /**
     * Does nothing until initMap has created the map view.
     */
    private void setMapCenter(CtripMapLatLng latLng) {
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 19601, new Class[]{CtripMapLatLng.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(334);
        if (mMapview != null) {
            mMapview.setMapCenter(latLng);
        }
        AppMethodBeat.o(334);
    }

    /**
     * Shows or hides the shared loading dialog for this activity; startLocating and getStaticMap
     * pair each show with a hide in their callbacks.
     */
    public void refreshDialog(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19614, new Class[]{boolean.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(437);
        // 刷新IMLoadingDialog弹窗
        IMLoadingManager.instance().refreshLoadingDialog(this, isShow, true, false);
        AppMethodBeat.o(437);
    }

    /**
     * Plays the common splash transition on every exit, including those from the dialogs and the
     * send flow.
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19618, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(445);
        super.finish();
        overridePendingTransition(R.anim.common_anim_splash_in, R.anim.common_anim_splash_out);
        AppMethodBeat.o(445);
    }

    /**
     * Forwards resume to the map view. The view is null if onCreate stopped at the network check
     * or the locate has not returned yet; the same holds for pause and destroy below.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19615, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(439);
        super.onResume();
        if (mMapview != null) {
            mMapview.onResume();
        }
        AppMethodBeat.o(439);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19616, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(442);
        super.onPause();
        if (mMapview != null) {
            mMapview.onPause();
        }
        AppMethodBeat.o(442);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19617, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(443);
        super.onDestroy();
        if (mMapview != null) {
            mMapview.onDestroy();
        }
        AppMethodBeat.o(443);
    }

    /**
     * Requires a non-null mMapview; initMap calls it right after creating the view.
     */
    private void setupMapListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19597, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(298);
        mMapview.setMapLoadedCallbackListener(this);
        mMapview.setOnMapClickListener(this);
        mMapview.setOnMapStatusChangeListener(this);
        AppMethodBeat.o(298);
    }

    /**
     * After the delay it marks the map loaded, recenters it, adds a current-position marker at
     * currentCenter and triggers an immediate POI refresh through mainHandler, all on the UI
     * thread.
     */
    @Override
    public void onMapLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19607, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(388);
        // 延迟500ms后移动地图中心并添加标记
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19653, new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(198);
                // Set here, not earlier, so centers reported during the delay are ignored by
                // onMapCenterChange.
                onMapLoaded = true;
                LogUtil.d("nativeLocation", "onMapLoaded - " + (currentCenter != null ? currentCenter.getLongitude()
                    + "," + currentCenter.getLatitude() : ""));
                setMapCenter(currentCenter);
                CtripMapMarkerModel mapMarkerModel = new CtripMapMarkerModel();
                mapMarkerModel.mCoordinate = currentCenter; //设置poi的位置
                mapMarkerModel.mType = CtripMapMarkerModel.MarkerType.ICON; //设置点的类型
                mapMarkerModel.mIconType = CtripMapMarkerModel.MarkerIconType.CURRENT_POS; //设置图标的类型
                mapMarkerModel.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.DEFAULT; //设置点的icon样式
                mMapview.addMarker(mapMarkerModel, null);
                mainHandler.sendEmptyMessage(DELAY_REFRESH_POI_LIST);
                AppMethodBeat.o(198);
            }
        }, 500L);
        AppMethodBeat.o(388);
    }

    @Override
    public void onMapLoadFailed() {

    }

    @Override
    public void onZoomChange(double v) {

    }

    @Override
    public void onMapTouch(CtripMapLatLng ctripMapLatLng) {

    }

    /**
     * Records each new center and restarts the 100 ms refresh timer, so a drag that reports many
     * centers yields one query once it settles. Example: centers at 0, 40 and 90 ms give a single
     * refresh at about 190 ms.
     */
    @Override
    public void onMapCenterChange(CtripMapLatLng ctripMapLatLng) {
        if (PatchProxy.proxy(new Object[]{ctripMapLatLng}, this, changeQuickRedirect, false, 19608, new Class[]{CtripMapLatLng.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(414);
        if (!onMapLoaded) {
            AppMethodBeat.o(414);
            return;
        }
        // Any pending refresh is dropped even in the skip case below, so a move caused by a list
        // tap never queries.
        mainHandler.removeMessages(DELAY_REFRESH_POI_LIST);
        currentCenter = ctripMapLatLng;
        //点击poi后不refresh
        if (!needRefresh) {
            LogUtil.d("nativeLocation", "onMapStatusChangeFinish : there's no need to refresh");
            needRefresh = true;
            AppMethodBeat.o(414);
            return;
        }
        LogUtil.d("nativeLocation", "onMapStatusChangeFinish - " + (currentCenter != null ? currentCenter.getLongitude()
            + "," + currentCenter.getLatitude() : ""));

        mainHandler.sendEmptyMessageDelayed(DELAY_REFRESH_POI_LIST, DEFAULT_DELAY);
        sendPositionType = "slideposition";
        AppMethodBeat.o(414);
    }

    /**
     * Created while the activity's fields are initialized and bound to that thread's looper. Both
     * refreshes run on that thread.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19631, new Class[]{Message.class}).isSupported) {
                return;
            }
            AppMethodBeat.i(162);
            switch (msg.what) {
                case DELAY_REFRESH_SEARCH_LIST:
                    refreshSearchList();
                    break;
                case DELAY_REFRESH_POI_LIST:
                    // An empty keyword makes refreshPoiList ignore its point and query around the
                    // live map center.
                    refreshPoiList(null, "", "");
                    break;
            }
            super.handleMessage(msg);
            AppMethodBeat.o(162);
        }
    };

    /**
     * Queries POIs near a point and fills the main list. The given point and title count only when
     * latLng is non-null and keyWord is non-empty; otherwise the real map center is used with no
     * keyword. Example: (null, "", "") queries around the center; (p, "Museum", "Road 1") queries
     * around p with that keyword and target.
     */
    public void refreshPoiList(final CtripMapLatLng latLng, final String keyWord, final String title) {
        if (PatchProxy.proxy(new Object[]{latLng, keyWord, title}, this, changeQuickRedirect, false, 19598, new Class[]{CtripMapLatLng.class, String.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(307);
        getMapRealCenter(new CenterCallback() {
            @Override
            public void onCenter(CtripMapLatLng center) {
                if (PatchProxy.proxy(new Object[]{center}, this, changeQuickRedirect, false, 19641, new Class[]{CtripMapLatLng.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(176);
                final boolean isValid = latLng != null && !TextUtils.isEmpty(keyWord);
                CtripMapLatLng targetLatLng = isValid ? latLng : null;
                String keyword = isValid ? keyWord : null;
                String target = isValid ? title : null;
                if (targetLatLng == null) {
                    targetLatLng = center;
                }
                if (targetLatLng == null) {
                    AppMethodBeat.o(176);
                    return;
                }
                // Clears the list and shows the loading tip, then cancels the previous request by
                // its tag before the new one starts.
                poiListAdapter.setData(null, -1, true, false);
                setRefreshTip(null, null, poiResult);
                IMHttpClientManager.instance().cancelRequest(poiRequestTag);
                poiRequestTag = POIManager.getNearbyPOI(targetLatLng, "", "", keyword, target, new IMResultCallBack<List<POIInfo>>() {
                    @Override
                    public void onResult(final ErrorCode errorCode, final List<POIInfo> poiInfos, Exception e) {
                        if (PatchProxy.proxy(new Object[]{errorCode, poiInfos, e}, this, changeQuickRedirect, false, 19642, new Class[]{ErrorCode.class, List.class, Exception.class}).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(168);
                        // Results are applied through a post on the list view so the adapter and
                        // tip update on the UI thread. This list passes index 0 and isValid where
                        // the search list passes -1 and false.
                        poiList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19644, new Class[0]).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(173);
                                poiListAdapter.setData(poiInfos, 0, true, isValid);
                                setRefreshTip(poiInfos, errorCode, poiResult);
                                AppMethodBeat.o(173);
                            }
                        });
                        AppMethodBeat.o(168);
                    }
                });
                AppMethodBeat.o(176);
            }
        });
        AppMethodBeat.o(307);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Restarts the 100 ms search timer on every non-empty edit, so typing "abc" quickly sends one
     * query for abc. An empty input clears the results at once instead of querying.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19610, new Class[]{Editable.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(429);
        mainHandler.removeMessages(DELAY_REFRESH_SEARCH_LIST);
        if (s != null && s.length() > 0) {
            searchList.setBackgroundColor(0xFFFFFFFF);
            mainHandler.sendEmptyMessageDelayed(DELAY_REFRESH_SEARCH_LIST, DEFAULT_DELAY);
        } else {
            clearSearchList();
        }
        AppMethodBeat.o(429);
    }

    /**
     * Empties the results, hides the no-result tip and sets a translucent dark background (alpha
     * 0x50) while the input is empty.
     */
    private void clearSearchList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19602, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(343);
        searchListAdapter.clearData();
        searchResult.setVisibility(View.GONE);
        searchList.setBackgroundColor(0x50000000);
        AppMethodBeat.o(343);
    }

    /**
     * Searches for the typed text in currentCity around the real map center, replacing any
     * previous search request.
     */
    private void refreshSearchList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19599, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(315);
        getMapRealCenter(new CenterCallback() {
            @Override
            public void onCenter(CtripMapLatLng center) {
                if (PatchProxy.proxy(new Object[]{center}, this, changeQuickRedirect, false, 19645, new Class[]{CtripMapLatLng.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(180);
                if (center == null) {
                    AppMethodBeat.o(180);
                    return;
                }
                searchListAdapter.setData(null, -1, true, false);
                setRefreshTip(null, null, searchResult);
                IMHttpClientManager.instance().cancelRequest(searchRequestTag);
                searchRequestTag = POIManager.getNearbyPOI(center, searchInput.getText().toString(),
                    currentCity, "", "", new IMResultCallBack<List<POIInfo>>() {
                        @Override
                        public void onResult(final ErrorCode errorCode, final List<POIInfo> poiInfos,
                                             Exception e) {
                            if (PatchProxy.proxy(new Object[]{errorCode, poiInfos, e}, this, changeQuickRedirect, false, 19646, new Class[]{ErrorCode.class, List.class, Exception.class}).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(177);
                            // If the input was emptied while the request ran, the result is
                            // dropped so the cleared state stays.
                            if (searchInput.getText().length() == 0) {
                                LogUtil.d("nativeLocation", "refreshSearchList result with input no text");
                                AppMethodBeat.o(177);
                                return;
                            }
                            searchList.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19648, new Class[0]).isSupported) {
                                        return;
                                    }
                                    AppMethodBeat.i(172);
                                    searchListAdapter.setData(poiInfos, -1, true, false);
                                    setRefreshTip(poiInfos, errorCode, searchResult);
                                    AppMethodBeat.o(172);
                                }
                            });
                            AppMethodBeat.o(177);
                        }
                    });
                AppMethodBeat.o(180);
            }
        });
        AppMethodBeat.o(315);
    }

    /**
     * Has three states. A null errorCode means a request is starting, so the loading text shows.
     * An empty result shows the no-result text on SUCCESS, and otherwise a network error text,
     * which becomes a no-network text when the device is offline. A non-empty result hides the
     * tip.
     */
    private void setRefreshTip(final List<POIInfo> data, IMResultCallBack.ErrorCode errorCode, final IMTextView poiTip) {
        if (PatchProxy.proxy(new Object[]{data, errorCode, poiTip}, this, changeQuickRedirect, false, 19606, new Class[]{List.class, IMResultCallBack.ErrorCode.class, IMTextView.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(382);
        if (errorCode == null) {
            poiTip.setText(IMTextUtil.getString(R.string.key_common_tip_hotelchat_loading));
            poiTip.setVisibility(View.VISIBLE);
            AppMethodBeat.o(382);
            return;
        } else if (data == null || data.size() == 0) {
            String result = IMTextUtil.getString(R.string.key_common_network_error_try_later);
            if (!Utils.isNetAvailable()) {
                result = IMTextUtil.getString(R.string.imkit_location_get_failed_without_net);
            }
            poiTip.setText(errorCode == IMResultCallBack.ErrorCode.SUCCESS ?
                    IMTextUtil.getString(R.string.imkit_location_no_poi_result) : result);
            poiTip.setVisibility(View.VISIBLE);
        } else {
            poiTip.setVisibility(View.GONE);
        }
        AppMethodBeat.o(382);
    }

    /**
     * On the search list with an empty input, a touch closes the search and is consumed. When text
     * is present it returns false so the list scrolls and taps as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 19611, new Class[]{View.class, MotionEvent.class});
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        AppMethodBeat.i(432);
        if (v.getId() == R.id.location_search_result) {
            if (searchInput != null && searchInput.getText() != null && searchInput.getText().length() > 0) {
                AppMethodBeat.o(432);
                return false;
            }
            processCancelClick();
            AppMethodBeat.o(432);
            return true;
        }
        AppMethodBeat.o(432);
        return false;
    }

    /**
     * 获得静态地图url
     */
    private void getStaticMap(CtripMapLatLng center, IMResultCallBack<String> callback) {
        if (PatchProxy.proxy(new Object[]{center, callback}, this, changeQuickRedirect, false, 19619, new Class[]{CtripMapLatLng.class, IMResultCallBack.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(448);

        // Shows loading while the image URL is fetched; the callback hides it before handing on
        // the URL.
        refreshDialog(true);
        // The WGS84 form uses lat,lng order, a 400x240 size, zoom 16, a marker icon and the app
        // locale's language. Example: lat 48.85 and lng 2.35 give center=48.85,2.35.
        String path = "/maps/api/staticmap?size=400x240&maptype=roadmap" + "&center=" + center.getLatitude()
            + "," + center.getLongitude() + "&zoom=16&format=png&markers=icon:http://img.example/platform/h5/service/map_address3.png|"
            + center.getLatitude() + "," + center.getLongitude() + "&language=" + IMLocaleUtil.getLocaleHyphen();
        boolean isWGS84 = center.getCoordinateType() == GeoType.WGS84;
        // Other types use width and height keys, lng,lat order and a coordtype of gcj02ll for
        // GCJ02 or bd09ll for anything else. The same point gives center=2.35,48.85.
        String parameter = isWGS84 ? path :
            "width=400&height=240&coordtype=" + (center.getCoordinateType() == GeoType.GCJ02 ? "gcj02ll" : "bd09ll")
                + "&center=" + center.getLongitude() + "," + center.getLatitude() + "&markers=" + center.getLongitude()
                + "," + center.getLatitude()
                + "&zoom=16&markerStyles=-1,http://img.example/platform/h5/service/map_address3.png";

        // WGS84 requests pass BASEBIZ_B and 2 to POIManager; all others pass null and 1.
        POIManager.getStaticMap(parameter, isWGS84 ? "BASEBIZ_B" : null, isWGS84 ? 2 : 1, new IMResultCallBack<String>() {
            @Override
            public void onResult(ErrorCode errorCode, String url, Exception e) {
                if (PatchProxy.proxy(new Object[]{errorCode, url, e}, this, changeQuickRedirect, false, 19634, new Class[]{ErrorCode.class, String.class, Exception.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(195);
                refreshDialog(false);
                // A null or empty URL is replaced by a fixed default image, and SUCCESS is
                // reported either way together with the received exception.
                if (TextUtils.isEmpty(url)) {
                    url = "https://images.example/images/0AS31120009p1jufwFD3A.png";
                }
                if (callback != null) callback.onResult(ErrorCode.SUCCESS, url, e);
                AppMethodBeat.o(195);
            }
        });
        AppMethodBeat.o(448);
    }

    private String getStaticAK() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19620, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        AppMethodBeat.i(452);
        if (!TextUtils.isEmpty(staticAk)) {
            AppMethodBeat.o(452);
            return staticAk;
        }
        try {
            ConfigModel mobileConfigModel = CTIMHelperHolder.getMobileConfigHelper().getMobileConfigModelByCategory("IM_Location_Static_Map_AK");
            if (mobileConfigModel != null && !TextUtils.isEmpty(mobileConfigModel.configContent)) {
                JSONObject jsonObject = new JSONObject(mobileConfigModel.configContent);
                staticAk = jsonObject.optString("staticAk");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(452);
        return staticAk;
    }
}
