package app.tasks

import app.favourites.FavouriteFragment

/**
 * Posted to the UI thread after a favourite record changed off it (kinds 1 and 2): the Favourite
 * list redraws its rows.
 */
class UiRunnable(private val fragment: FavouriteFragment, val kind: Int) : Runnable {
    override fun run() {
        fragment.adapter?.notifyDataSetChanged()
    }
}
