/*
 * Builds AlertDialogs from custom layouts and wires their buttons by hand. Rename and delete
 * change the file first and then bring its WordDataBase row into line, reporting through
 * RenameCallback or DeleteCallback. Disk and database work runs on the IO dispatcher, and each
 * callback reaches the main thread afterwards. The details and missing-file dialogs only show and
 * close.
 */
package officedocument.viewer.word.docs.editor

import android.app.Activity
import android.net.Uri
import android.text.format.Formatter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.DataBase.WordDataBase
import java.io.File
import java.text.SimpleDateFormat

/** The viewer's dialogs over one document: rename, delete, details, and a missing file. */
interface RenameCallback {
    fun onRenameFailed()
    /**
     * The extensions differ when the typed name brings its own: notes.docx renamed to notes.pdf
     * passes docx and pdf.
     */
    fun onRenameSuccess(newPath: String, oldExtension: String, newExtension: String)
}

interface DeleteCallback {
    /**
     * Called on the main thread just before the IO delete starts.
     */
    fun onDeleteStarted()
    // status true: the file could not be deleted; false: the user cancelled
    fun onDeleteFailed(status: Boolean)
    fun onDeleteSuccess()
}

/**
 * Asks for a new name (dialog_rename); the file is renamed and its database row takes the new
 * name and path before the callback hears of it. A name typed without extension keeps the old one.
 */
fun rename(activity: Activity, sheet: BottomSheetDialog, path: String?, callback: RenameCallback) {
    sheet.dismiss()
    // A null path reports failure at once, without showing a dialog. The sheet is already closed.
    val file = File(path ?: return callback.onRenameFailed())
    val view = activity.layoutInflater.inflate(R.layout.dialog_rename, null)
    val input = view.findViewById<EditText>(R.id.edt_filename)
    input.setText(file.nameWithoutExtension)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    view.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
    view.findViewById<Button>(R.id.btn_rename).setOnClickListener {
        val text = input.text.toString().trim()
        // For notes.docx, typing draft gives draft.docx, while typing draft.txt keeps draft.txt.
        // The target is built before the empty check, but an empty name is rejected on the next
        // line.
        val target = File(file.parentFile, if (File(text).extension.isEmpty()) "$text.${file.extension}" else text)
        if (text.isEmpty()) {
            input.error = activity.getString(R.string.file_name_cannot_be_empty)
        } else if (target.exists()) {
            // Errors are shown on the field and keep the dialog open for another try.
            input.error = activity.getString(R.string.file_exist)
        } else {
            dialog.dismiss()
            // If the rename fails, the callback runs right away and the database is left
            // untouched.
            if (!file.renameTo(target)) {
                callback.onRenameFailed()
            } else CoroutineScope(Dispatchers.IO).launch {
                val dao = WordDataBase.getDatabase(activity).wordDao()
                // Both updates find the row by the old path, so the path must change last.
                // Updating it first would leave the name update matching no row.
                dao.updateFileName(file.path, target.name)
                dao.updateFilePath(file.path, target.path)
                withContext(Dispatchers.Main) {
                    callback.onRenameSuccess(target.path, file.extension, target.extension)
                }
            }
        }
    }
    dialog.show()
}

/** Asks (dialog_document_delete), then deletes the file and its database row. */
fun deleteFiles(activity: Activity, sheet: BottomSheetDialog, file: File, callback: DeleteCallback) {
    sheet.dismiss()
    val view = activity.layoutInflater.inflate(R.layout.dialog_document_delete, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    view.findViewById<Button>(R.id.dialog_cancel).setOnClickListener {
        dialog.dismiss()
        // false tells the caller the user backed out, not that deletion failed.
        callback.onDeleteFailed(false)
    }
    view.findViewById<Button>(R.id.dialog_delete).setOnClickListener {
        dialog.dismiss()
        callback.onDeleteStarted()
        CoroutineScope(Dispatchers.IO).launch {
            val deleted = file.delete()
            if (deleted) {
                val dao = WordDataBase.getDatabase(activity).wordDao()
                // The row goes only when the file was really removed and a row exists for that
                // exact path.
                dao.findByPath(file.path)?.let { dao.deleteWord(it) }
            }
            withContext(Dispatchers.Main) {
                if (deleted) callback.onDeleteSuccess() else callback.onDeleteFailed(true)
            }
        }
    }
    dialog.show()
}

/** The file's details (file_info_popup); OK closes and calls positiveButtonClickCallback. */
fun showFileDetails(activity: Activity, uri: Uri, positiveButtonClickCallback: (() -> Unit)? = null) {
    // A Uri with no path returns quietly, and no dialog is shown.
    val file = File(uri.path ?: return)
    val view = activity.layoutInflater.inflate(R.layout.file_info_popup, null)
    // Only lastModified is available, so the access and modification rows show the same date.
    val date = SimpleDateFormat("EEEE, MMM dd,yyyy").format(file.lastModified())
    view.findViewById<TextView>(R.id.txt_details_name).text = file.name
    view.findViewById<TextView>(R.id.txt_details_size).text = Formatter.formatFileSize(activity, file.length())
    view.findViewById<TextView>(R.id.txt_details_path).text = file.path
    view.findViewById<TextView>(R.id.txt_details_access_time).text = date
    view.findViewById<TextView>(R.id.txt_details_modification_time).text = date
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    view.findViewById<Button>(R.id.btn_details_ok).setOnClickListener {
        dialog.dismiss()
        positiveButtonClickCallback?.invoke()
    }
    dialog.show()
}

/** The document to open is not there: dialog_error, whose button closes the screen. */
fun showNoFileAvailableDialog(activity: Activity) {
    val view = activity.layoutInflater.inflate(R.layout.dialog_error, null)
    view.findViewById<TextView>(R.id.tv_message).text = activity.getString(R.string.error_opening_file)
    // Not cancelable, so the button is the only way out, and it also finishes the activity.
    val dialog = AlertDialog.Builder(activity).setView(view).setCancelable(false).create()
    view.findViewById<Button>(R.id.deny).setOnClickListener {
        dialog.dismiss()
        activity.finish()
    }
    dialog.show()
}
