package P0

import androidx.work.impl.model.WorkSpec as x_2
import androidx.work.impl.constraints.trackers.ConstraintTracker
import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState

class d_2(tracker: ConstraintTracker<NetworkState>) :
    c_2<NetworkState>(tracker) {

    /**
     * Applies only when the required network type is CONNECTED.
     */
    override fun b(workSpec: x_2): Boolean =
        workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED

    override fun c(value: NetworkState): Boolean {
        // On API 26 and up, either flag being false is enough. Below that, only a is checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            !value.isConnected || !value.isValidated
        } else !value.isConnected
    }
}
