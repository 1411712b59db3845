/*
 * Callback for a named event with any number of untyped parameters.
 */
package ctrip.android.adlib.eventbus

interface EventSubscriber {
    fun onEvent(event: String, vararg params: Any)
}
