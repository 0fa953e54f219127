package app.favourites

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.MainActivity

/**
 * The Recent tab's remove (menu delete, after MainActivity has shown the progress dialog), the
 * twin of FavouriteUnStarCoroutine: every checked row leaves the recent list
 * (RecentFragment.removeFromRecent) with the progress counting up, then the list reloads and the
 * dialog closes a second later.
 */
class RecentRemoveAction(private val fragment: RecentFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.busy = true
        // A copy, since every removal reloads the list the adapter shows
        val selected = (fragment.adapter?.filteredList ?: fragment.adapter?.items ?: ArrayList()).filter { it.isChecked }
        fragment.progressSpinner?.max = selected.size
        fragment.progressMessage?.text = "${fragment.progressCount}/${selected.size}"
        for (item in selected) {
            withContext(Dispatchers.IO) { fragment.removeFromRecent(item) }
            fragment.progressCount++
            fragment.progressSpinner?.progress = fragment.progressCount
            fragment.progressMessage?.text = "${fragment.progressCount}/${selected.size}"
            fragment.progressTitle?.text = "${fragment.progressCount * 100 / selected.size}%"
        }
        fragment.restoreMainToolbar()
        fragment.mViewModel.loadDocuments()
        if (fragment.dialog != null) {
            Handler(Looper.getMainLooper()).postDelayed(DismissDialogTask(fragment, 0), 1000)
        }
        MainActivity.busy = false
    }
}
