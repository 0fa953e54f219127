package app.runnables

import app.ui.listeners.WordViewerDismissMessageRunnable
import officedocument.viewer.word.docs.editor.SplashActivity
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * Work posted to the UI thread, chosen by kind:
 * 2: SplashActivity, a shared document has been copied into filesDir: go on (n()) to MainActivity.
 * 3: WordViewerActivity, the conversion follow-up: dismiss convertDialog and say the PDF is made.
 */
class MainThreadActionRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> (target as SplashActivity).n()
            3 -> WordViewerDismissMessageRunnable(target as WordViewerActivity, 0).run()
        }
    }
}
