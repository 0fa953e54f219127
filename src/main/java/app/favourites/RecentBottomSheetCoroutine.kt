/*
 * Takes one document off the recent list inside a coroutine, with MainActivity.busy raised for the
 * whole sequence. The store work runs on the IO dispatcher. After it, the view model reloads and
 * the sheet is dismissed. The nested class clears only the recent flag on a favourite, and deletes
 * the stored record of any other entry.
 */
package app.favourites

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.DocumentItem
import officedocument.viewer.word.docs.editor.MainActivity

class RecentBottomSheetCoroutine(
    private val fragment: RecentFragment,
    private val bottomSheetDialog: BottomSheetDialog,
    private val documentItem: DocumentItem?
) {
    suspend fun run() {
        MainActivity.busy = true

        // IO work on background thread
        withContext(Dispatchers.IO) {
            RemoveFromRecent(fragment, documentItem).run()
        }

        // This runs on the caller's context and only after the IO block has returned.
        fragment.mViewModel.loadDocuments()
        bottomSheetDialog.dismiss()
        MainActivity.busy = false
    }

    class RemoveFromRecent(
        private val fragment: RecentFragment,
        private val documentItem: DocumentItem?
    ) {
        fun run() {
            val wordDao = fragment.mDao
            // If no stored entry matches the path, nothing changes and no refresh is posted.
            if (wordDao.findByPath(documentItem?.filePath) != null) {
                val word = wordDao.findByPath(documentItem?.filePath)
                // A favourite keeps its entry and only loses the recent flag
                if (word?.isFav == true) {
                    documentItem?.isRecent = false
                    wordDao.setRecent(documentItem?.filePath, false)
                    // The adapter refresh is posted to the UI thread because this method runs on
                    // an IO thread.
                    fragment.activity?.runOnUiThread { fragment.adapter?.notifyDataSetChanged() }
                } else {
                    documentItem?.isRecent = false
                    wordDao.deleteWord(wordDao.findByPath(documentItem?.filePath))
                    fragment.activity?.runOnUiThread { fragment.adapter?.notifyDataSetChanged() }
                }
            }
        }
    }
}
