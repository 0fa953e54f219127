package app.ui.listeners

import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import officedocument.viewer.word.docs.editor.DataBase.WordDataBase
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity
import java.io.File

/**
 * The word viewer's rename dialog (kind 0): renames the open document to the typed name, keeping
 * its extension, and moves its database row along. A blank name or an existing target leaves the
 * dialog open.
 */
class RenameClickListener(
    val activity: WordViewerActivity,
    val nameInput: EditText,
    val dialog: AlertDialog,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val info = activity.fileInfo ?: return
        val oldPath = info.filePath ?: return
        val name = nameInput.text.toString()
        if (name.trim().isEmpty()) {
            toast(R.string.Provide_name)
            return
        }
        val oldFile = File(oldPath)
        val extension = oldFile.name.substringAfterLast(".", "").let { if (it.isEmpty()) "" else ".$it" }
        val newFile = File(oldFile.parentFile, name + extension)
        if (newFile.exists()) {
            toast(R.string.file_exist)
            return
        }
        if (oldFile.renameTo(newFile)) {
            info.fileName = newFile.name
            info.filePath = newFile.absolutePath
            val dao = WordDataBase.getDatabase(activity).wordDao()
            // Room refuses the main thread
            Thread {
                if (dao.findByPath(oldPath) != null) {
                    dao.updateFileName(oldPath, newFile.name)
                    dao.updateFilePath(oldPath, newFile.absolutePath)
                }
            }.start()
            toast(R.string.file_renamed)
        } else {
            toast(R.string.error_while_rename)
        }
        dialog.dismiss()
    }

    private fun toast(message: Int) {
        Toast.makeText(activity.applicationContext, activity.getString(message), Toast.LENGTH_SHORT).show()
    }
}
