/*
 * Runnable that finishes a delete on the recent list. Action 0 closes the progress dialog and
 * resets its counter. Any other action shows a delete-error toast.
 */
package app.favourites

import android.widget.Toast
import helpers.ViewerHelper
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R

class DismissDialogTask(private val fragment: RecentFragment, private val action: Int) : Runnable {
    override fun run() {
        when(action) {
            0 -> {
                // Throws if the dialog is already null; MultipleDeleteAction posts this only after
                // checking that it is set.
                fragment.dialog!!.dismiss()
                fragment.dialog = null
                fragment.progressCount = 0
            }
            else -> {
                Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.delete_error), Toast.LENGTH_SHORT).show()
                ViewerHelper.onViewerClosed(fragment.activity as MainActivity)
            }
        }
    }
}
