/*
 * Posted steps for the Word viewer's conversion flow, chosen by kind. Kind 0 waits 500 ms more and
 * hands off to WordViewerDismissMessageRunnable(activity, 0) if convertDialog is still set. Kind 1
 * closes that dialog itself and toasts view_word. Any other kind toasts error_opening_file and
 * calls ViewerHelper.onViewerClosed.
 */
package app.ui.listeners

import android.os.Handler
import android.widget.Toast

import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

import helpers.ViewerHelper

class WordViewerToastRunnable(val activity: WordViewerActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (activity.convertDialog != null) {
                    Handler().postDelayed(WordViewerDismissMessageRunnable(activity, 0), 500)
                }
            }

            1 -> {
                // convertDialog!! throws once the field is cleared, so only one closing step may
                // run per dialog.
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
                    activity.getString(R.string.error_opening_file),
                    Toast.LENGTH_SHORT
                ).show()
                // The toast is shown before onViewerClosed is called.
                ViewerHelper.onViewerClosed(activity)
            }
        }
    }

}
