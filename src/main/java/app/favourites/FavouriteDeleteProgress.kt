package app.favourites

class FavouriteDeleteProgress(private val fragment: FavouriteFragment) {

    fun run() {
        // Incremented before display, so the first call shows 1/max.
        fragment.selectedPosition++
        fragment.progressIndicator!!.progress = fragment.selectedPosition
        fragment.messageText!!.text = "" + fragment.selectedPosition + "/" + fragment.progressIndicator!!.max
        // Truncated, so 2 of 3 gives 66%.
        val percentage = ((fragment.selectedPosition.toFloat() / fragment.progressIndicator!!.max) * 100).toInt()
        fragment.titleText!!.text = "" + percentage + "%"
    }
}
