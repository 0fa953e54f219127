/*
 * Deletes one document while a progress dialog moves from 0/1 to 1/1. The File is resolved on the
 * calling thread, activity.deleteDocument runs on the IO dispatcher, and after it returns the
 * progress is forced to complete and the view model is asked to reload documents.
 */
package app.ui.listeners

import android.os.Handler
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.PdfActivity
import java.io.File
import kotlin.coroutines.Continuation

suspend fun deleteSingleFileCoroutine(activity: PdfActivity, position: Int) {
    activity.isBusy=true

    // Reset before the dialog shows, so the status reads 0/1 and any progress steps counted during
    // the delete start from zero.
    activity.pendingCount=0
    activity.showDeletingDialog("Deleting Files")
    activity.dialogProgress?.progress=activity.pendingCount
    activity.dialogProgress?.max=1
    activity.dialogStatus?.text= activity.pendingCount.toString()+"/"+activity.dialogProgress?.max
    activity.dialogTitle?.text = "0%"
    var file: File? = null
    // filteredList wins over items when non-null. file stays null if the adapter or path is missing.
    if (activity.adapter?.filteredList != null) {
        file = activity.adapter?.filteredList?.get(position)?.filePath?.let { File(it) }
    } else {
        file = activity.adapter?.items?.get(position)?.filePath?.let { File(it) }
    }
    withContext(Dispatchers.IO) {
        activity.deleteDocument(file, position,false)
    }

    // Set to 1/1 whatever deleteDocument reported, overwriting any increments it made while
    // running.
    activity.dialogProgress?.progress=1
    activity.dialogProgress?.max=1
    activity.dialogStatus?.text= "1" + "/" + "1"
    activity.dialogTitle?.text = "100%"

    activity.mViewModel.loadDocuments(activity.applicationContext)
    // A null adapter or item list makes this comparison false, so selectionLayout is hidden in
    // that case.
    if (activity.adapter?.items?.size == 0) {
        activity.selectionLayout?.visibility = View.VISIBLE
    } else {
        activity.selectionLayout?.visibility = View.GONE
    }
    // DelegateRunnable kind 1 runs one second later, and only when progressDialog exists.
    if(activity.progressDialog !=null){
        Handler().postDelayed(DelegateRunnable(activity, 1), 1000);
    }
    activity.isBusy = false
}

// The launch block form of deleteSingleFileCoroutine, as DeleteConfirmClickListener starts it
class DeleteSingleTask(
    val activity: PdfActivity,
    val position: Int,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deleteSingleFileCoroutine(activity, position)
}
