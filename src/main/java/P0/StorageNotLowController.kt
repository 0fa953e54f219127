package P0

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

class StorageNotLowController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    /**
     * Applies only when the spec requires storage not to be low.
     */
    override fun hasConstraint(workSpec: WorkSpec): Boolean = workSpec.constraints.requiresStorageNotLow()

    /**
     * Returns true when the tracked value is false.
     */
    override fun isConstrained(value: Boolean): Boolean = !value
}
