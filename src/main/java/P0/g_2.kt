package P0

import androidx.work.impl.model.WorkSpec as x_2
import androidx.work.impl.constraints.trackers.ConstraintTracker
import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState

class g_2(tracker: ConstraintTracker<NetworkState>) : c_2<NetworkState>(tracker) {

    /**
     * TEMPORARILY_UNMETERED counts only on API 30 and up.
     */
    override fun b(workSpec: x_2): Boolean {
        val networkType = workSpec.constraints.requiredNetworkType
        return networkType == NetworkType.UNMETERED ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                networkType == NetworkType.TEMPORARILY_UNMETERED)
    }

    /**
     * Returns true when value.a is false or value.c is true.
     */
    override fun c(value: NetworkState): Boolean = !value.isConnected || value.isMetered
}
