package app.favourites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.MainActivity
import java.io.File

/**
 * The Recent tab's delete: with select the checked rows (menu select_all, deleted by
 * MultipleDeleteAction under the progress dialog), otherwise the row at position (the sheet,
 * through RecentClickTask). Both ask first.
 */
open class RecentDeleteAction(
    private val fragment: RecentFragment,
    private val select: Boolean,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val rows = fragment.adapter?.filteredList ?: fragment.adapter?.items ?: return
        confirmDelete(fragment, if (select) rows.count { it.isChecked } else 1) {
            CoroutineScope(Dispatchers.Main).launch {
                if (select) {
                    fragment.progressCount = 0
                    fragment.showProgressDialog("Deleting Files")
                    MultipleDeleteAction(fragment).run()
                } else {
                    MainActivity.busy = true
                    withContext(Dispatchers.IO) {
                        fragment.deleteDocument(rows[position].filePath?.let { File(it) }, position, true)
                    }
                    MainActivity.busy = false
                }
            }
        }
    }
}
