package app.favourites

import kotlinx.coroutines.CoroutineScope
import officedocument.viewer.word.docs.editor.MainActivity

/**
 * The Favourite tab's share menu item: the checked documents go to the SEND_MULTIPLE chooser.
 */
class FavouriteShareAction(private val fragment: FavouriteFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.busy = true
        shareFiles(fragment, checkedFiles(fragment.adapter))
    }
}
