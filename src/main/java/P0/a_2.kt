package P0

import androidx.work.impl.model.WorkSpec as x_2
import androidx.work.impl.constraints.trackers.ConstraintTracker

class a_2(
    tracker: ConstraintTracker<Boolean>
) : c_2<Boolean>(tracker) {
    /**
     * Applies only when the spec's j.b is true.
     */
    override fun b(workSpec: x_2): Boolean = workSpec.constraints.requiresCharging()

    /**
     * Returns true when the tracked value is false.
     */
    override fun c(value: Boolean): Boolean = !value
}
