package app.ui.listeners

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * A dialog's cancel button (the Favourite rename dialog passes kind 2): closes the dialog.
 */
class DialogCancelClickListener(private val dialog: AlertDialog?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog?.dismiss()
    }
}
