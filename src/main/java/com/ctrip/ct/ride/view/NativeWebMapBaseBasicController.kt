package com.ctrip.ct.ride.view

import android.content.Context
import android.view.View
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.ctrip.ct.R
import com.ctrip.ct.corpweb.CorpWebView
import com.ctrip.ct.ride.helper.LogicHelper
import ctrip.android.map.CtripMapLatLng
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.pow

/**
 * Drives the native map under a web page: applies the page's map commands (center, zoom, marks,
 * overlays, fence, viewport, scale bar) to the map state and answers the page through its
 * callbacks. The map is drawn by the map SDK (not part of this code); this keeps what it shows.
 */
class NativeWebMapBaseBasicController(private var callBack: MapCallBackInterface) {

    interface MapCallBackInterface {
        fun getCallBackName(): String
        fun source(): Int?
        fun setMapLocationView()
        fun showFragmentLoading()
    }

    private var webView: CorpWebView? = null
    private var mapView: View? = null
    var resumed = false
        private set
    var center: LatLng? = null
        private set
    var zoomLevel = 15.0
        private set
    var accuracy = 0.0
        private set
    var viewport: String? = null
        private set
    var dashedFence: String? = null
        private set
    var mapEvents: String? = null
        private set
    /** Shown, x, y (px). */
    var scaleBar: Triple<Boolean, Int, Int>? = null
        private set
    val marks = LinkedHashMap<String, JSONObject>()
    val overlays = ArrayList<String>()

    fun initControl(callBack: MapCallBackInterface) {
        this.callBack = callBack
    }

    fun initMapView(context: Context?, root: View?, locationEnable: Boolean, webView: CorpWebView?) {
        this.webView = webView
        mapView = root?.findViewById(R.id.mBaseMapViewContainer)
        LogicHelper.controller = this
        if (locationEnable) {
            callBack.setMapLocationView()
        }
    }

    /** Tells the page (its location callback) where the map is, once the page has loaded. */
    fun notifyWebPageAuto() {
        val point = center ?: return
        answer(callBack.getCallBackName(), JSONObject().put("latitude", point.latitude).put("longitude", point.longitude))
    }

    fun onResume() {
        resumed = true
    }

    fun onPause() {
        resumed = false
    }

    fun onDestroy() {
        resumed = false
        if (LogicHelper.controller === this) {
            LogicHelper.controller = null
        }
    }

    fun setAccuracy(accuracy: Double) {
        this.accuracy = accuracy
    }

    fun setMapCenter(latLng: CtripMapLatLng?) {
        center = latLng?.let { LatLng(it.latitude, it.longitude) }
    }

    /** {"latitude", "longitude"}. */
    fun setMapCenter(data: String?) {
        val json = JSONObject(data ?: return)
        if (json.has("latitude") && json.has("longitude")) {
            center = LatLng(json.getDouble("latitude"), json.getDouble("longitude"))
        }
    }

    fun setZoomLevel(level: Double) {
        zoomLevel = level
    }

    /** A new locate is coming: the old accuracy no longer holds. */
    fun refreshState() {
        accuracy = 0.0
    }

    fun refreshMapView() {
        mapView?.invalidate()
    }

    fun setViewPort(data: String?) {
        viewport = data
    }

    /** {"x", "y"} in px: the view moves by them, its center with it. */
    fun scrollByMap(data: String?) {
        val json = JSONObject(data ?: return)
        val point = center ?: return
        val degreesPerPx = 360.0 / (256 * 2.0.pow(zoomLevel))
        center = LatLng(point.latitude - json.optDouble("y", 0.0) * degreesPerPx, point.longitude + json.optDouble("x", 0.0) * degreesPerPx)
    }

    /** Answers callbackName with the map center's screen point and coordinate. */
    fun updateInScreenSize(callbackName: String) {
        val answer = JSONObject().put("x", (mapView?.width ?: 0) / 2).put("y", (mapView?.height ?: 0) / 2)
        center?.let { answer.put("latitude", it.latitude).put("longitude", it.longitude) }
        answer(callbackName, answer)
    }

    fun showMapReact(root: View?) {
        root?.findViewById<View>(R.id.mBaseMapViewContainer)?.visibility = View.VISIBLE
    }

    /** {"marks": [{"id", ...}]} or one mark. */
    fun addMultipleMark(data: String?) {
        for (mark in marksOf(data)) {
            marks[mark.optString("id")] = mark
        }
    }

    fun updateSingleMark(data: String?) {
        addMultipleMark(data)
    }

    fun removeMultipleMark(data: String?) {
        for (mark in marksOf(data)) {
            marks.remove(mark.optString("id"))
        }
    }

    fun addOverly(data: String?) {
        data?.let { overlays.add(it) }
    }

    fun drawChangningDashedFenceFromJson(data: String?) {
        dashedFence = data
    }

    fun clearChangningDashedFence() {
        dashedFence = null
    }

    /** Takes off the map what the page put on it: marks, overlays and the dashed fence. */
    fun clearMapStatus() {
        marks.clear()
        overlays.clear()
        dashedFence = null
    }

    fun addMapEventListener(data: String?) {
        mapEvents = data
    }

    /** {"level"}. */
    fun changeMapLevel(data: String?) {
        val json = JSONObject(data ?: return)
        if (json.has("level")) {
            zoomLevel = json.getDouble("level")
        }
    }

    /** {"latitude", "longitude", "level"}. */
    fun setMapCenterWithZoomLevel(data: String?) {
        setMapCenter(data)
        changeMapLevel(data)
    }

    /** Centers the map on the last mark (the destination). */
    fun toDestination() {
        val mark = marks.values.lastOrNull() ?: return
        if (mark.has("latitude") && mark.has("longitude")) {
            center = LatLng(mark.getDouble("latitude"), mark.getDouble("longitude"))
        }
    }

    fun showMapScaleBar(show: Boolean, position: Int) {
        scaleBar = Triple(show, position, 0)
    }

    fun showMapScaleBarV2(show: Boolean, x: Int, y: Int) {
        scaleBar = Triple(show, x, y)
    }

    /** The map's visible area around its center at its zoom level (256 px tiles). */
    fun bounds(): LatLngBounds? {
        val point = center ?: return null
        val degreesPerPx = 360.0 / (256 * 2.0.pow(zoomLevel))
        val halfWidth = (mapView?.width ?: 0) / 2 * degreesPerPx
        val halfHeight = (mapView?.height ?: 0) / 2 * degreesPerPx
        return LatLngBounds(LatLng(point.latitude + halfHeight, point.longitude + halfWidth),
            LatLng(point.latitude - halfHeight, point.longitude - halfWidth))
    }

    private fun marksOf(data: String?): List<JSONObject> {
        val json = JSONObject(data ?: return emptyList())
        val array = json.optJSONArray("marks") ?: JSONArray().put(json)
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }

    private fun answer(callbackName: String, data: JSONObject) {
        if (callbackName.isNotEmpty()) {
            webView?.loadUrl("javascript:$callbackName($data)")
        }
    }
}
