/*
 * Kind 0 closes WordViewerActivity's dialog, clears the field and toasts the conversion-failed
 * message. Any other kind, only while that dialog is still set, posts
 * DelayedActionRunnable(activity, 1) to run after 500 ms on the current thread's looper.
 */
package app.ui.listeners

import android.os.Handler
import android.widget.Toast
import app.runnables.DelayedActionRunnable
import officedocument.viewer.word.docs.editor.WordViewerActivity
import officedocument.viewer.word.docs.editor.R

class ConvertDialogRunnable(private val activity: WordViewerActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // For kind 0 the dialog must be non-null, or the !! throws.
                activity.dialog!!.dismiss()
                activity.dialog = null
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.msg_failed_convert), Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                if (activity.dialog != null) {
                    Handler().postDelayed(
                        DelayedActionRunnable(activity, 1), 500L
                    )
                }
            }
        }
    }
}
