/*
 * Receives location broadcasts carrying latitude and longitude extras and keeps the latest one,
 * tagged with its coordinate system, in the static currentLocation. getFormatCtripLatlng picks the
 * system by region: Taiwan points are converted from GCJ-02 to WGS84, other domestic points stay
 * GCJ-02, and everything else is tagged WGS84.
 */
package ctrip.android.chat.helper.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.model.map.CTIMLatLng;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.CtripMapLatLng;
import ctrip.geo.convert.GeoType;

/**
 * 获取经纬度广播接收器类
 */
public class LocationSuccessReceiver extends BroadcastReceiver {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Shared process-wide and overwritten on every valid broadcast. It stays null until the first
   * one arrives and can become null when the Taiwan conversion yields nothing.
   */
  public static CtripMapLatLng currentLocation;

  // 判断当前定位经纬度以确定坐标系(境外：WGS84；国内：GCJ-02)
  public static CtripMapLatLng getFormatCtripLatlng(double latitude, double longitude) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(latitude), new Double(longitude)}, null, changeQuickRedirect, true, 19671, new Class[]{double.class, double.class});
    if (proxy.isSupported) return (CtripMapLatLng) proxy.result;
    AppMethodBeat.i(227);

    CtripMapLatLng latLng;
    // Checked before the domestic test, so Taiwan points always take the conversion branch even if
    // they would also count as domestic.
    if (CTLocationUtil.isTaiwanLocation(new CTCoordinate2D(longitude, latitude))) { // 台湾地区
      CTIMLatLng wgs84Location = CoordinateUtil.GCJ02ToWGS84(longitude, latitude);
      // If the conversion yields nothing, the method returns null.
      if (wgs84Location != null) {
        latLng = new CtripMapLatLng(GeoType.WGS84, wgs84Location.latitude, wgs84Location.longitude);
      } else {
        latLng = null;
      }
    } else if (CTLocationUtil.isDemosticLocation(new CTCoordinate2D(longitude, latitude))) { // 国内返回GCJ02
      latLng = new CtripMapLatLng(GeoType.GCJ02, latitude, longitude);
    } else { // 境外返回WGS84坐标系
      latLng = new CtripMapLatLng(GeoType.WGS84, latitude, longitude);
    }

    AppMethodBeat.o(227);
    return latLng;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 19670, new Class[]{Context.class, Intent.class}).isSupported) {
      return;
    }
    AppMethodBeat.i(214);
    if (intent != null) {
      // -181 lies outside both valid ranges (latitude ±90, longitude ±180), so it marks a missing
      // extra.
      double latitude = intent.getDoubleExtra("latitude", -181);
      double longitude = intent.getDoubleExtra("longitude", -181);
      LogUtil.d("nativeLocation", "receive location : " + longitude + "," + latitude);

      // If either value is absent, the previous currentLocation is kept unchanged.
      if (latitude == -181 || longitude == -181)
      {
        AppMethodBeat.o(214);
        return;
      }

      currentLocation = getFormatCtripLatlng(latitude,longitude);
    }
    AppMethodBeat.o(214);
  }
}
