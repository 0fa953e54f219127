package app.ui.listeners

import android.content.DialogInterface
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * The go-to-page dialog closed (by any route): clears isSwitching, which opening it set, so the
 * viewer's actions respond again. kind 0 is the only one constructed.
 */
class PageDialogDismissListener(private val activity: WordViewerActivity, private val kind: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.isSwitching = false
    }
}
