package app.favourites

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.DocumentItem
import officedocument.viewer.word.docs.editor.MainActivity
import java.io.File

/**
 * The Favourite tab's delete: with select the checked rows (menu select_all), otherwise the row at
 * position (the sheet, through FavouriteClickTask). After the confirmation the files are deleted
 * with the progress dialog counting up, the list reloads and the dialog closes a second later.
 */
open class FavouriteDeleteAction(
    private val fragment: FavouriteFragment,
    private val select: Boolean,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val rows: List<DocumentItem> = fragment.adapter?.filteredList ?: fragment.adapter?.items ?: return
        val indices = if (select) rows.indices.filter { rows[it].isChecked } else listOf(position)
        confirmDelete(fragment, indices.size) {
            CoroutineScope(Dispatchers.Main).launch { delete(rows, indices) }
        }
    }

    private suspend fun delete(rows: List<DocumentItem>, indices: List<Int>) {
        MainActivity.busy = true
        fragment.progressCount = 0
        fragment.showProgressDialog("Deleting Files")
        fragment.progressIndicator?.max = indices.size
        // Backwards, and without a reload in between, so every index still points at its row
        withContext(Dispatchers.IO) {
            for (i in indices.reversed()) {
                fragment.deleteFileFromStorage(rows[i].filePath?.let { File(it) }, i, false)
                withContext(Dispatchers.Main) { FavouriteDeleteProgress(fragment).run() }
            }
        }
        if (select) {
            fragment.restoreToolbar()
        }
        fragment.mViewModel.loadDocuments(fragment.binding!!.root.context)
        Handler(Looper.getMainLooper()).postDelayed({ fragment.dialog?.dismiss() }, 1000)
        MainActivity.busy = false
    }
}
