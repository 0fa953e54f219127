/*
 * Advances the deleting dialog by one step, showing the count as n/max and as a whole percent; the
 * dialog views must be non-null.
 */
package app.ui.listeners

import officedocument.viewer.word.docs.editor.PdfActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

fun deleteSingleProgressCoroutine(activity: PdfActivity) {
    activity.dialogProgress!!.progress = ++activity.pendingCount
    activity.dialogStatus!!.text = activity.pendingCount.toString() +
            "/" + activity.dialogProgress!!.max

    // Float division avoids integer results of 0; e.g. count 2 with max 3 gives 66.67, truncated
    // to "66%".
    val percent = (activity.pendingCount.toFloat() / activity.dialogProgress!!.max * 100).toInt()
    activity.dialogTitle!!.text = "$percent%"
}

// The withContext block form of deleteSingleProgressCoroutine, as PdfActivity.deleteDocument runs it
class DeleteSingleProgressCoroutine(
    val activity: PdfActivity,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deleteSingleProgressCoroutine(activity)
}
