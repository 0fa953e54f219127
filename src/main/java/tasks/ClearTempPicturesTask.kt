package tasks

import officedocument.viewer.word.docs.editor.MainActivity

/**
 * Runs after a viewer opened without storage permission returns: empties the temporary pictures
 * folder (MainActivity.clearTempPictures).
 */
class ClearTempPicturesTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.clearTempPictures()
    }
}
