/*
 * Resolves host names to BusObject instances and keeps a registry of them. A lookup first checks
 * hostMap, whose keys are lowercased hosts. On a miss it looks the host up as given in the static
 * bundleMap, loads the named class by reflection, builds it with the host string and passes it to
 * Bus.register. findBusObject returns the outcome, while asyncFindBusObject hands it to the
 * callback inside the same call, with null on any failure. register fills hostMap, and every
 * public method first offers the call to PatchProxy, returning early when the proxy reports it
 * handled it.
 */
package ctrip.android.common.bus;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.bus.BusObject;
import ctrip.android.bus.BusObjectProvider;
import ctrip.foundation.util.LogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class BusInit implements BusObjectProvider {
    /**
     * Static patch hook passed to every PatchProxy.proxy call here; when the proxy reports
     * isSupported, the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static registry shared by all instances, filled only by register; keys are always lowercased
     * with toLowerCase, so lookups must lowercase too.
     */
    private static final Map<String, BusObject> hostMap = new HashMap<>();
    /**
     * Fixed table from host name to the class to instantiate on first lookup; its keys are
     * case-sensitive, unlike hostMap's.
     */
    private static final Map<String, BundleItem> bundleMap = new HashMap<>();
    static {
        // Each AppMethodBeat.i here is paired with an AppMethodBeat.o carrying the same number,
        // and every return after an i is preceded by its o.
        AppMethodBeat.i(5149);
        bundleMap.put("reactnative", new BundleItem("reactnative", "ctrip.android.reactnative.bus.CRNBusObject"));
        bundleMap.put("payment", new BundleItem("payment", "ctrip.android.pay.view.bus.PaymentBusObject"));
        bundleMap.put("payFast", new BundleItem("payFast", "ctrip.android.pay.fastpay.bus.PaymentFastBusObject"));
        bundleMap.put("payLight", new BundleItem("payLight", "ctrip.android.pay.light.bus.LightPayBusObject"));
        bundleMap.put("liveness", new BundleItem("liveness", "ctrip.android.pay.facekitwrap.LivenessWrapBusObject"));
        bundleMap.put("livenessUnderlying", new BundleItem("livenessUnderlying", "ctrip.android.pay.facekit.LivenessBusObject"));
        bundleMap.put("payCommon", new BundleItem("payCommon", "ctrip.android.pay.common.bus.PayCommonBusObject"));
        bundleMap.put("paymentVerify", new BundleItem("paymentVerify", "ctrip.android.pay.verifycomponent.bus.PayVerifyBusObject"));
        bundleMap.put("hybrid", new BundleItem("hybrid", "com.ctrip.ct.hybird.plugin.HybridBus"));
        bundleMap.put("scan", new BundleItem("scan", "ctrip.android.view.bus.ScanBusObject"));
        bundleMap.put("triptools", new BundleItem("triptools", "ctrip.android.triptools.bus.CTTripToolsBusObject"));
        bundleMap.put("commonbusiness", new BundleItem("commonbusiness", "com.ctrip.ct.common.corp.bus.CommonBusinessObject"));
        bundleMap.put("slidecheck", new BundleItem("slidecheck", "com.ctrip.ct.common.corp.bus.SlideCheckBus"));
        bundleMap.put("wenDao", new BundleItem("wenDao", "ctrip.android.wendao.WenDaoBusObject"));
        bundleMap.put("call", new BundleItem("call", "ctrip.voip.uikit.bus.CallBusObject"));
        AppMethodBeat.o(5149);
    }
    @Override
    public void asyncFindBusObject(Context context, final String host, final BusManager.AsyncBusObjectCallback callback) {
        // The numeric argument identifies this method to the proxy; the Class array lists its
        // parameter types for matching.
        if (PatchProxy.proxy(new Object[]{context, host, callback}, this, changeQuickRedirect, false, 19910,
                new Class[]{Context.class, String.class, BusManager.AsyncBusObjectCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(5143);
        // 如果bus在map中直接返回 (register stores the host lowercased)
        if (hostMap.containsKey(host.toLowerCase())) {
            callback.onFindBusObject(hostMap.get(host.toLowerCase()));
        } else {
            // Uses the host as given: "payFast" finds an entry, but "payfast" or "PAYFAST" misses
            // and the callback receives null.
            BundleItem bundleItem = bundleMap.get(host);
            if (bundleItem == null) {
                callback.onFindBusObject(null);
                AppMethodBeat.o(5143);
                return;
            }
            try {
                // A missing class, a missing constructor or a failed cast is caught below (callback gets null).
                Class cls = Class.forName(bundleItem.bundleClassName);
                // The target class must have a public single-String constructor; it receives the
                // caller's host text, not the lowercased key.
                Constructor busConstructor = cls.getConstructor(new Class[] { String.class });
                BusObject busObject = (BusObject) busConstructor.newInstance(new Object[]{ host });
                // The new object goes to the callback only if Bus.register accepts it, else null.
                callback.onFindBusObject(Bus.register(busObject) ? busObject : null);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFindBusObject(null);
            }
        }
        AppMethodBeat.o(5143);
    }

    @Override
    public void asyncFindBusObject(Context context, final String host, boolean considerBundle, final BusManager.AsyncBusObjectCallback callback) {
        // The boolean is boxed as a Byte of 1 or 0 to go in the proxy's Object array.
        if (PatchProxy.proxy(new Object[]{context, host, new Byte(considerBundle ? (byte) 1 : (byte) 0), callback}, this,
                changeQuickRedirect, false, 19911,
                new Class[]{Context.class, String.class, boolean.class, BusManager.AsyncBusObjectCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(5144);
        // considerBundle is not used; the call behaves exactly like the three-argument overload.
        asyncFindBusObject(context, host, callback);
        AppMethodBeat.o(5144);
    }

    @Override
    public BusObject findBusObject(final String host) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 19909,
                new Class[]{String.class});
        if (result.isSupported) {
            return (BusObject) result.result;
        }
        AppMethodBeat.i(5140);
        // 如果bus在map中直接返回 (register stores the host lowercased)
        if (hostMap.containsKey(host.toLowerCase())) {
            BusObject busObject = hostMap.get(host.toLowerCase());
            AppMethodBeat.o(5140);
            return busObject;
        }
        BundleItem bundleItem = bundleMap.get(host);
        if (bundleItem == null) {
            AppMethodBeat.o(5140);
            return null;
        }
        try {
            Class cls = Class.forName(bundleItem.bundleClassName);
            Constructor busConstructor = cls.getConstructor(new Class[] { String.class });
            BusObject busObject = (BusObject) busConstructor.newInstance(new Object[]{ host });
            // When register returns false, the fresh object is dropped and the method falls
            // through to return null.
            if (Bus.register(busObject)) {
                AppMethodBeat.o(5140);
                return busObject;
            }
        } catch (Exception e) {
            // Reflection failures such as an unknown class, a missing constructor or a failed cast
            // end here, and null is returned.
            e.printStackTrace();
        }
        AppMethodBeat.o(5140);
        return null;
    }

    @Override
    public boolean register(BusObject busObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{busObject}, this, changeQuickRedirect, false, 19908,
                new Class[]{BusObject.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(5136);
        // A null object is refused with false and nothing is stored.
        if (busObject == null) {
            LogUtil.d("Bus", "register BusObject error:" + busObject);
            AppMethodBeat.o(5136);
            return false;
        }

        // getHost must return non-null; it is lowercased to form the registry key.
        String busHost = busObject.getHost();
        busHost = busHost.toLowerCase();
        // A duplicate is only logged: it still replaces the old entry below and true is returned.
        // troogleBundleCreated runs only for a first registration, so registering "Payment" then
        // "payment" calls it once.
        if (hostMap.containsKey(busHost)) {
            LogUtil.d("Bus", busHost + " :已注册，不可重复注册");
        } else {
            busObject.troogleBundleCreated();
            LogUtil.d("Bus", "troogleBundleCreated on register:" + busObject.getHost() + ", pid:" + android.os.Process.myPid());
        }
        hostMap.put(busHost, busObject);
        AppMethodBeat.o(5136);
        return true;
    }

    /**
     * Pairs a bundle name with the class name to load; only bundleClassName is read in this class.
     */
    public static class BundleItem {
        public String bundleName;
        public String bundleClassName;
        public BundleItem(String bundleName, String bundleClassName) {
            this.bundleName = bundleName;
            this.bundleClassName = bundleClassName;
        }
    }
}
