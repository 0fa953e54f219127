/*
 * Kind 0 waits 500 ms via a Handler on the current thread's looper, then runs ActionRunnable kind
 * 0 with the activity and file, but only if dialog is still set at this point. Other kinds do
 * nothing.
 */
package app.ui.listeners

import android.os.Handler
import java.io.File
import officedocument.viewer.word.docs.editor.WordViewerActivity

class DispatchRunnable(private val kind: Int, private val first: Any?, private val second: Any?) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = first as WordViewerActivity
                if (activity.dialog != null) {
                    Handler().postDelayed(
                        ActionRunnable(0, activity, second as File),
                        500L
                    )
                }
            }
        }
    }
}
