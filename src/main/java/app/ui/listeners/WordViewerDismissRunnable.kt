/*
 * Kind 0 schedules MainThreadActionRunnable(activity, 3) 500 ms later, but only while
 * convertDialog is non-null. Any other kind closes activity.dialog, clears the field and finishes
 * the activity.
 */
package app.ui.listeners

import android.os.Handler

import officedocument.viewer.word.docs.editor.WordViewerActivity

import app.runnables.MainThreadActionRunnable

class WordViewerDismissRunnable(
    val activity: WordViewerActivity,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (activity.convertDialog != null) {
                    Handler().postDelayed(MainThreadActionRunnable(activity, 3), 500)
                }
            }


            else -> {
                // dialog!! throws if the field is already null.
                activity.dialog!!.dismiss()
                activity.dialog = null
                activity.finish()
            }
        }
    }
}
