package ctrip.android.adlib.ext

/** Host hook for device information the ad library reports. */
interface AppInfoExt {
    val androidID: String?
}
