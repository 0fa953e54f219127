package app.favourites

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import model.DocumentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.R
import java.io.File

/**
 * Renames the item at position in the list the adapter is showing, keeping the old extension, then
 * updates the database and the media store.
 */
class RenameFileAction(
    val fragment: FavouriteFragment,
    val position: Int,
    val nameInput: EditText,
    var dialog: AlertDialog?
) {
    suspend operator fun invoke() {
        // busy stays true until the action ends, so every return path below resets it first.
        officedocument.viewer.word.docs.editor.MainActivity.Companion.busy = true

        // The filtered list takes precedence over the full list when present
        val itemList: MutableList<DocumentItem>? =
            when {
                // position indexes whichever list the adapter is showing, so the filtered list
                // wins over items when both are set.
                fragment.adapter?.filteredList != null -> fragment.adapter?.filteredList
                fragment.adapter?.items != null -> fragment.adapter?.items
                else -> null
            }

        val oldFile = itemList?.get(position)?.filePath?.let { File(it) }

        // Names made only of spaces or control characters (code up to ' ') are rejected; a valid
        // name is still used untrimmed below.
        if (nameInput.text.toString().trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.Provide_name), Toast.LENGTH_SHORT).show()
            officedocument.viewer.word.docs.editor.MainActivity.Companion.busy = false
            return
        }

        val name: String = nameInput.text.toString()
        val parentPath = oldFile?.parentFile?.absolutePath
        // Keeps the name's last dot and what follows, e.g. "/docs/a.b.docx" gives ".docx"; a name
        // without a dot gives "".
        val extension: String? = oldFile?.name?.substringAfterLast(".", "")?.let { if (it.isEmpty()) "" else ".$it" }
        // e.g. parentPath "/docs", name "report" and extension ".docx" give "/docs/report.docx".
        val newPath = "$parentPath/$name$extension"
        val newFile = File(newPath)

        // Check if file with the new name exists
        if (newFile.exists()) {
            // An existing target is refused, so renameTo never replaces another file.
            Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.file_exist), Toast.LENGTH_SHORT).show()
            officedocument.viewer.word.docs.editor.MainActivity.Companion.busy = false
            return
        }

        // Rename the file
        val renamed = oldFile?.renameTo(newFile)

        val item = itemList?.get(position)

        // Update the file entry in the database on the IO dispatcher
        renameFileInDatabase(renamed, fragment, item, nameInput, extension, newPath)

        if (renamed == true) {
            // Removes the media store row for the old path, because the file now lives under
            // newPath.
            fragment.binding!!.root.context.contentResolver.delete(
                MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(oldFile?.absolutePath)
            )

            if (oldFile != null && oldFile.exists()) {
                oldFile.delete()
            }

            // Scanning newFile lets the media store index the renamed file.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(newFile)
            }
            fragment.binding!!.root.context.sendBroadcast(intent)

            Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.file_renamed), Toast.LENGTH_SHORT).show()


        } else {
            Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.error_while_rename), Toast.LENGTH_SHORT).show()
        }

        // Reached only after a rename attempt; on an empty name or a clash the dialog stays open
        // for another try.
        dialog?.dismiss()
        officedocument.viewer.word.docs.editor.MainActivity.Companion.busy = false
    }


    suspend fun renameFileInDatabase(
        renamed: Boolean?,
        fragment: FavouriteFragment,
        item: DocumentItem?,
        nameInput: EditText,
        extension: String?,
        newPath: String
    ) {
        // DAO calls run on the IO dispatcher, and the caller waits for them before touching the
        // media store.
        withContext(Dispatchers.IO) {
            if (renamed == true) {
                val dao = fragment.mDao
                val record = dao.findByPath(item?.filePath)
                // Rows change only when a record exists for the old path.
                if (record != null) {
                    dao.updateFileName(item?.filePath, "${nameInput.text}$extension")
                    dao.updateFilePath(item?.filePath, newPath)
                }
            }
        }
    }

}
