/*
 * Shows one shared location on a full-screen map. onCreate reads longitude, latitude, address and
 * coordinate type from the launching Intent and builds currentCenter in GCJ02 or WGS84. It then
 * calls initMap, initNavBarView and initToolBarView in that order, because the last two read the
 * bar views that initMap stores. initMap registers the activity as the map's load callback, so
 * once the map reports loaded, onMapLoaded centres on currentCenter and adds an icon marker with a
 * bubble card titled by the address. When FakeDataUtil.canGoTestCode() is true, processTest
 * instead draws a fixed layout of hard-coded card markers around the center.
 */
package ctrip.android.chat.helper.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ctrip.ct.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.netease.cloudmusic.datareport.inject.EventCollector;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.model.map.CTIMLatLng;
import ctrip.android.imdomain.BaseActivity;
import ctrip.android.imdomain.utils.ChatStatusBarUtil;
import ctrip.android.kit.utils.IMTextUtil;
import ctrip.android.kit.utils.IconFontUtil;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.imdomain.widget.IMKitFontView;
import ctrip.android.imlib.sdk.implus.ai.FakeDataUtil;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import ctrip.android.kit.widget.IMTextView;
import ctrip.android.map.CMapProps;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapNavBarView;
import ctrip.android.map.CtripMapToolBarView;
import ctrip.android.map.CtripUnitedMapView;
import ctrip.android.map.OnMapLoadedCallback;
import ctrip.foundation.collect.UbtCollectUtils;
import ctrip.geo.convert.GeoType;

/**
 * Listens to clicks only for the back icon. It implements OnMapLoadedCallback so the map view can
 * call onMapLoaded and onMapLoadFailed once setupMapListeners has registered this activity.
 */
public class LocShowActivity extends BaseActivity implements View.OnClickListener, OnMapLoadedCallback {

    /**
     * Keys for the launching Intent's extras. onCreate reads LONGITUDE, LATITUDE, ADDRESS and
     * COOTYPE; a caller must put coordinates as doubles and the address and type as strings, or
     * the typed getters fall back to defaults.
     */
    public static final String LONGITUDE = "Longitude";
    public static final String LATITUDE = "Latitude";
    public static final String ADDRESS = "Address";
    public static final String COOTYPE = "CooType";
    public static final String COUNTRY = "Country";

    private IMKitFontView back;
    private RelativeLayout mapContainer;

    /**
     * Built once in onCreate and read afterwards by initMap, onMapLoaded and processTest. It stays
     * null when getIntent() returned null, since the whole extras block is then skipped.
     */
    private CtripMapLatLng currentCenter;
    /**
     * Raw values from the Intent. getDoubleExtra yields 0.0 when an extra is missing, so a caller
     * that sends nothing places the center at latitude 0, longitude 0.
     */
    private double longitude;
    private double latitude;
    /**
     * Becomes the bubble card's title in onMapLoaded. It is null when the ADDRESS extra is absent.
     */
    private String address;
    /**
     * Created only in initMap; the lifecycle overrides and setMapCenter check it for null before
     * forwarding to it.
     */
    private CtripUnitedMapView mMapview;
    /**
     * Both bars are taken from mMapview in initMap and may be null; initNavBarView and
     * initToolBarView act only when their bar exists.
     */
    private CtripMapNavBarView mMapNavBarView;
    private CtripMapToolBarView mMapToolBarView;

    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class; it is static,
     * so all instances share one value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed page code for this screen, the same on every call.
     */
    @Override
    public String generatePageCode() {
        return "IM_ViewLocation";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When the proxy result reports isSupported, the method returns before its body runs, so
        // super.onCreate and all view setup are skipped. Every method here begins with the same
        // guard.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19654, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the body with matching numbers. Any new
        // early return placed after the i call must also call o, as onClick does on its null path.
        AppMethodBeat.i(224);
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups find nothing to
        // return.
        setContentView(R.layout.imkit_activity_loc_show);
        ChatStatusBarUtil.setStatusBarTransparent(this, true);

        mapContainer = findViewById(R.id.map_view);

        back = findViewById(R.id.chat_back);
        back.setCode(IconFontUtil.icon_back);
        back.setOnClickListener(this);

        IMTextView chatTitle = findViewById(R.id.chat_title);
        chatTitle.setText(IMTextUtil.getString(R.string.key_commons_main_label_message_center_location));
        // The title bar's right-side text is hidden because this screen offers no action there.
        findViewById(R.id.right_text).setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, so these fields are never unset doubles, only possibly
            // zero.
            longitude = intent.getDoubleExtra(LONGITUDE, 0);
            latitude = intent.getDoubleExtra(LATITUDE, 0);
            address = intent.getStringExtra(ADDRESS);
            // equalsIgnoreCase(null) returns false, so a null, empty or unknown cooType takes the
            // WGS84 branch; only a string equal to GCJ02's type, ignoring case, selects GCJ02.
            String cooType = intent.getStringExtra(COOTYPE);
            if (CTIMLatLng.LatLngType.GCJ02.getType().equalsIgnoreCase(cooType)) {
                // CtripMapLatLng takes latitude before longitude, so swapping these arguments
                // would misplace the point.
                currentCenter = new CtripMapLatLng(GeoType.GCJ02, latitude, longitude);
            } else {
                currentCenter = new CtripMapLatLng(GeoType.WGS84, latitude, longitude);
            }
        }

        // initMap must run first, because the two bar setups read mMapNavBarView and
        // mMapToolBarView, which it assigns.
        initMap();
        initNavBarView();
        initToolBarView();
        AppMethodBeat.o(224);
    }

    private void initMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19655, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(243);
        // The props fix the first camera state before the map loads: centered on currentCenter,
        // starting at zoom 16 inside the allowed range of 3 to 20.
        CMapProps mapProps = new CMapProps();
        mapProps.setMapLatLng(currentCenter);
        mapProps.setInitalZoomLevel(16);
        mapProps.setMaxZoomLevel(20);
        mapProps.setMinZoomLevel(3);
        mapProps.setBizType("im");
        // The view is built in code with null attributes, so the props are its only configuration;
        // it is then inserted into the layout's map_view container.
        mMapview = new CtripUnitedMapView(this, null, mapProps);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mMapview.enableMapScaleControl(true);
        mMapview.setCompassEnable(true);
        // Index 0 makes the map the container's first child, so it is drawn beneath any other
        // children, and MATCH_PARENT on both axes makes it fill the container.
        mapContainer.addView(mMapview, 0, layoutParams);

        // Fetched from the new map view so the init methods can configure them; either may be
        // null.
        mMapNavBarView = mMapview.getMapNavBarView();
        mMapToolBarView = mMapview.getMapToolBarView();

        // Must run after mMapview exists; without this registration onMapLoaded is never called
        // and no marker is drawn.
        setupMapListeners();
        AppMethodBeat.o(243);
    }

    private void initNavBarView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19657, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(257);
        // The check is on the nav bar view taken from mMapview, so mMapview is non-null whenever
        // setNavBarVisibility runs.
        if (mMapNavBarView != null) {
            mMapview.setNavBarVisibility(false);
        }
        AppMethodBeat.o(257);
    }

    private void initToolBarView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19658, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(266);
        // The toolbar is shown. Its location button is enabled and bound only when the map exposes
        // a location object, and refresh is hidden in that same case, so without a location object
        // the toolbar shows its own default buttons.
        if (mMapToolBarView != null) {
            mMapview.setToolBarVisibility(true);

            if (mMapview.getMapLocation() != null) {
                mMapToolBarView.setLocationVisibility(true);
                mMapToolBarView.setLocationButton(mMapview.getMapLocation());
                mMapToolBarView.setRefreshVisibility(false);
            }
        }
        AppMethodBeat.o(266);
    }

    @Override
    public void onMapLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19659, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(273);
        // Chooses between the hard-coded marker layout and the normal single-location display;
        // both paths do their map work inside a Runnable given to ThreadUtils.runOnUiThread with a
        // second argument of 500.
        if (FakeDataUtil.canGoTestCode()) {
            processTest();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19668, new Class[0]).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(216);
                    // The log guards against a null center; setMapCenter and the markers below
                    // receive currentCenter as it is.
                    LogUtil.d("nativeLocation", "onMapLoaded - " + ((currentCenter != null) ? (currentCenter.getLongitude() + "," + currentCenter.getLatitude()) : ""));
                    // The map is re-centred on the shared location before the markers are added,
                    // so the marker appears at the middle of the view.
                    setMapCenter(currentCenter);

                    // 添加当前定位点 Marker
                    CtripMapMarkerModel markerModel = new CtripMapMarkerModel();
                    markerModel.mCoordinate = currentCenter;

                    markerModel.mType = CtripMapMarkerModel.MarkerType.ICON;
                    markerModel.mIconType = CtripMapMarkerModel.MarkerIconType.CURRENT_POS;
                    markerModel.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.DEFAULT;

                    // ext - 气泡样式
                    CtripMapMarkerModel bubbleMarkerModel = new CtripMapMarkerModel();
                    bubbleMarkerModel.mCoordinate = currentCenter;
                    bubbleMarkerModel.mType = CtripMapMarkerModel.MarkerType.CARD;
                    bubbleMarkerModel.mCardType = CtripMapMarkerModel.MarkerCardType.DEFAULT;
                    bubbleMarkerModel.mMakerColorType = CtripMapMarkerModel.MarkerColorType.NORMAL;
                    bubbleMarkerModel.mTitle = address;

                    // addMarkerWithBubble ties the icon to its card, and showBubble is called on
                    // the returned object straight away, so the card is opened as soon as it is
                    // added.
                    mMapview.addMarkerWithBubble(markerModel, bubbleMarkerModel, null, null).showBubble();
                    AppMethodBeat.o(216);
                }
            }, 500);
        }
        AppMethodBeat.o(273);
    }

    /**
     * The body is empty, so on a failed load the map keeps only the center given in the props and
     * no marker is added.
     */
    @Override
    public void onMapLoadFailed() {
    }

    /**
     * Draws a fixed layout of card markers placed by degree offsets from currentCenter. It always
     * builds GCJ02 points whatever cooType was given, and reads currentCenter's coordinates
     * directly.
     */
    private void processTest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19666, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(356);
        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19669, new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(296);
                LogUtil.d("nativeLocation", "onMapLoaded - " + ((currentCenter != null) ? (currentCenter.getLongitude() + "," + currentCenter.getLatitude()) : ""));
                // The view is centred 0.2 degrees east of the location. Example: a center of 31.0,
                // 121.0 gives a view center of 31.0, 121.2, which lines up with the column of
                // cards below.
                setMapCenter(new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude(), currentCenter.getLongitude() + 0.2));

                // 添加 Marker 1'
                CtripMapMarkerModel sunsetCardModelFT = new CtripMapMarkerModel();
                // Marker 1 sits 0.5 degrees north and 0.2 east. It is a WORDS card with
                // left-aligned, multiline title wrapping at 9 characters per line, and its dot
                // points right.
                sunsetCardModelFT.mCoordinate = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() + 0.5, currentCenter.getLongitude() + 0.2);
                sunsetCardModelFT.mType = CtripMapMarkerModel.MarkerType.CARD;
                sunsetCardModelFT.mCardType = CtripMapMarkerModel.MarkerCardType.WORDS;
                sunsetCardModelFT.mTitle = "顾村公园管顾村公";
                sunsetCardModelFT.imageTag = "TravelMap_Hotel_List_Tag@2x.png";
                sunsetCardModelFT.dotDirection = CtripMapMarkerModel.DotDirection.RIGHT;
                sunsetCardModelFT.titleFontSize = 4;
                sunsetCardModelFT.maxStringCountInLine = 9;
                sunsetCardModelFT.wordsMultiline = true;
                sunsetCardModelFT.titleAlign = CtripMapMarkerModel.TitleAlignDirection.LEFT;
                mMapview.addMarker(sunsetCardModelFT, null);

                // 添加Marker 2
                CtripMapMarkerModel cardMarkerModel = new CtripMapMarkerModel();
                // Marker 2 sits 0.4 north on the same 0.2 east column and is a travel-spot detail
                // card filled with title, two subtitles, price, action button text and a tag.
                cardMarkerModel.mCoordinate = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() + 0.4, currentCenter.getLongitude() + 0.2);
                cardMarkerModel.mType = CtripMapMarkerModel.MarkerType.CARD;
                cardMarkerModel.mCardType = CtripMapMarkerModel.MarkerCardType.TRAVEL_SPOT_DETAIL;
                cardMarkerModel.mTitle = "顾村公园管理委员会顾村公园管理委员会";
                cardMarkerModel.mSubTitle = "开放中";
                cardMarkerModel.mSubTitle2 = "17:11-18:22";
                cardMarkerModel.mPrice = "￥8002";
                cardMarkerModel.mActionBtnTitle = "移除";
                cardMarkerModel.tag1 = "起";
                mMapview.addMarker(cardMarkerModel, null);

                // 添加Marker 3
                CtripMapMarkerModel hotMarkerModel = new CtripMapMarkerModel();
                // Markers 3 to 6 form one row 0.3 degrees north, at longitude offsets 0.2, 0.25,
                // 0.3 and 0.35. They are identical hot-spot cards except for colour type:
                // HIGHLIGHT, WHITE, GREYTEXT and GREY.
                hotMarkerModel.mCoordinate = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() + 0.3, currentCenter.getLongitude() + 0.2);
                hotMarkerModel.mType = CtripMapMarkerModel.MarkerType.CARD;
                hotMarkerModel.mCardType = CtripMapMarkerModel.MarkerCardType.TRAVEL_HOT_SPOT;
                hotMarkerModel.mTitle = "1299";
                hotMarkerModel.tag1 = "TravelMap_Badge_Bg@3x.png";
                hotMarkerModel.tag2 = "TravelMap_Icon_Hot@3x.png";
                hotMarkerModel.comments = "8.1";
                hotMarkerModel.mMakerColorType = CtripMapMarkerModel.MarkerColorType.HIGHLIGHT;
                hotMarkerModel.mSubTitle = "\uffe5";
                hotMarkerModel.mSubTitle2 = "起";
                // The action button is made not clickable for these hot-spot cards; markers 4 to 6
                // repeat this setting.
                hotMarkerModel.isActionButtonClickable = false;
                mMapview.addMarker(hotMarkerModel, null);

                // 添加Marker 4
                CtripMapMarkerModel hotMarkerModei = new CtripMapMarkerModel();
                hotMarkerModei.mCoordinate = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() + 0.3, currentCenter.getLongitude() + 0.25);
                hotMarkerModei.mType = CtripMapMarkerModel.MarkerType.CARD;
                hotMarkerModei.mCardType = CtripMapMarkerModel.MarkerCardType.TRAVEL_HOT_SPOT;
                hotMarkerModei.mTitle = "1299";
                hotMarkerModei.tag1 = "TravelMap_Badge_Bg@3x.png";
                hotMarkerModei.tag2 = "TravelMap_Icon_Hot@3x.png";
                hotMarkerModei.comments = "8.1";
                hotMarkerModei.mMakerColorType = CtripMapMarkerModel.MarkerColorType.WHITE;
                hotMarkerModei.mSubTitle = "\uffe5";
                hotMarkerModei.mSubTitle2 = "起";
                hotMarkerModei.isActionButtonClickable = false;
                mMapview.addMarker(hotMarkerModei, null);

                // 添加Marker 5
                CtripMapMarkerModel hotMarkerModelii = new CtripMapMarkerModel();
                hotMarkerModelii.mCoordinate = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() + 0.3, currentCenter.getLongitude() + 0.3);
                hotMarkerModelii.mType = CtripMapMarkerModel.MarkerType.CARD;
                hotMarkerModelii.mCardType = CtripMapMarkerModel.MarkerCardType.TRAVEL_HOT_SPOT;
                hotMarkerModelii.mTitle = "1299";
                hotMarkerModelii.tag1 = "TravelMap_Badge_Bg@3x.png";
                hotMarkerModelii.tag2 = "TravelMap_Icon_Hot@3x.png";
                hotMarkerModelii.comments = "8.1";
                hotMarkerModelii.mMakerColorType = CtripMapMarkerModel.MarkerColorType.GREYTEXT;
                hotMarkerModelii.mSubTitle = "\uffe5";
                hotMarkerModelii.mSubTitle2 = "起";
                hotMarkerModelii.isActionButtonClickable = false;
                mMapview.addMarker(hotMarkerModelii, null);

                // 添加Marker 6
                CtripMapMarkerModel hotMarkerModeliii = new CtripMapMarkerModel();
                hotMarkerModeliii.mCoordinate = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() + 0.3, currentCenter.getLongitude() + 0.35);
                hotMarkerModeliii.mType = CtripMapMarkerModel.MarkerType.CARD;
                hotMarkerModeliii.mCardType = CtripMapMarkerModel.MarkerCardType.TRAVEL_HOT_SPOT;
                hotMarkerModeliii.mTitle = "1299";
                hotMarkerModeliii.tag1 = "TravelMap_Badge_Bg@3x.png";
                hotMarkerModeliii.tag2 = "TravelMap_Icon_Hot@3x.png";
                hotMarkerModeliii.comments = "8.1";
                hotMarkerModeliii.mMakerColorType = CtripMapMarkerModel.MarkerColorType.GREY;
                hotMarkerModeliii.mSubTitle = "\uffe5";
                hotMarkerModeliii.mSubTitle2 = "起";
                hotMarkerModeliii.isActionButtonClickable = false;
                mMapview.addMarker(hotMarkerModeliii, null);

                // 添加 Marker 7
                CtripMapMarkerModel cardModelFT = new CtripMapMarkerModel();
                // Marker 7 sits 0.4 degrees south on the 0.2 east column and is a compound
                // custom-icon card whose title grows from size 12 to 16 and whose icon spacing
                // grows from 5 to 8 when selected.
                cardModelFT.mCoordinate = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() - 0.4, currentCenter.getLongitude() + 0.2);
                cardModelFT.mType = CtripMapMarkerModel.MarkerType.CARD;
                cardModelFT.mCardType = CtripMapMarkerModel.MarkerCardType.COMPOUND;
                cardModelFT.compoundType = CtripMapMarkerModel.CompoundType.CUSTOM_ICON;
                cardModelFT.mCustomIconTitle = "9.9k";
                cardModelFT.mIconName = "TravelMap_Country_L@3x.png";
                cardModelFT.mIconSelectedName = "TravelMap_Country_L@3x.png";
                cardModelFT.customIconTitleFontSize = 12;
                cardModelFT.customIconTitleFontSizeSelected = 16;
                cardModelFT.customIconSpacingOfIconAndWords = 5;
                cardModelFT.customIconSpacingOfIconAndWordsSelected = 8;
                mMapview.addMarker(cardModelFT, null);

                // 添加 Marker 8
                CtripMapLatLng latLng8 = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() - 0.3, currentCenter.getLongitude());
                // Each pass reuses the one latLng8 object, assigns it to the model, then moves it
                // east by i*0.05 from its current position. The shift is cumulative: after passes
                // 1 to 4 it sits at +0.05, +0.15, +0.30 and +0.50 degrees from the start.
                for (int i = 1; i < 5; ++i) {
                    CtripMapMarkerModel cardModel8 = new CtripMapMarkerModel();
                    cardModel8.mCoordinate = latLng8;
                    // cardModel8.mCoordinate is latLng8 itself, so reading its longitude here
                    // reads the value left by the previous pass.
                    latLng8.setLatLng(latLng8.getLatitude(), cardModel8.mCoordinate.getLongitude() + i * 0.05);
                    cardModel8.mType = CtripMapMarkerModel.MarkerType.CARD;
                    cardModel8.mCardType = CtripMapMarkerModel.MarkerCardType.COMPOUND;
                    cardModel8.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOMNUMBER;
                    cardModel8.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.NUMBER;
                    cardModel8.compoundType = CtripMapMarkerModel.CompoundType.ICON;
                    cardModel8.customNumberColor = CtripMapMarkerModel.CustomNumberColor.SMALL_GREEN;
                    cardModel8.mGatherStyleColor = "#ff0000";
                    cardModel8.isSelected = true;
                    cardModel8.disableStroke = false;
                    String iconTitle = "";
                    // Builds the badge text by repeating the digit i, i times: pass 1 gives "1",
                    // pass 2 "22", pass 3 "333". Pass 4 uses "1.0k" instead.
                    if (i == 4) {
                        iconTitle = "1.0k";
                    } else {
                        for (int j = 0; j < i; ++j) {
                            iconTitle += i;
                        }
                    }
                    cardModel8.mIconTitleOfCompound = iconTitle;
                    mMapview.addMarker(cardModel8, null);
                }

                // 添加 Marker 9
                CtripMapLatLng latLng9 = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() - 0.2, currentCenter.getLongitude());
                // Row 9 sits 0.1 degrees north of row 8, with the same cumulative longitude steps
                // and digit titles, using the INSPIRE number colour and no isSelected flag.
                for (int i = 1; i < 5; ++i) {
                    CtripMapMarkerModel cardModel9 = new CtripMapMarkerModel();
                    cardModel9.mCoordinate = latLng9;
                    latLng9.setLatLng(latLng9.getLatitude(), cardModel9.mCoordinate.getLongitude() + i * 0.05);
                    cardModel9.mType = CtripMapMarkerModel.MarkerType.CARD;
                    cardModel9.mCardType = CtripMapMarkerModel.MarkerCardType.COMPOUND;
                    cardModel9.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOMNUMBER;
                    cardModel9.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.NUMBER;
                    cardModel9.compoundType = CtripMapMarkerModel.CompoundType.ICON;
                    cardModel9.customNumberColor = CtripMapMarkerModel.CustomNumberColor.INSPIRE;
                    cardModel9.mGatherStyleColor = "#ff0000";
                    cardModel9.disableStroke = false;
                    String iconTitle = "";
                    if (i == 4) {
                        iconTitle = "1.0k";
                    } else {
                        for (int j = 0; j < i; ++j) {
                            iconTitle += i;
                        }
                    }
                    cardModel9.mIconTitleOfCompound = iconTitle;
                    mMapview.addMarker(cardModel9, null);
                }

                // 添加 Marker 10
                CtripMapLatLng latLng10 = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() - 0.1, currentCenter.getLongitude());
                // Row 10 uses BIGGER_GREEN and, unlike rows 8 and 9, sets no gather colour.
                for (int i = 1; i < 5; ++i) {
                    CtripMapMarkerModel cardModel10 = new CtripMapMarkerModel();
                    cardModel10.mCoordinate = latLng10;
                    latLng10.setLatLng(latLng10.getLatitude(), cardModel10.mCoordinate.getLongitude() + i * 0.05);
                    cardModel10.mType = CtripMapMarkerModel.MarkerType.CARD;
                    cardModel10.mCardType = CtripMapMarkerModel.MarkerCardType.COMPOUND;
                    cardModel10.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOMNUMBER;
                    cardModel10.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.NUMBER;
                    cardModel10.compoundType = CtripMapMarkerModel.CompoundType.ICON;
                    cardModel10.customNumberColor = CtripMapMarkerModel.CustomNumberColor.BIGGER_GREEN;
                    cardModel10.disableStroke = false;
                    String iconTitle = "";
                    if (i == 4) {
                        iconTitle = "1.0k";
                    } else {
                        for (int j = 0; j < i; ++j) {
                            iconTitle += i;
                        }
                    }
                    cardModel10.mIconTitleOfCompound = iconTitle;
                    mMapview.addMarker(cardModel10, null);
                }

                // 添加 Marker 11
                CtripMapLatLng latLng11 = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude(), currentCenter.getLongitude());
                // Row 11 starts exactly at the location's latitude and longitude, using BIG_GREEN.
                for (int i = 1; i < 5; ++i) {
                    CtripMapMarkerModel cardModel11 = new CtripMapMarkerModel();
                    cardModel11.mCoordinate = latLng11;
                    latLng11.setLatLng(latLng11.getLatitude(), cardModel11.mCoordinate.getLongitude() + i * 0.05);
                    cardModel11.mType = CtripMapMarkerModel.MarkerType.CARD;
                    cardModel11.mCardType = CtripMapMarkerModel.MarkerCardType.COMPOUND;
                    cardModel11.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOMNUMBER;
                    cardModel11.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.NUMBER;
                    cardModel11.compoundType = CtripMapMarkerModel.CompoundType.ICON;
                    cardModel11.customNumberColor = CtripMapMarkerModel.CustomNumberColor.BIG_GREEN;
                    cardModel11.disableStroke = false;
                    String iconTitle = "";
                    if (i == 4) {
                        iconTitle = "1.0k";
                    } else {
                        for (int j = 0; j < i; ++j) {
                            iconTitle += i;
                        }
                    }
                    cardModel11.mIconTitleOfCompound = iconTitle;
                    mMapview.addMarker(cardModel11, null);
                }

                // 添加 Marker 12
                CtripMapLatLng latLng12 = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() + 0.1, currentCenter.getLongitude());
                // Row 12 sits 0.1 degrees north of the location, using MIDDLE_GREEN.
                for (int i = 1; i < 5; ++i) {
                    CtripMapMarkerModel cardModel12 = new CtripMapMarkerModel();
                    cardModel12.mCoordinate = latLng12;
                    latLng12.setLatLng(latLng12.getLatitude(), cardModel12.mCoordinate.getLongitude() + i * 0.05);
                    cardModel12.mType = CtripMapMarkerModel.MarkerType.CARD;
                    cardModel12.mCardType = CtripMapMarkerModel.MarkerCardType.COMPOUND;
                    cardModel12.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOMNUMBER;
                    cardModel12.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.NUMBER;
                    cardModel12.compoundType = CtripMapMarkerModel.CompoundType.ICON;
                    cardModel12.customNumberColor = CtripMapMarkerModel.CustomNumberColor.MIDDLE_GREEN;
                    cardModel12.disableStroke = false;
                    String iconTitle = "";
                    if (i == 4) {
                        iconTitle = "1.0k";
                    } else {
                        for (int j = 0; j < i; ++j) {
                            iconTitle += i;
                        }
                    }
                    cardModel12.mIconTitleOfCompound = iconTitle;
                    mMapview.addMarker(cardModel12, null);
                }

                // 添加 Marker 13
                CtripMapLatLng latLng13 = new CtripMapLatLng(GeoType.GCJ02, currentCenter.getLatitude() + 0.2, currentCenter.getLongitude());
                // Row 13 sits 0.2 degrees north and reuses row 8's SMALL_GREEN colour, but is not
                // selected.
                for (int i = 1; i < 5; ++i) {
                    CtripMapMarkerModel cardModel13 = new CtripMapMarkerModel();
                    cardModel13.mCoordinate = latLng13;
                    latLng13.setLatLng(latLng13.getLatitude(), cardModel13.mCoordinate.getLongitude() + i * 0.05);
                    cardModel13.mType = CtripMapMarkerModel.MarkerType.CARD;
                    cardModel13.mCardType = CtripMapMarkerModel.MarkerCardType.COMPOUND;
                    cardModel13.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOMNUMBER;
                    cardModel13.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.NUMBER;
                    cardModel13.compoundType = CtripMapMarkerModel.CompoundType.ICON;
                    cardModel13.customNumberColor = CtripMapMarkerModel.CustomNumberColor.SMALL_GREEN;
                    cardModel13.disableStroke = false;
                    String iconTitle = "";
                    if (i == 4) {
                        iconTitle = "1.0k";
                    } else {
                        for (int j = 0; j < i; ++j) {
                            iconTitle += i;
                        }
                    }
                    cardModel13.mIconTitleOfCompound = iconTitle;
                    mMapview.addMarker(cardModel13, null);
                }
                AppMethodBeat.o(296);
            }
        }, 500);
        AppMethodBeat.o(356);
    }

    /**
     * Map Listeners
     */
    private void setupMapListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19656, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(250);
        // Registering this activity is what makes the map call onMapLoaded or onMapLoadFailed;
        // initMap invokes this method only after mMapview is built.
        mMapview.setMapLoadedCallbackListener(this);
        AppMethodBeat.o(250);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19664, new Class[]{View.class}).isSupported) {
            return;
        }
        // The pre-click hook runs before the trace bracket opens, and the matching
        // trackViewOnClick runs on both exit paths, so every click is reported once.
        EventCollector.onViewPreClickedStatic(v);
        AppMethodBeat.i(325);
        // A null view still closes the trace bracket and still passes through both tracking calls
        // before returning, so the tracking state stays paired.
        if (v == null) {
            AppMethodBeat.o(325);
            UbtCollectUtils.collectClick("{}", v);
            EventCollector.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // Only the back icon is handled, by onBackPressed, which ends in finish and its custom
        // transition.
        if (id == R.id.chat_back) {
            onBackPressed();
        }
        AppMethodBeat.o(325);
        UbtCollectUtils.collectClick("{}", v);
        EventCollector.trackViewOnClick(v);
    }

    private void setMapCenter(CtripMapLatLng mapLatLng) {
        if (PatchProxy.proxy(new Object[]{mapLatLng}, this, changeQuickRedirect, false, 19660, new Class[]{CtripMapLatLng.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(286);
        // The null check keeps calls made before initMap, or after a skipped onCreate, from
        // reaching a missing view.
        if (mMapview != null) {
            mMapview.setMapCenter(mapLatLng);
        }
        AppMethodBeat.o(286);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19661, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(295);
        super.onResume();
        // The map view is resumed after the activity itself, so map rendering follows the activity
        // lifecycle.
        if (mMapview != null) {
            mMapview.onResume();
        }
        AppMethodBeat.o(295);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19662, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(303);
        super.onPause();
        // The map is paused after super.onPause, following the activity state.
        if (mMapview != null) {
            mMapview.onPause();
        }
        AppMethodBeat.o(303);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19663, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(314);
        super.onDestroy();
        // The map view's resources are released on destroy; mMapview is not cleared afterwards.
        if (mMapview != null) {
            mMapview.onDestroy();
        }
        AppMethodBeat.o(314);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19665, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(336);
        super.finish();
        // Called right after super.finish, this replaces the default exit animation with the
        // splash in and out pair for every finish, including the back icon and system back.
        overridePendingTransition(R.anim.common_anim_splash_in, R.anim.common_anim_splash_out);
        AppMethodBeat.o(336);
    }
}
