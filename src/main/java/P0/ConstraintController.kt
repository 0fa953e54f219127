package P0

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * Base of the constraint controllers, built on the tracker of the constraint's value.
 * hasConstraint(workSpec): does the spec need the constraint; isConstrained(value): is the tracked
 * value blocking.
 */
abstract class ConstraintController<T>(tracker: ConstraintTracker<T>) {
    abstract fun hasConstraint(workSpec: WorkSpec): Boolean

    abstract fun isConstrained(value: T): Boolean
}
