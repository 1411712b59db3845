/*
 * Provides the IM map features: choosing a location to send and opening a received one.
 * chooseLocation stores the caller's callback and starts LocChooseActivity. The chosen place
 * arrives later as a SendLocationParamsEvent on CtripEventBus, which onEvent turns into a MapModel
 * and hands to the stored callback at most once. showLocation packs a MapModel into extras for
 * LocShowActivity. The constructor subscribes the instance to the event bus and makes sure the
 * process-wide LocationSuccessReceiver is registered with LocalBroadcastManager.
 */
package ctrip.android.chat.helper.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ctrip.ct.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.imbridge.callback.CTIMMapCallback;
import ctrip.android.imbridge.helper.CTIMMapHelper;
import ctrip.android.imbridge.model.ErrorCode;
import ctrip.android.imbridge.model.map.CTIMLatLng;
import ctrip.android.imbridge.model.map.MapModel;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;

import org.greenrobot.eventbus.Subscribe;

public class ChatMapHelper extends CTIMMapHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String IM_MAP_BIZTYPE = "im";

    /**
     * Static, so the location receiver is registered at most once per process however many helpers
     * are built. It stays false if registration throws, which lets the next constructor retry.
     */
    private static boolean receiverRegistered;
    /**
     * Callback of the pending chooseLocation request. onEvent clears it after reporting, and a new
     * chooseLocation overwrites any earlier pending one.
     */
    private CTIMMapCallback mapCallback;

    public ChatMapHelper(Context context) {
        AppMethodBeat.i(149);
        // Subscribing here is what lets onEvent receive SendLocationParamsEvent posts.
        CtripEventBus.register(this);
        registerReceivers(context);
        AppMethodBeat.o(149);
    }

    public static void registerReceivers(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19581, new Class[]{Context.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(209);
        if (receiverRegistered) {
            AppMethodBeat.o(209);
            return;
        }
        try {
            LogUtil.d("Imkit Receivers Registered!");
            /**
             * 注册监听坐标广播
             */
            LocationSuccessReceiver locationSuccessReceiver = new LocationSuccessReceiver();
            IntentFilter locationFilter = new IntentFilter();
            locationFilter.addAction("ctrip.location.coordinate.success");
            // Registered with the local broadcast manager, so only in-process local broadcasts
            // with this action reach the receiver.
            LocalBroadcastManager.getInstance(context).registerReceiver(locationSuccessReceiver,
                    locationFilter);

            receiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(209);
    }


    /**
     * 发送本地位置信息
     */
    @Override
    public void chooseLocation(Context context, CTIMMapCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 19578, new Class[]{Context.class, CTIMMapCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(164);
        // With no context, nothing starts and the callback is neither stored nor called.
        if (context == null) {
            AppMethodBeat.o(164);
            return;
        }

        // Stored before the activity starts because the result comes back later, asynchronously,
        // through onEvent.
        mapCallback = callback;
        Intent intent = new Intent(context, LocChooseActivity.class);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts open the screen
        // with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.common_anim_splash_in,
                    R.anim.common_anim_splash_out);
        }
        AppMethodBeat.o(164);
    }

    /**
     * 接收位置信息
     */
    @Subscribe
    public void onEvent(SendLocationParamsEvent newParamsEvent) {
        if (PatchProxy.proxy(new Object[]{newParamsEvent}, this, changeQuickRedirect, false, 19580, new Class[]{SendLocationParamsEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(192);
        // Success needs an event, its params and a pending callback. Anything else falls to the
        // failure branch.
        if (newParamsEvent != null && newParamsEvent.params != null && mapCallback != null) {
            MapModel model = new MapModel();
            // CTCoordinate2D takes longitude first, the reverse of CTIMLatLng's latitude-first
            // order.
            boolean isDomestic = CTLocationUtil.isDemosticLocation(
                    new CTCoordinate2D(newParamsEvent.params.lng, newParamsEvent.params.lat));
            // The coordinate type follows the domestic check, and the numbers themselves are not
            // converted. For example, a point judged domestic is tagged GCJ02 and one judged
            // outside is tagged WGS84.
            model.position = new CTIMLatLng(newParamsEvent.params.lat,
                    newParamsEvent.params.lng, isDomestic ? CTIMLatLng.LatLngType.GCJ02 : CTIMLatLng.LatLngType.WGS84);
            model.imageUrl = newParamsEvent.params.thumburl;
            model.address = newParamsEvent.params.address;
            model.poiName = newParamsEvent.params.poiname;
            model.country = newParamsEvent.params.country;
            model.city = newParamsEvent.params.city;
            mapCallback.onResult(ErrorCode.SUCCESS, model);
            // Clearing the callback means each chooseLocation is answered at most once. Later
            // events find it null and report nothing.
            mapCallback = null;
            AppMethodBeat.o(192);
        } else {
            if (mapCallback != null) {
                // Failure is reported only if a request is pending, and the callback is cleared
                // either way.
                mapCallback.onResult(ErrorCode.FAILED, null);
            }
            mapCallback = null;
            AppMethodBeat.o(192);
        }
    }

    /**
     * 展示指定的位置信息
     */
    @Override
    public void showLocation(Context context, MapModel model) {
        if (PatchProxy.proxy(new Object[]{context, model}, this, changeQuickRedirect, false, 19579, new Class[]{Context.class, MapModel.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(179);

        // A model without a position cannot be shown, so the call does nothing.
        if (context == null || model == null || model.position == null) {
            AppMethodBeat.o(179);
            return;
        }
        Intent intent = new Intent(context, LocShowActivity.class);
        intent.putExtra("Latitude", model.position.latitude);
        intent.putExtra("Longitude", model.position.longitude);
        // The poi name is preferred for the Address extra. For example, an empty or null poiName
        // with an address set sends the address instead.
        String poiname = TextUtils.isEmpty(model.poiName) ? model.address : model.poiName;
        intent.putExtra("Address", poiname);
        // CooType passes the type value of the position's LatLngType, so the receiving screen gets
        // the coordinate system along with the numbers.
        intent.putExtra("CooType", model.position.mLatLngType.getType());
        intent.putExtra("Country", model.country);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.common_anim_splash_in, R.anim.common_anim_splash_out);
        }
        AppMethodBeat.o(179);
    }

    @Override
    public boolean supportLocationMessage() {
        // Always true, so callers treat location messages as supported.
        return true;
    }

}
