package app.ui.listeners

import android.content.DialogInterface
import officedocument.viewer.word.docs.editor.PdfActivity

/**
 * PdfActivity's rename dialog (kind 1): however it closes, the screen takes actions again.
 */
class PdfDismissListener(
    val activity: PdfActivity,
    val kind: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        activity.isBusy = false
    }
}
