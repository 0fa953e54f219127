package P0

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker
import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState

class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {

    /**
     * Applies only when the required network type is CONNECTED.
     */
    override fun hasConstraint(workSpec: WorkSpec): Boolean =
        workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED

    override fun isConstrained(value: NetworkState): Boolean {
        // On API 26 and up, either flag being false is enough. Below that, only isConnected is checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            !value.isConnected || !value.isValidated
        } else !value.isConnected
    }
}
