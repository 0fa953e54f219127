package app.favourites

import kotlin.coroutines.Continuation

/**
 * The Favourite sheet's delete row (MultiActionClickListener 1): FavouriteDeleteAction in the
 * shape Java launches, with the unused completion argument of a coroutine body.
 */
class FavouriteClickTask(
    fragment: FavouriteFragment,
    select: Boolean,
    position: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : FavouriteDeleteAction(fragment, select, position)
