package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Renames the file at position (in the list the adapter shows) to the typed name, keeping its
 * extension; then the database row, the media store and the list follow. A blank name or an
 * existing target leaves the dialog open for another try.
 */
class ConfirmInputTask(
    val activity: PdfActivity,
    val position: Int,
    val nameInput: EditText,
    val dialog: AlertDialog,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.isBusy = true
        val name = nameInput.text.toString()
        if (name.trim().isEmpty()) {
            toast(R.string.Provide_name)
            activity.isBusy = false
            return
        }
        val adapter = activity.adapter
        val oldPath = (adapter?.filteredList ?: adapter?.items)?.get(position)?.filePath
        val oldFile = File(oldPath ?: "")
        // "/docs/a.b.pdf" keeps ".pdf"; a name without a dot gets no extension
        val extension = oldFile.name.substringAfterLast(".", "").let { if (it.isEmpty()) "" else ".$it" }
        val newFile = File(oldFile.parentFile, name + extension)
        if (newFile.exists()) {
            toast(R.string.file_exist)
            activity.isBusy = false
            return
        }
        if (oldPath != null && oldFile.renameTo(newFile)) {
            withContext(Dispatchers.IO) {
                if (activity.wordDao.findByPath(oldPath) != null) {
                    activity.wordDao.updateFileName(oldPath, name + extension)
                    activity.wordDao.updateFilePath(oldPath, newFile.absolutePath)
                }
                // The media store forgets the old path; a missing media provider only skips this
                try {
                    activity.contentResolver.delete(
                        MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?",
                        arrayOf(oldPath)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)))
            toast(R.string.file_renamed)
            activity.mViewModel.loadDocuments(activity.applicationContext)
        } else {
            toast(R.string.error_while_rename)
        }
        // The dialog's dismiss listener clears isBusy
        dialog.dismiss()
    }

    private fun toast(message: Int) {
        Toast.makeText(activity.applicationContext, activity.getString(message), Toast.LENGTH_SHORT).show()
    }
}
