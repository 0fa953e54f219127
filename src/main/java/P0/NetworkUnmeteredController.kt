/*
 * Holds back work that needs an unmetered network. hasConstraint picks out such work specs, and
 * isConstrained reports the tracked network state as blocking when it is down or metered.
 */
package P0

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker
import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState

class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        val networkType = workSpec.constraints.requiredNetworkType
        // Below API level R, TEMPORARILY_UNMETERED work is not picked out here.
        return networkType == NetworkType.UNMETERED ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                networkType == NetworkType.TEMPORARILY_UNMETERED)
    }

    /**
     * Returns true when the network is not connected or is metered.
     */
    override fun isConstrained(value: NetworkState): Boolean = !value.isConnected || value.isMetered
}
