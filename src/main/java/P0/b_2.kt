package P0

import androidx.work.impl.model.WorkSpec as x_2
import androidx.work.impl.constraints.trackers.ConstraintTracker

class b_2(
    tracker: ConstraintTracker<Boolean>
) : c_2<Boolean>(tracker) {

    /**
     * Applies only when the spec's j.d is true.
     */
    override fun b(workSpec: x_2): Boolean = workSpec.constraints.requiresBatteryNotLow()

    /**
     * Returns true when the tracked value is false.
     */
    override fun c(value: Boolean): Boolean = !value
}
