/*
 * Renames a recent document's file on disk and keeps the store and media index in step. The
 * coroutine checks the typed name, builds the new path with the old extension and calls renameTo.
 * It then has the nested class rewrite the stored name and path on the IO dispatcher. On success
 * it drops the old path from MediaStore, broadcasts a scan of the new file and shows a toast. The
 * two early returns clear busy but leave the dialog open. A finished rename closes the dialog
 * whether it worked or not.
 */
package app.favourites

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.DocumentItem
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R
import java.io.File

class RecentRenameCoroutine(
    private val fragment: RecentFragment,
    private val position: Int,
    private val nameInput: EditText,
    private val dialog: AlertDialog?
) {
    suspend fun run() {
        MainActivity.busy = true
        // The filtered list is used whenever the adapter has one
        val oldFile = (if (fragment.adapter?.filteredList != null) fragment.adapter?.filteredList?.get(position)?.filePath
            else fragment.adapter?.items?.get(position)?.filePath)?.let { File(it) }
        val newName = nameInput.text.toString()
        // A name made only of spaces or control characters stops here with a toast, before any
        // file is touched.
        if (newName.trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.file_name_cannot_be_empty), Toast.LENGTH_SHORT).show()
            MainActivity.busy = false
            return
        }

        val extension: String? = oldFile?.name?.substringAfterLast(".", "")?.let { if (it.isEmpty()) "" else ".$it" }
        // The extension keeps its dot, so /docs/a.pdf renamed to b gives /docs/b.pdf; a name
        // without a dot gets none.
        val path = oldFile?.parentFile?.absolutePath + "/" + newName + extension
        val newFile = File(path)

        // An existing target ends the rename here, so renameTo is never called with a file of that
        // name already in place.
        if (newFile.exists()) {
            Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.a_file_with_the_same_name_already_exists), Toast.LENGTH_SHORT).show()
            MainActivity.busy = false
            return
        }

        // This is null when no old file was resolved, and below only true counts as success.
        val renameSuccess = oldFile?.renameTo(newFile)
        // The item is read from the same list and position as oldFile, so the store update targets
        // the entry that was renamed.
        val documentItem: DocumentItem? = if (fragment.adapter?.filteredList != null) fragment.adapter?.filteredList?.get(position)
            else fragment.adapter?.items?.get(position)

        // Database update on the IO dispatcher
        withContext(Dispatchers.IO) {
            RecentRenameDbUpdate(renameSuccess, fragment, documentItem, nameInput, extension, path).run()
        }

        if (renameSuccess == true) {
            val contentResolver: ContentResolver = fragment.binding!!.root.context.contentResolver
            val externalContentUri = MediaStore.Files.getContentUri("external")
            // The MediaStore row keyed by the old absolute path is removed because the file no
            // longer sits there.
            contentResolver.delete(externalContentUri, MediaStore.MediaColumns.DATA + "=?", arrayOf(oldFile?.absolutePath))
            if (oldFile != null && oldFile.exists()) {
                oldFile.delete()
            }

            // The scan broadcast asks the media index to pick up the file under its new path.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(newFile)
            fragment.binding!!.root.context.sendBroadcast(intent)

            Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.renamed_successfully), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.rename_failed), Toast.LENGTH_SHORT).show()
        }

        dialog?.dismiss()
        MainActivity.busy = false
    }

    class RecentRenameDbUpdate(
        private val renameSuccess: Boolean?,
        private val fragment: RecentFragment,
        private val documentItem: DocumentItem?,
        private val nameInput: EditText,
        private val extension: String?,
        private val path: String
    ) {
        fun run() {
            // The store is left alone unless the rename succeeded and an entry exists for the old
            // path.
            if (renameSuccess == true) {
                val wordDao = fragment.mDao
                if (wordDao.findByPath(documentItem?.filePath) != null) {
                    // The stored name is the typed text plus the extension, so b with .pdf gives
                    // b.pdf. Both calls are keyed by the old path, so the path itself is changed
                    // last.
                    wordDao.updateFileName(
                        documentItem?.filePath,
                        "" + nameInput.text + extension
                    )
                    wordDao.updateFilePath(documentItem?.filePath, path)
                }
            }
        }
    }
}
