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
    private fun <T> tracker(value: T) = object : ConstraintTracker<T>(
        RuntimeEnvironment.getApplication(), WorkManagerTaskExecutor { it.run() }) {
        override val initialState: T = value
        override fun startTracking() {}
        override fun stopTracking() {}
    }

    private fun spec(build: Constraints.Builder.() -> Unit) =
        WorkSpec("id", "Worker").apply { constraints = Constraints.Builder().apply(build).build() }

    private val none = spec {}

    private fun checkBoolean(controller: c_2<Boolean>, needs: Constraints.Builder.() -> Unit) {
        assertTrue(controller.b(spec(needs)))
        assertFalse(controller.b(none))
        assertTrue(controller.c(false))
        assertFalse(controller.c(true))
    }

    @Test
    fun chargingBatteryAndStorage() {
        checkBoolean(a_2(tracker(true))) { setRequiresCharging(true) }
        checkBoolean(b_2(tracker(true))) { setRequiresBatteryNotLow(true) }
        checkBoolean(h_2(tracker(true))) { setRequiresStorageNotLow(true) }
    }

    @Test
    fun connectedNeedsAValidatedConnection() {
        val controller = d_2(tracker(NetworkState(true, true, true, false)))
        assertTrue(controller.b(spec { setRequiredNetworkType(NetworkType.CONNECTED) }))
        assertFalse(controller.b(none))
        assertFalse(controller.c(NetworkState(true, true, true, false)))
        assertTrue(controller.c(NetworkState(true, false, false, false)))
        assertTrue(controller.c(NetworkState(false, true, false, false)))
    }

    @Test
    fun unmeteredNeedsAnUnmeteredConnection() {
        val controller = g_2(tracker(NetworkState(true, true, false, false)))
        assertTrue(controller.b(spec { setRequiredNetworkType(NetworkType.UNMETERED) }))
        assertTrue(controller.b(spec { setRequiredNetworkType(NetworkType.TEMPORARILY_UNMETERED) }))
        assertFalse(controller.b(spec { setRequiredNetworkType(NetworkType.CONNECTED) }))
        assertFalse(controller.c(NetworkState(true, false, false, false)))
        assertTrue(controller.c(NetworkState(true, true, true, false)))
        assertTrue(controller.c(NetworkState(false, true, false, false)))
    }
}
