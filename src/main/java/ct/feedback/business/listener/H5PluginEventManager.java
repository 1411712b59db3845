/*
 * One shared instance holds the listeners in a copy-on-write list. triggerEvent calls each
 * registered listener in registration order, on the caller's thread. Delivery iterates over a
 * snapshot, so a listener may register or unregister during an event, and the change applies from
 * the next event.
 */
package ct.feedback.business.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands web plugins' events to the native screens that listen for them. */
public class H5PluginEventManager {
    private static final H5PluginEventManager INSTANCE = new H5PluginEventManager();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onEvent(H5PluginEvent event);
    }

    public static H5PluginEventManager getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void triggerEvent(H5PluginEvent event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
