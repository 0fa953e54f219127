package P0

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * Base of the constraint controllers, built on the tracker of the constraint's value.
 * b(workSpec): does the spec need the constraint; c(value): is the tracked value blocking.
 */
abstract class c_2<T>(tracker: ConstraintTracker<T>) {
    abstract fun b(workSpec: WorkSpec): Boolean

    abstract fun c(value: T): Boolean
}
