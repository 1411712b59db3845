package ctrip.android.common;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Named channels between the app's parts: one LiveData of text per name. An observer gets only the
 * values set after it subscribed, not the last one an earlier screen left on the channel.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<String>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<String> with(String key) {
        MutableLiveData<String> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel();
            channels.put(key, channel);
        }
        return channel;
    }

    private static class Channel extends MutableLiveData<String> {
        private int version;

        @Override
        public void setValue(String value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<? super String> observer) {
            int subscribed = version;
            super.observe(owner, value -> {
                if (version > subscribed) {
                    observer.onChanged(value);
                }
            });
        }
    }
}
