/*
 * Runs a step posted later on the Word viewer screen. Kind 0 closes the conversion dialog, clears
 * the field and toasts the view_word message. Any other kind only toasts a generic error. Kind 0
 * throws if convertDialog is already null when it runs, so it must run at most once per dialog.
 */
package app.ui.listeners

import android.widget.Toast

import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

class WordViewerDismissMessageRunnable(val activity: WordViewerActivity, val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.convertDialog!!.dismiss()
                activity.convertDialog = null
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.view_word),
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
