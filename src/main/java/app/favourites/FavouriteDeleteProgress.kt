/*
 * Each call bumps the fragment's progress count and shows it on the indicator, as count/max and as
 * a percent.
 */
package app.favourites

class FavouriteDeleteProgress(private val fragment: FavouriteFragment) {

    fun run() {
        fragment.progressCount++
        fragment.progressIndicator!!.progress = fragment.progressCount
        fragment.messageText!!.text = "" + fragment.progressCount + "/" + fragment.progressIndicator!!.max
        // Truncates: 3 of 8 gives 37, not 38.
        val percentage = ((fragment.progressCount.toFloat() / fragment.progressIndicator!!.max) * 100).toInt()
        fragment.titleText!!.text = "" + percentage + "%"
    }
}
