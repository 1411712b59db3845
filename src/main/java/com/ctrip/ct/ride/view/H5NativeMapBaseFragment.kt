/*
 * Hosts a web page on top of a native map and relays messages from that page to the map. onCreate
 * parses the "data" argument JSON into loadUrl, source and isDelayJump, then registers LiveDataBus
 * observers. onViewCreated first puts a WebViewComponent into webView_container and then builds a
 * NativeWebMapBaseBasicController over the inflated root view. After that, page events arrive as
 * string payloads on named LiveDataBus keys and are forwarded to the controller or the map
 * container. The source value, the location permission flag and the last location fix are shared
 * between these paths. Every method first asks PatchProxy whether the call is handled elsewhere;
 * if it is, that result is returned and the body is skipped.
 */
package com.ctrip.ct.ride.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.ctrip.ct.R
import com.ctrip.ct.common.corp.base.BaseFragment
import com.ctrip.ct.common.corp.mobileconfig.CorpCommonConfigManager
import com.ctrip.ct.common.corp.utils.DeviceUtils
import com.ctrip.ct.corpfoundation.base.LoadErrorInfo
import com.ctrip.ct.corpfoundation.listener.WVLoadResultListener
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.utils.ThreadUtils
import com.ctrip.ct.corpweb.CorpWebView
import com.ctrip.ct.corpweb.WebViewComponent
import com.ctrip.ct.corpweb.webmanager.HotWebManager
import com.ctrip.ct.databinding.FragmentPickUpBaseNativeMapBinding
import com.ctrip.ct.leoma.WebViewLoadingListener
import com.ctrip.ct.map.common.CorpMapUtils
import com.ctrip.ct.permission.IPermissionCallBack
import com.ctrip.ct.permission.PermissionUtil
import com.ctrip.ct.util.CorpLocateClient
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.common.LiveDataBus
import ctrip.android.location.CTCoordinate2D
import ctrip.android.location.CTLocation
import ctrip.android.location.CTLocationListener
import ctrip.android.location.CTLocationManager

import org.json.JSONObject

/**
 * Acts as the controller's MapCallBackInterface, so the controller can read the callback name,
 * page code and source from this fragment, show loading, and ask it to center the map on the
 * device location.
 */
class H5NativeMapBaseFragment : BaseFragment(), NativeWebMapBaseBasicController.MapCallBackInterface {
    /**
     * Taken from the isDelayJump key of the arguments JSON; optBoolean leaves it false when the
     * key is missing.
     */
    private var isDelayJump = false

    /**
     * Stays null when there is no "data" argument, and becomes "" when the JSON has no "url" key.
     * generateWebView passes it through orEmpty, but the recreated branch of initWebView uses
     * loadUrl!!, where a null value throws into the catch that finishes the activity.
     */
    private var loadUrl: String? = null

    /**
     * Starts at 0, and optInt also gives 0 when the key is missing. When the value is 6 it changes
     * the page code, switches the map container to car mode, schedules the delayed JS resume calls
     * and suppresses the handleLocateResult refresh.
     */
    var source: Int? = 0

    /**
     * Read from PermissionUtil in onCreate and again on every onResume, and overwritten by the
     * permission callback in setMapLocationView; initMapView passes its current value to the
     * controller.
     */
    private var locationEnable = false

    /**
     * Set on every successful fix; true only when the reported accuracy is above 100.0, so a fix
     * at 150.0 sets it and one at 80.0 clears it.
     */
    internal var locationAccuracyNotEnough = false

    /**
     * Assigned in onCreateView; any code that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPickUpBaseNativeMapBinding

    /**
     * The web container. initWebView sets it, and onResume, onBackPress and the delayed JS calls
     * use it.
     */
    var fragment: WebViewComponent? = null

    /**
     * The inflated binding root. It is handed to the controller in initMapView and again on
     * H5POST_HOT_CHANGE.
     */
    private var rootView: View? = null

    /**
     * The web component's webViewListener cast to CorpWebView. It is given a transparent
     * background so that the map under it shows through, and it is handed to the controller.
     */
    private var corpWebView: CorpWebView? = null

    /**
     * True when onCreate received a saved state; it decides whether generateWebView may reuse an
     * existing child fragment and whether initWebView loads the URL explicitly.
     */
    private var isRecreated = false

    /**
     * Created in initMapView, so every earlier call through this field is a no-op because of the
     * safe calls.
     */
    internal var mapBasicController: NativeWebMapBaseBasicController? = null


    /**
     * Longitude and latitude are written only by a successful fix in
     * setMapCenterWithCurrentLocation and stay 0.0 before that; together with needMoveMapByLocate
     * they are internal, so other code in the module can read them.
     */
    internal var longitude = 0.0
    internal var latitude = 0.0
    internal var needMoveMapByLocate = false


    /**
     * Set to true when a manual locate is granted and to false when showLocationDisable runs;
     * nothing else in this class reads it.
     */
    private var needRefreshRecommendRideAddress: Boolean = true

    /**
     * Empty until a locationChangeCallback event stores the name that the page supplied;
     * getCallBackName returns the current value.
     */
    private var funCallBackName: String = ""
    override fun getCallBackName(): String {
        return funCallBackName
    }

    /**
     * Returns the fixed code shown below only when source is 6; for every other value, including
     * null, it returns an empty string.
     */
    override fun generatePageCode(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7267, arrayOf<Class<*>>())
        if (result.isSupported) {
            return result.result as String
        }
        return when (source) {
            6 -> {
                "10650103618"
            }
            else -> ""
        }
    }

    /**
     * initData runs before super.onCreate, so the arguments are already parsed when the base
     * class's onCreate runs. The observers are registered with this fragment as lifecycle owner,
     * so they only deliver while it is at least started and are removed when it is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7268,
                arrayOf<Class<*>>(Bundle::class.java)).isSupported) {
            return
        }
        initData()
        super.onCreate(savedInstanceState)
        isRecreated = savedInstanceState != null
        // Only obtains the location manager instance for this context; the returned value is not
        // kept.
        CTLocationManager.getInstance(getContext())
        locationEnable = PermissionUtil.isLocationAccessible()
        observeLiveData()
    }

    /**
     * Inflates with attachToRoot false, because the fragment framework attaches the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 7271,
                arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java))
        if (result.isSupported) {
            return result.result as View?
        }

        binding = FragmentPickUpBaseNativeMapBinding.inflate(inflater, container, false)
        rootView = binding.root
        return rootView
    }

    /**
     * initWebView has to run before initMapView: initMapView passes corpWebView to the controller,
     * and in the reverse order the controller would receive null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 7272,
                arrayOf<Class<*>>(View::class.java, Bundle::class.java)).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        initMapView()
    }

    /**
     * On a recreated fragment it tries to reuse the WebViewComponent still attached to
     * webView_container, updating its URL and index. Otherwise it asks HotWebManager for a new
     * one. In both cases it wires the web view's loading callbacks to this fragment's page-level
     * loading indicator.
     */
    private fun generateWebView(): WebViewComponent {
        // 重建且 Web 容器还存在时使用 recreatedWebView
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7276, arrayOf<Class<*>>())
        if (result.isSupported) {
            return result.result as WebViewComponent
        }
        // All three conditions must hold. If the found fragment is not a WebViewComponent, the
        // safe cast gives null, the let block is skipped, and control falls through to creating a
        // new component.
        if (isRecreated &&
            childFragmentManager.findFragmentById(R.id.webView_container) != null &&
            CorpCommonConfigManager.enableRecreatedWebView
        ) {
            (childFragmentManager.findFragmentById(R.id.webView_container) as WebViewComponent?)?.let {
                it.setSiteUrl(loadUrl)
                // The fragment tag is parsed as an integer index. A tag that is not numeric throws
                // NumberFormatException, which reaches initWebView's catch and finishes the
                // activity.
                it.fragment.tag?.let { tag -> it.updateIndex(Integer.parseInt(tag)) }
                it.webViewListener?.setLoadingListener(object : WebViewLoadingListener {
                    override fun showWebViewLoading() {
                        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7292, arrayOf<Class<*>>()).isSupported) {
                            return
                        }
                        showFragmentLoading()
                    }

                    override fun hideWebViewLoading() {
                        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7291, arrayOf<Class<*>>()).isSupported) {
                            return
                        }
                        hideFragmentLoading()
                    }
                })
                return it
            }
        }
        // A new component gets loadUrl, or "" when it is null. Its loading listener mirrors the
        // one set on the reused component.
        return HotWebManager.createWebFragment(requireContext(), loadUrl.orEmpty(), null).apply {
            webViewListener?.setLoadingListener(object : WebViewLoadingListener {
                override fun showWebViewLoading() {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7294, arrayOf<Class<*>>()).isSupported) {
                        return
                    }
                    showFragmentLoading()
                }

                override fun hideWebViewLoading() {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7293, arrayOf<Class<*>>()).isSupported) {
                        return
                    }
                    hideFragmentLoading()
                }
            })
        }
    }

    /**
     * Tells the controller that the page has loaded. Five seconds later it reveals the map
     * container, in case no UPDATE_MAP_STATUS event has shown it by then.
     */
    private fun handleWebLoadSuccess() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7277, arrayOf<Class<*>>()).isSupported) {
            return
        }

        mapBasicController?.notifyWebPageAuto()

        ThreadUtils.runOnUIThreadDelay(
        object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7295, arrayOf<Class<*>>()).isSupported) {
                    return
                }

                // Only GONE is switched to VISIBLE; a container that is INVISIBLE is left as it
                // is.
                if (binding.mBaseMapViewContainer?.visibility == View.GONE) {
                    binding.mBaseMapViewContainer?.visibility = View.VISIBLE
                }
            }
        },
                5 * 1000L
        )
    }

    /**
     * Without a "data" argument every field keeps its default: loadUrl null, source 0 and
     * isDelayJump false. Malformed JSON is logged and the hosting activity is finished.
     */
    private fun initData() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7269, arrayOf<Class<*>>()).isSupported) {
            return
        }
        val data = arguments?.getString("data")
        if (data != null) {
            try {
                val jsonObject = JSONObject(data)
                loadUrl = jsonObject.optString("url")
                source = jsonObject.optInt("source")
                isDelayJump = jsonObject.optBoolean("isDelayJump")

            } catch (e: Exception) {
                sendLogTrace("o_corp_h5_native_map_openUrl_error", e.message.toString())
                activity?.finish()
            }

        }
    }

    /**
     * Builds or reuses the web component, makes it and its web view transparent, and installs it
     * with commitAllowingStateLoss, so the commit does not throw if state has already been saved.
     * It then registers load callbacks. Any exception here, such as a failed cast or a null
     * loadUrl, is logged and ends the activity.
     */
    private fun initWebView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7274, arrayOf<Class<*>>()).isSupported) {
            return
        }
        try {
            fragment = generateWebView()

            // Throws ClassCastException if the listener is not a CorpWebView; the catch below then
            // finishes the activity.
            corpWebView = fragment!!.webViewListener as CorpWebView
            corpWebView?.setBackgroundColor(Color.TRANSPARENT)

            childFragmentManager.beginTransaction()
                        .replace(R.id.webView_container, fragment!!)
                        .commitAllowingStateLoss()

            fragment?.setRootViewTransparent(true)

            // onPageFinished, loadFailed and onDomContentLoaded all hide the loading indicator,
            // loadSuccess starts handleWebLoadSuccess, and the remaining callbacks do nothing.
            fragment?.setLoadResultListener(object : WVLoadResultListener {
                override fun goBack(url: String, isLoadFailed: Boolean) {
                }

                override fun onPageFinished(url: String) {
                    if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 7298,
                            arrayOf<Class<*>>(String::class.java)).isSupported) {
                        return
                    }
                    hideFragmentLoading()
                }

                override fun loadFailed(url: String?, errorInfo: LoadErrorInfo?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(url, errorInfo), this, changeQuickRedirect, false, 7297,
                            arrayOf<Class<*>>(String::class.java, LoadErrorInfo::class.java)).isSupported) {
                        return
                    }
                    hideFragmentLoading()
                }

                override fun loadStart(url: String?) {
                }

                override fun loadSuccess(url: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 7296,
                            arrayOf<Class<*>>(String::class.java)).isSupported) {
                        return
                    }
                    handleWebLoadSuccess()
                }

                override fun onPageLoaded(url: String) {
                }

                override fun onDomContentLoaded(url: String) {
                    if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 7299,
                            arrayOf<Class<*>>(String::class.java)).isSupported) {
                        return
                    }
                    hideFragmentLoading()
                }

                override fun onProgressChanged(url: String, newProgress: Int) {

                }
            })

            // On a fresh start no explicit load call is made here; only a recreated fragment has
            // initWebView called with the stored URL.
            if (isRecreated) {
                fragment?.initWebView(loadUrl!!, null)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            sendLogTrace("o_corp_h5_native_map_openUrl_error", e.message.toString())
            activity?.finish()
        }
    }

    /**
     * The controller receives this fragment both as its constructor argument and through
     * initControl. It is then given the context, the root view, the current permission flag and
     * the web view.
     */
    private fun initMapView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7273, arrayOf<Class<*>>()).isSupported) {
            return
        }
        mapBasicController = NativeWebMapBaseBasicController(this)
        mapBasicController?.initControl(this)
        mapBasicController?.initMapView(context, rootView, locationEnable, corpWebView)

        // The source null check comes before the cast, so a null source never reaches the cast.
        if (source != null && source as Int == 6) {
            binding.mBaseMapViewContainer?.isSourceCar()
        }
    }


    /**
     * The permission flag is refreshed before controller.onResume, so the controller sees the
     * current state. quic then schedules the delayed JS resume calls, and the web component is
     * resumed last.
     */
    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7283, arrayOf<Class<*>>()).isSupported) {
            return
        }
        super.onResume()

        //当前权限是否开启 检查
        locationEnable = PermissionUtil.isLocationAccessible()
        mapBasicController?.onResume()
        quic()
        fragment?.onWebResume()
    }

    /**
     * Pauses the controller after the base class has paused.
     */
    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7284, arrayOf<Class<*>>()).isSupported) {
            return
        }
        super.onPause()
        mapBasicController?.onPause()
    }

    /**
     * The controller is destroyed before super.onDestroyView while the root view still exists, and
     * a release trace is logged afterwards.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7285, arrayOf<Class<*>>()).isSupported) {
            return
        }
        mapBasicController?.onDestroy()
        super.onDestroyView()
        sendLogTrace("o_pickup_page_free")
    }

    /**
     * 显示页面级别加载动画
     */
    override fun showFragmentLoading() {
        // Anchors the loading indicator on the binding's root layout, so it must not be called
        // before onCreateView.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7286, arrayOf<Class<*>>()).isSupported) {
            return
        }
        showFragmentLoading(binding.mRootView)
    }

    /**
     * Lets the controller read the source parsed from the arguments.
     */
    override fun source(): Int? {
        return source
    }

    /**
     * Does nothing while location is not accessible. Otherwise it locates without a toast; the
     * callback stores the granted flag, and when access is refused it falls back to a fixed zoom
     * level.
     */
    override fun setMapLocationView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7278, arrayOf<Class<*>>()).isSupported) {
            return
        }
        if (locationEnable) {
            setMapCenterWithCurrentLocation(object : IPermissionCallBack {
                override fun onPermissionsGranted(granted: Boolean, permissions: MutableList<String>?) {
                    if (PatchProxy.proxy(arrayOf<Any?>((if (granted) 1 else 0).toByte(), permissions), this, changeQuickRedirect, false, 7347,
                            arrayOf<Class<*>>(java.lang.Boolean.TYPE, List::class.java)).isSupported) {
                        return
                    }
                    locationEnable = granted
                    if (granted) {
                        return
                    }
                    showLocationDisable()

                }
            }, false)
        }
    }

    /**
     * Posts two identical UI-thread tasks, at 3000 ms and 4000 ms after resume. Each calls the
     * page's window.webViewOnResume only when that function exists. source is checked when each
     * task runs, not when it is posted.
     */
    private fun quic() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7275, arrayOf<Class<*>>()).isSupported) {
            return
        }
        ThreadUtils.runOnUIThreadDelay(
        object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7343, arrayOf<Class<*>>()).isSupported) {
                    return
                }

                if ((source != null && source as Int == 6)) {
                    fragment?.executeJS(
                            "if (window.webViewOnResume) window.webViewOnResume()", null)
                }
            }
        },
                4 * 1000L
        )
        ThreadUtils.runOnUIThreadDelay(
        object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7344, arrayOf<Class<*>>()).isSupported) {
                    return
                }

                if ((source != null && source as Int == 6)) {
                    fragment?.executeJS(
                            "if (window.webViewOnResume) window.webViewOnResume()", null)
                }
            }
        },
                3 * 1000L
        )
    }

    /**
     * Skips locating entirely when the activity is missing, finishing or destroyed, and in that
     * case permissionCallBack is never called. Otherwise it starts a locate; a success reports
     * granted, stores the fix and centers the map, while a failure reports granted unless the
     * failure type is NotEnabled.
     */
    private fun setMapCenterWithCurrentLocation(permissionCallBack: IPermissionCallBack, showTips: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(permissionCallBack, (if (showTips) 1 else 0).toByte()), this, changeQuickRedirect, false, 7281,
                arrayOf<Class<*>>(IPermissionCallBack::class.java, java.lang.Boolean.TYPE)).isSupported) {
            return
        }
        // mActivity is read several times with !!, so it is assumed not to change between the
        // checks.
        if (mActivity != null && !mActivity!!.isFinishing && !mActivity!!.isDestroyed) {
            CorpLocateClient.startLocate(activity, object : CTLocationListener() {
                override fun onCoordinateSuccess(coordinate: CTCoordinate2D) {
                    if (PatchProxy.proxy(arrayOf<Any?>(coordinate), this, changeQuickRedirect, false, 7345,
                            arrayOf<Class<*>>(CTCoordinate2D::class.java)).isSupported) {
                        return
                    }
                    try {
                        // Granted is reported before the map is moved, so the caller's flag is
                        // updated even if a later step throws into the catch below.
                        permissionCallBack.onPermissionsGranted(true, ArrayList())
                        super.onCoordinateSuccess(coordinate)
                        needMoveMapByLocate = true
                        longitude = coordinate.longitude
                        latitude = coordinate.latitude
                        // The threshold is strict: an accuracy of exactly 100.0 still counts as
                        // enough.
                        locationAccuracyNotEnough = coordinate.accuracy > 100.0
                        mapBasicController?.setAccuracy(coordinate.accuracy)
                        // The platform coordinate is converted to the map's LatLng type before the
                        // map is centered on it.
                        mapBasicController?.setMapCenter(CorpMapUtils.convertCTCoordinate2D2CtripLatLng(coordinate))
                        sendLogTrace("o_pickup_map_locate_success",
                            java.lang.String.format(
                                "定位成功，当前定位地址[%1s,%2s,%3s,%4s]",
                                longitude,
                                latitude,
                                coordinate.coordinateType,
                                coordinate.accuracy
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onLocationFail(failedType: CTLocation.CTLocationFailType) {
                    if (PatchProxy.proxy(
                                    arrayOf<Any?>(failedType),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    7346,
                                    arrayOf<Class<*>>(CTLocation.CTLocationFailType::class.java)
                            ).isSupported
                    ) {
                        return
                    }
                    // Only a NotEnabled failure reports granted as false. A failure of any other
                    // type still reports true, so setMapLocationView does not fall back to the
                    // default zoom for it.
                    permissionCallBack.onPermissionsGranted(
                        failedType != CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled,
                        ArrayList()
                    )
                    super.onLocationFail(failedType)
                    // showTips is true for manual locates and false for the automatic one in
                    // setMapLocationView, so only manual locates show the failure toast.
                    if (showTips) {
                        CommonUtil.showToast("定位失败，请稍后重试")
                    }
                    sendLogTrace("o_pickup_map_locate_fail", failedType.name)
                }
            }, showTips)
        }
    }

    /**
     * 定位不可用时设置默认缩放级别
     */
    private fun showLocationDisable() {
        // Sets zoom level 13.0 on the map and stops the recommended-address refresh flag. An
        // exception from the controller is printed and ignored.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7279, arrayOf<Class<*>>()).isSupported) {
            return
        }
        try {
            mapBasicController?.setZoomLevel(13.0)
            needRefreshRecommendRideAddress = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when there is no web component, otherwise whatever goBack reports, so the
     * caller has to treat null separately from false.
     */
    fun onBackPress(): Boolean? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7280, arrayOf<Class<*>>())
        if (result.isSupported) {
            return result.result as Boolean?
        }
        if (fragment != null) {
           return fragment?.goBack()
        }
        return null
    }
    /**
     * Subscribes to one LiveDataBus key per page command. Each observer forwards its string
     * payload to the controller or to the map container. Most wrap the work in try/catch, so a bad
     * payload is printed and dropped instead of crashing.
     */
    private fun observeLiveData() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7270, arrayOf<Class<*>>()).isSupported) {
            return
        }
        LiveDataBus.get().with("handleLocateResult").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7301,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                // Relocates and redraws only when source is not 6; for source 6 this event is
                // ignored.
                if (source == null || source as Int != 6) {
                    mapBasicController?.refreshState()
                    manualLocate()
                    mapBasicController?.refreshMapView()
                }
            }
        })
        LiveDataBus.get().with("update_location_arrow").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7323,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                // Passes the raw payload, which may be null, straight to the map container.
                binding.mBaseMapViewContainer?.updateLocationArrow(data)
            }
        })
        LiveDataBus.get().with("setViewport").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7329,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                mapBasicController?.setViewPort(data)
            }
        })
        LiveDataBus.get().with("CLEAR_MAP_STATUS").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                // Unlike the other observers this one has no PatchProxy check and ignores its
                // payload.
                mapBasicController?.clearMapStatus()
            }
        })
        LiveDataBus.get().with("scrollBy").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7331,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                mapBasicController?.scrollByMap(data)
            }
        })
        LiveDataBus.get().with("updateLocationTips").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7333,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    //位置选择 ui 处理逻辑
                    binding.mBaseMapViewContainer?.observerData(data)

                    val traceData = HashMap<String, String?>()
                    traceData["param"] = data
                    traceData["source_form"] = "observe"
                    CtripActionLogUtil.logDevTrace("o_corp_h5_native_map_updateLocationTips", traceData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("locationChangeCallback").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7335,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    //地图中心点
                    var jsonObject: JSONObject? = JSONObject(data)
                    mapBasicController?.setMapCenter(data)

                    // The page names its callback under "locationChangeCallback" (the key the
                    // plugin reads); optString gives "" when it is missing, so a payload without
                    // it replaces the previously stored name.
                    funCallBackName = jsonObject?.optString("locationChangeCallback").toString()

                    val traceData = HashMap<String, String?>()
                    // Despite its key, this trace entry holds the whole payload, not only the
                    // callback name.
                    traceData["funCallBackName"] = data
                    traceData["source_form"] = "observe"
                    CtripActionLogUtil.logDevTrace("o_corp_h5_native_map_nativeLocationChange", traceData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("point_screen").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7337,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    //屏幕中心点
                    var jsonObject: JSONObject? = JSONObject(data)
                    // A payload without a "callback" key passes "" to the controller.
                    val pointScreenCallBackName = jsonObject?.optString("callback").toString()
                    mapBasicController?.updateInScreenSize(pointScreenCallBackName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("H5POST_HOT_CHANGE").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7339,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                // Passes the stored root view to the controller again each time this event fires.
                mapBasicController?.showMapReact(rootView)
            }
        })
        LiveDataBus.get().with("addMultipleMark").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7341,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    mapBasicController?.addMultipleMark(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("addOverlay").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7303,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    mapBasicController?.addOverly(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("drawDashedGeofence").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7305,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    mapBasicController?.drawChangningDashedFenceFromJson(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("clearChangningDashedFence").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7307,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    mapBasicController?.clearChangningDashedFence()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("addMapEvent").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7309,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    mapBasicController?.addMapEventListener(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("changeLevel").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7311,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    mapBasicController?.changeMapLevel(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("removeMultipleMark").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7313,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    mapBasicController?.removeMultipleMark(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("LocationTipsView").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7315,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                mapBasicController?.toDestination()
            }
        })
        LiveDataBus.get().with("updateMultipleMark").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7317,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    mapBasicController?.updateSingleMark(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("UPDATE_MAP_STATUS").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7319,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    //显示或隐藏原生地图
                    val jsonObject = JSONObject(data)
                    // Only the presence of the "show" key matters, not its value. {"show":false}
                    // still makes a GONE container visible, and {} hides a visible one.
                    if (jsonObject.has("show")) {
                        if (binding.mBaseMapViewContainer != null && binding.mBaseMapViewContainer?.visibility == View.GONE) {
                            binding.mBaseMapViewContainer?.visibility = View.VISIBLE
                        }
                    } else {
                        if (binding.mBaseMapViewContainer != null && binding.mBaseMapViewContainer?.visibility == View.VISIBLE) {
                            binding.mBaseMapViewContainer?.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("CHANGE_LEVEL_CENTER").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7321,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    //设置中心点和缩放等级
                    mapBasicController?.setMapCenterWithZoomLevel(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("SHOW_SCALE_BAR").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7325,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    //是否显示比例尺
                    var jsonObject: JSONObject? = JSONObject(data)
                    // Defaults to hidden and to position 0 when the keys are missing; the later
                    // cast to Int cannot fail because optInt always returns a value.
                    val isShow = jsonObject?.optBoolean("isShow", false) == true
                    val position = jsonObject?.optInt("scaleBarPosition", 0) as Int
                    mapBasicController?.showMapScaleBar(isShow, position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        LiveDataBus.get().with("SHOW_SCALE_BAR_V2").observe(this, object : Observer<String?> {
            override fun onChanged(data: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7327,
                        arrayOf<Class<*>>(String::class.java)).isSupported) {
                    return
                }
                try {
                    //比例尺
                    var jsonObject: JSONObject? = JSONObject(data)
                    val isShow = jsonObject?.optBoolean("isShow", false) == true
                    val originPoint = jsonObject?.optJSONObject("originPoint")
                    // Without originPoint the scale bar is placed at 0,0. With one, x and y are
                    // read as dp, 0 when missing, and converted to pixels. For example, x 10 at
                    // density 2.0 becomes 20 px.
                    if (null == originPoint) {
                        mapBasicController?.showMapScaleBarV2(isShow, 0, 0)
                    } else {
                        //将 dp 转 px
                        val ctx = context ?: return
                        val x = DeviceUtils.dip2px(ctx, originPoint.optInt("x"))
                        val y = DeviceUtils.dip2px(ctx, originPoint.optInt("y"))
                        mapBasicController?.showMapScaleBarV2(isShow, x, y)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 手动定位
     */
    private fun manualLocate() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7282, arrayOf<Class<*>>()).isSupported) {
            return
        }
        // Locates with showTips true, so a failure shows the toast. A granted result re-enables
        // the recommended-address refresh, and a denial is only logged.
        setMapCenterWithCurrentLocation(object : IPermissionCallBack {
            override fun onPermissionsGranted(granted: Boolean, permissions: MutableList<String>?) {
                if (PatchProxy.proxy(arrayOf<Any?>((if (granted) 1 else 0).toByte(), permissions), this, changeQuickRedirect, false, 7300,
                        arrayOf<Class<*>>(java.lang.Boolean.TYPE, List::class.java)).isSupported) {
                    return
                }
                if (granted) {
                    needRefreshRecommendRideAddress = true
                } else {
                    sendLogTrace("o_pickup_map_locate_fail", "无法定位，未开启定位")
                }
            }
        }, true)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
