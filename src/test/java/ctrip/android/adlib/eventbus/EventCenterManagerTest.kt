/*
 * Checks the event bus keyed by event name: subscribers registered under a name receive each
 * sendEvent with its parameters, unregistered ones stop receiving, and a subscriber that throws
 * neither stops the others nor makes sendEvent throw.
 */
package ctrip.android.adlib.eventbus

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventCenterManagerTest {
    private val received = mutableListOf<String>()

    private fun subscriber(name: String) = object : EventSubscriber {
        override fun onEvent(event: String, vararg params: Any) {
            // Each delivery is recorded as name:event:params with the params joined by ", ", so an
            // event sent without parameters ends in a bare colon.
            received += "$name:$event:${params.joinToString()}"
        }
    }

    @Test
    fun registeredSubscribersGetTheEventAndUnregisteredOnesDoNot() {
        val first = subscriber("first")
        val second = subscriber("second")
        val failing = object : EventSubscriber {
            override fun onEvent(event: String, vararg params: Any) = throw IllegalStateException("broken")
        }
        EventCenterManager.register("ad.click", failing)
        EventCenterManager.register("ad.click", first)
        EventCenterManager.register("ad.click", second)
        EventCenterManager.register("ad.close", second)
        // Removing second from ad.click leaves its ad.close subscription in place, which the last
        // assertion depends on.
        EventCenterManager.unRegister("ad.click", second)

        EventCenterManager.sendEvent("ad.click", "banner", 2)
        assertEquals(listOf("first:ad.click:banner, 2"), received)

        EventCenterManager.unRegister("ad.click", first)
        EventCenterManager.unRegister("ad.click", failing)
        // With no subscriber left on ad.click this send records nothing, so only the ad.close
        // event reaches second.
        EventCenterManager.sendEvent("ad.click", "banner")
        EventCenterManager.sendEvent("ad.close")
        assertEquals(listOf("first:ad.click:banner, 2", "second:ad.close:"), received)
    }
}
