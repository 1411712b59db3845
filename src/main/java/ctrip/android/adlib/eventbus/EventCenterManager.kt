/*
 * Keeps one process-wide map from event name to a copy-on-write list of subscribers. register
 * creates the list on first use and appends to it. unRegister removes a subscriber and drops the
 * event key once its list is empty. sendEvent calls each current subscriber in turn with the given
 * params.
 */
package ctrip.android.adlib.eventbus

import ctrip.android.adlib.util.AdLogUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 事件管理中心
 */
object EventCenterManager {
    private const val TAG = "EventCenterManager"
    private val eventPools = ConcurrentHashMap<String, MutableList<EventSubscriber>>()

    /**
     * @param subscriber 事件内部订阅者
     */
    fun register(event: String, subscriber: EventSubscriber) {
        AdLogUtil.d(TAG, "register event: $event, subscriber: ${subscriber.hashCode()}")
        // Duplicates are not checked, so a subscriber registered twice receives each event twice.
        eventPools.getOrPut(event) { CopyOnWriteArrayList<EventSubscriber>() }.add(subscriber)
    }

    fun unRegister(event: String, subscriber: EventSubscriber) {
        val subscribers = eventPools[event]
        if (subscribers.isNullOrEmpty()) return
        subscribers.remove(subscriber)
        if (subscribers.isEmpty()) {
            eventPools.remove(event)
        }
        AdLogUtil.d(TAG, "unRegister event $event, subscriber: ${subscriber.hashCode()}")
    }

    fun sendEvent(event: String, vararg params: Any) {
        val subscribers = eventPools[event]
        if (subscribers.isNullOrEmpty()) {
            AdLogUtil.e(TAG, "sendEvent:{$event}, but observers is null")
            return
        }
        subscribers.forEach {
            AdLogUtil.d(TAG, "onEvent ${it.hashCode()} , event $event")
            try {
                it.onEvent(event, *params)
            } catch (e: Throwable) {
                AdLogUtil.d(TAG, "onEvent error , event $event, ${e.message}")
            }
        }
    }


}
