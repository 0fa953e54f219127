package app.ui.listeners

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.PdfActivity
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Deletes the checked rows of the list the adapter shows, one file at a time, stepping the
 * deleting dialog ("n/max" and a percentage) after each, then reloads the list and leaves selection
 * mode. The menu's delete starts it directly; the delete confirmation shows the dialog first.
 */
class DeleteSelectedCoroutine(
    val activity: PdfActivity,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.isBusy = true
        val rows = ArrayList(activity.adapter?.filteredList ?: activity.adapter?.items ?: ArrayList())
        val selected = rows.withIndex().filter { it.value.isChecked }
        if (activity.progressDialog?.isShowing != true) {
            activity.pendingCount = 0
            activity.showDeletingDialog("Deleting Files")
        }
        activity.dialogProgress?.max = selected.size
        activity.dialogProgress?.progress = activity.pendingCount
        activity.dialogStatus?.text = "${activity.pendingCount}/${selected.size}"
        activity.dialogTitle?.text = "0%"
        for ((position, item) in selected) {
            // deleteDocument steps the dialog on the main thread after each file
            withContext(Dispatchers.IO) {
                activity.deleteDocument(item.filePath?.let { File(it) }, position, true)
            }
        }
        activity.mViewModel.loadDocuments(activity.applicationContext)
        activity.exitSelectionMode()
        // The dialog closes a second later, so the final "100%" is seen
        if (activity.progressDialog != null) {
            Handler(Looper.getMainLooper()).postDelayed(DelegateRunnable(activity, 1), 1000)
        }
        activity.isBusy = false
    }
}
