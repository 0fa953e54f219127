package app.favourites

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.ui.listeners.DialogDismissClickListener
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R

/**
 * The tabs' delete confirmation (dialog_document_delete), with the singular texts for one document
 * and the plural ones otherwise. Delete closes it and runs onDelete. busy is released once it
 * shows, as the PDF list's confirmation does, so cancelling leaves nothing locked.
 */
fun confirmDelete(fragment: Fragment, count: Int, onDelete: () -> Unit) {
    val view = fragment.layoutInflater.inflate(R.layout.dialog_document_delete, null)
    val alert = AlertDialog.Builder(fragment.requireActivity()).setView(view).create()
    alert.window?.setBackgroundDrawableResource(android.R.color.transparent)
    view.findViewById<TextView>(R.id.dialog_header_main).text =
        fragment.getString(if (count == 1) R.string.delete_file else R.string.delete_files)
    view.findViewById<TextView>(R.id.cannot_undo).text =
        fragment.getString(if (count == 1) R.string.cannot_undo else R.string.cannot_undoo)
    view.findViewById<Button>(R.id.dialog_cancel).setOnClickListener(DialogDismissClickListener(alert, 2))
    view.findViewById<Button>(R.id.dialog_delete).setOnClickListener {
        alert.dismiss()
        onDelete()
    }
    alert.show()
    MainActivity.busy = false
}
