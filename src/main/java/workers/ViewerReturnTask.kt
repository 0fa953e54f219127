package workers

import officedocument.viewer.word.docs.editor.MainActivity

/**
 * Runs after a viewer returns: empties the temporary pictures folder
 * (MainActivity.clearTempPictures).
 */
class ViewerReturnTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.clearTempPictures()
    }
}
