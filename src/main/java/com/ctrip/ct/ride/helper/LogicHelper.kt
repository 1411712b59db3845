package com.ctrip.ct.ride.helper

import com.baidu.mapapi.model.LatLngBounds
import com.ctrip.ct.ride.view.NativeWebMapBaseBasicController

/** The native map on screen, for the page's questions about it. */
object LogicHelper {
    var controller: NativeWebMapBaseBasicController? = null

    /** The visible area of the map on screen, or null when none shows. */
    fun getMapBonds(): LatLngBounds? = controller?.bounds()
}
