package app.runnables

import android.content.Context
import app.ui.listeners.ConvertDialogRunnable
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * Posted with a delay, chosen by kind. 1: the conversion host's dialog is still up: dismiss it and
 * report the failed conversion (ConvertDialogRunnable kind 0).
 */
class DelayedActionRunnable(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> ConvertDialogRunnable(context as WordViewerActivity, 0).run()
        }
    }
}
