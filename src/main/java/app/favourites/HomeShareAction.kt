package app.favourites

import kotlinx.coroutines.CoroutineScope
import officedocument.viewer.word.docs.editor.MainActivity

/**
 * The Home tab's share menu item: the checked documents go to the SEND_MULTIPLE chooser.
 */
class HomeShareAction(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.busy = true
        shareFiles(fragment, checkedFiles(fragment.adapter))
    }
}
