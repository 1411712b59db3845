package ctrip.android.common.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.bus.BusObject;

@RunWith(RobolectricTestRunner.class)
public class BusInitTest {

    static class EchoBus extends BusObject {
        int created;

        EchoBus(String host) {
            super(host);
        }

        @Override
        public void onBundleCreate() {
            created++;
        }

        @Override
        public Object doURLJob(Context context, String url) {
            return null;
        }

        @Override
        public void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener) {
        }

        @Override
        public Object doDataJob(Context context, String bizName, Object... params) {
            return bizName + ":" + params[0];
        }

        @Override
        public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener listener, Object... params) {
            listener.asyncCallResult(bizName, params);
        }
    }

    @Test
    public void camelCaseHostIsFoundAfterRegisterAndMissingClassCallsBackNull() {
        Context context = RuntimeEnvironment.getApplication();
        BusInit busInit = new BusInit();
        BusManager.init(busInit);
        EchoBus echo = new EchoBus("echoHost");
        assertTrue(Bus.register(echo));

        assertEquals("echoHost/say:hi", Bus.callData(context, "echoHost/say", "hi"));
        assertSame(echo, busInit.findBusObject("echoHost"));
        assertEquals(1, echo.created);

        // "payment" names a class that is not in this build: the async caller still hears back
        List<Object> results = new ArrayList<>();
        Bus.asyncCallData(context, "payment/pay", (callId, params) -> results.add(params[0]), "x");
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertNull(Bus.callData(context, "unknownHost/job"));
    }
}
