/*
 * Reports to the base constraint controller whether a work spec requires charging, and treats a
 * false tracked value as blocking.
 */
package P0

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

class BatteryChargingController(
    tracker: ConstraintTracker<Boolean>
) : ConstraintController<Boolean>(tracker) {
    /**
     * Applies only when the spec requires charging.
     */
    override fun hasConstraint(workSpec: WorkSpec): Boolean = workSpec.constraints.requiresCharging()

    /**
     * The value is inverted, so isConstrained(false) is true and isConstrained(true) is false.
     */
    override fun isConstrained(value: Boolean): Boolean = !value
}
