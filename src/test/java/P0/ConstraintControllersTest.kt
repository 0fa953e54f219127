/*
 * Tests the two answers each constraint controller gives: hasConstraint says whether a WorkSpec's
 * constraints concern the controller, and isConstrained says whether a given tracked value blocks
 * work. Each controller gets a tracker stub that holds a fixed initial value. Specs are built from
 * a Constraints.Builder lambda, so no device state is read.
 */
package P0

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConstraintControllersTest {
    /**
     * A tracker whose initial value is the one given and whose tracking hooks do nothing. Its
     * executor runs each task at once on the calling thread.
     */
    private fun <T> tracker(value: T) = object : ConstraintTracker<T>(
        RuntimeEnvironment.getApplication(), WorkManagerTaskExecutor { it.run() }) {
        override val initialState: T = value
        override fun startTracking() {}
        override fun stopTracking() {}
    }

    private fun spec(build: Constraints.Builder.() -> Unit) =
        WorkSpec("id", "Worker").apply { constraints = Constraints.Builder().apply(build).build() }

    /**
     * Default constraints, which no controller may claim.
     */
    private val none = spec {}

    /**
     * For the boolean controllers, false blocks work and true allows it; for example, not charging
     * blocks a spec that requires charging.
     */
    private fun checkBoolean(controller: ConstraintController<Boolean>, needs: Constraints.Builder.() -> Unit) {
        assertTrue(controller.hasConstraint(spec(needs)))
        assertFalse(controller.hasConstraint(none))
        assertTrue(controller.isConstrained(false))
        assertFalse(controller.isConstrained(true))
    }

    @Test
    fun chargingBatteryAndStorage() {
        checkBoolean(BatteryChargingController(tracker(true))) { setRequiresCharging(true) }
        checkBoolean(BatteryNotLowController(tracker(true))) { setRequiresBatteryNotLow(true) }
        checkBoolean(StorageNotLowController(tracker(true))) { setRequiresStorageNotLow(true) }
    }

    @Test
    fun connectedNeedsAValidatedConnection() {
        val controller = NetworkConnectedController(tracker(NetworkState(true, true, true, false)))
        assertTrue(controller.hasConstraint(spec { setRequiredNetworkType(NetworkType.CONNECTED) }))
        assertFalse(controller.hasConstraint(none))
        // The arguments are connected, validated, metered and not-roaming. Connected and validated
        // passes, connected but unvalidated blocks, and unconnected blocks even when marked
        // validated.
        assertFalse(controller.isConstrained(NetworkState(true, true, true, false)))
        assertTrue(controller.isConstrained(NetworkState(true, false, false, false)))
        assertTrue(controller.isConstrained(NetworkState(false, true, false, false)))
    }

    @Test
    fun unmeteredNeedsAnUnmeteredConnection() {
        val controller = NetworkUnmeteredController(tracker(NetworkState(true, true, false, false)))
        assertTrue(controller.hasConstraint(spec { setRequiredNetworkType(NetworkType.UNMETERED) }))
        // The temporary unmetered type also counts as this controller's, but plain CONNECTED does
        // not.
        assertTrue(controller.hasConstraint(spec { setRequiredNetworkType(NetworkType.TEMPORARILY_UNMETERED) }))
        assertFalse(controller.hasConstraint(spec { setRequiredNetworkType(NetworkType.CONNECTED) }))
        // Validation is not needed here: connected and unmetered passes, while metered or
        // unconnected blocks.
        assertFalse(controller.isConstrained(NetworkState(true, false, false, false)))
        assertTrue(controller.isConstrained(NetworkState(true, true, true, false)))
        assertTrue(controller.isConstrained(NetworkState(false, true, false, false)))
    }
}
