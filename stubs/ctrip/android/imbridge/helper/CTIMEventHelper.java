package ctrip.android.imbridge.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ctrip.android.imbridge.callback.CTIMRNEventCallback;

/**
 * Stand-in for the IM kit's React Native event bridge: keeps the callbacks registered per event
 * name; sendEvent is the React Native page's side (it emits an event with its data).
 */
public class CTIMEventHelper {
    private final Map<String, List<CTIMRNEventCallback>> callbacks = new HashMap<>();

    public synchronized void registerRNEvents(List<String> eventNames, CTIMRNEventCallback callback) {
        for (String name : eventNames) {
            List<CTIMRNEventCallback> list = callbacks.get(name);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(name, list);
            }
            list.add(callback);
        }
    }

    public synchronized void unregisterRNEvents(List<String> eventNames) {
        for (String name : eventNames) {
            callbacks.remove(name);
        }
    }

    /** Delivers an event from a React Native page to the callbacks registered for its name. */
    public void sendEvent(String eventName, JSONObject data) {
        List<CTIMRNEventCallback> list;
        synchronized (this) {
            list = callbacks.containsKey(eventName) ? new ArrayList<>(callbacks.get(eventName)) : new ArrayList<CTIMRNEventCallback>();
        }
        for (CTIMRNEventCallback callback : list) {
            callback.invokeResponseCallback(eventName, data);
        }
    }
}
