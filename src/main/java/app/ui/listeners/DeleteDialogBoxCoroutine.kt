/*
 * Builds and shows the confirmation dialog for deleting either the checked documents or the one at
 * position, choosing singular or plural header and warning texts. When deleteSelected is true, the
 * checked entries are counted on the IO dispatcher before the texts are set, so the dialog appears
 * only after that count finishes. The delete button gets a DeleteConfirmClickListener carrying the
 * same flag, position and dialog, while cancel and dismiss get their own listeners.
 * activity.isBusy stays true from the start until every listener is attached.
 */
package app.ui.listeners

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.clicks.ActionClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R
import kotlin.coroutines.Continuation

suspend fun deleteDialogBoxCoroutine(activity: PdfActivity, deleteSelected: Boolean, position: Int) {
    activity.isBusy = true
    val builder = AlertDialog.Builder(activity)
    // Inflated with a null parent, so the dialog, not a parent view group, hosts it through
    // setView.
    val dialogView: View = activity.layoutInflater.inflate(R.layout.dialog_document_delete, null)
    builder.setView(dialogView)

    val headerText: TextView = dialogView.findViewById(R.id.dialog_header_main)
    val cannotUndoText: TextView = dialogView.findViewById(R.id.cannot_undo)

    val negativeButton = dialogView.findViewById<Button>(R.id.dialog_cancel)

    val positiveButton = dialogView.findViewById<Button>(R.id.dialog_delete)


    positiveButton?.setBackgroundResource(R.drawable.dialog_button_background)

    if (deleteSelected) {
        var selectedCount = 0
        // Count the selected items off the main thread
        withContext(Dispatchers.IO) {
            // filteredList takes precedence over items whenever it is non-null, the same rule
            // deleteSingleFileCoroutine uses to pick the file.
            if (activity.adapter?.filteredList != null) {
                for (i in 0..<activity.adapter!!.filteredList!!.size) if (activity.adapter!!.filteredList!![i].isChecked) {
                    selectedCount++
                }
            } else {
                // When filteredList is null, items must be non-null here or this throws.
                for (i in activity.adapter!!.items.indices) if (activity.adapter!!.items[i].isChecked) {
                    selectedCount++
                }
            }
        }
        // Example: three checked entries give selectedCount 3 and pick delete_files with
        // cannot_undoo; zero checked also falls into this plural branch, and only exactly one uses
        // the singular texts.
        if (selectedCount == 1) {
            headerText.text = activity.getString(R.string.delete_file)
            cannotUndoText.text = activity.getString(R.string.cannot_undo)
        } else {
            headerText.text = activity.getString(R.string.delete_files)
            cannotUndoText.text = activity.getString(R.string.cannot_undoo)
        }
    } else {
        // Deleting a single document always uses the singular texts, whatever is checked in the
        // adapter.
        headerText.text = activity.getString(R.string.delete_file)
        cannotUndoText.text = activity.getString(R.string.cannot_undo)
    }

    val alert = builder.create()

    // The window's default background is replaced with transparent, so only the inflated view's
    // own drawing is visible.
    alert.window?.setBackgroundDrawableResource(android.R.color.transparent)
    alert.show()

    // Attached after show, passing on the same deleteSelected and position, so the confirm action
    // targets what the dialog text described.
    positiveButton.setOnClickListener(
        DeleteConfirmClickListener(
            deleteSelected,
            activity,
            position,
            alert
        )
    )
    negativeButton.setOnClickListener(ActionClickListener(alert, 3))
    // Runs on every dismissal, whether from delete, cancel or touching outside.
    alert.setOnDismissListener(ResetFlagDismissListener(activity))
    activity.isBusy = false
}

// The launch block form of deleteDialogBoxCoroutine, as PdfActivity's menu starts it
class DeleteDialogBoxCoroutine(
    val activity: PdfActivity,
    val deleteSelected: Boolean,
    val position: Int,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the work runs in whichever scope launched this block.
     */
    override suspend fun invoke(scope: CoroutineScope) = deleteDialogBoxCoroutine(activity, deleteSelected, position)
}
