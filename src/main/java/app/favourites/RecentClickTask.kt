package app.favourites

import kotlin.coroutines.Continuation

/**
 * The Recent sheet's delete row (MultiActionClickListener 2): RecentDeleteAction in the shape
 * Java launches, with the unused completion argument of a coroutine body.
 */
class RecentClickTask(
    fragment: RecentFragment,
    select: Boolean,
    position: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : RecentDeleteAction(fragment, select, position)
