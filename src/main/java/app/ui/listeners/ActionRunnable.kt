/*
 * Runs one of two exit paths for a WordViewerActivity, picked by kind. Each path dismisses and
 * clears a progress dialog, shows the invalid-file toast, finishes the activity and opens
 * ActivityPdfViewer for the File in argument, passed as file_name and file_path extras. Kind 0
 * works on the dialog field and is what DispatchRunnable posts after 500 ms; kind 1 works on
 * convertDialog and adds the clear-top flags. Any other kind does nothing.
 */
package app.ui.listeners

import android.content.Intent
import android.widget.Toast
import java.io.File
import officedocument.viewer.word.docs.editor.ActivityPdfViewer
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * For both kinds target must be a WordViewerActivity and argument a File; any other value makes
 * the cast throw ClassCastException inside run.
 */
class ActionRunnable(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // dialog must be non-null here. This shows the invalid-file message, finishes, and
            // opens ActivityPdfViewer for the file.
            0 -> {
                val activity = target as WordViewerActivity
                activity.dialog!!.dismiss()
                activity.dialog = null
                Toast.makeText(activity.applicationContext, activity.getString(R.string.msg_invalid_file), Toast.LENGTH_SHORT).show()
                activity.finish()
                val intent = Intent(activity, ActivityPdfViewer::class.java)
                val file = argument as File
                intent.putExtra("file_name", file.name)
                intent.putExtra("file_path", file.absolutePath)
                activity.startActivity(intent)
            }
            1 -> {
                val viewerActivity = target as WordViewerActivity
                // Same order of steps as kind 0, but here convertDialog is the field that must be
                // non-null.
                viewerActivity.convertDialog!!.dismiss()
                viewerActivity.convertDialog = null
                Toast.makeText(viewerActivity.applicationContext, viewerActivity.getString(R.string.msg_invalid_file), Toast.LENGTH_SHORT).show()
                viewerActivity.finish()
                val intent = Intent(viewerActivity, ActivityPdfViewer::class.java)
                val file = argument as File
                intent.putExtra("file_name", file.name)
                intent.putExtra("file_path", file.absolutePath)
                // Reuses an existing ActivityPdfViewer at the top of the task instead of stacking
                // another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                viewerActivity.startActivity(intent)
            }
        }
    }
}
