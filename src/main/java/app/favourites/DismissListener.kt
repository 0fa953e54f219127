package app.favourites

import android.content.DialogInterface
import officedocument.viewer.word.docs.editor.MainActivity

/**
 * Releases MainActivity.busy when a tab's document sheet (kind 0 Favourite and Home, 1 Recent) or
 * the Recent progress dialog (2) closes.
 */
class DismissListener(val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        MainActivity.busy = false
    }
}
