package app.favourites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.MainActivity

/**
 * The Home tab's delete: with select the checked rows (menu select_all), otherwise the row at
 * position (the sheet). After the confirmation the files and their rows go and the list reloads.
 */
class HomeDeleteAction(
    private val fragment: HomeFragment,
    private val select: Boolean,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val rows = fragment.adapter?.filteredList ?: fragment.adapter?.items ?: return
        val documents = if (select) rows.filter { it.isChecked } else listOf(rows[position])
        confirmDelete(fragment, documents.size) {
            CoroutineScope(Dispatchers.Main).launch {
                MainActivity.busy = true
                withContext(Dispatchers.IO) {
                    documents.forEach { fragment.deleteDocument(it) }
                }
                if (select) {
                    fragment.exitSelectionMode()
                }
                fragment.mViewModel.loadDocuments(fragment.binding!!.root.context)
                MainActivity.busy = false
            }
        }
    }
}
