/*
 * Runs one of two jobs for RecentFragment, chosen by mode. Mode 0 deletes the contents of the
 * tempPic folder in the app's files storage while holding MainActivity.busy. Any other mode shows
 * the password_set toast and restarts MainActivity.
 */
package app.favourites

import android.widget.Toast
import app.utils.restart
import java.io.File
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R

class TempCleanupRunnable(private val fragment: RecentFragment, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                MainActivity.busy = true
                // getExternalFilesDir can return null, so filesDir is the fallback. If the
                // fragment is detached, both are null and nothing is deleted.
                val mediaFolder = fragment.activity?.getExternalFilesDir(null) ?: fragment.activity?.filesDir
                mediaFolder?.let {
                    val tempFolder = File("${it.absolutePath}${File.separator}tempPic")
                    // Only the folder's children are removed, and the tempPic folder itself stays.
                    if (tempFolder.exists() && tempFolder.isDirectory) {
                        tempFolder.listFiles()
                            ?.forEach { file -> MainActivity.deleteRecursively(file) }
                    }
                }
                MainActivity.busy = false
            }
            else -> {
                Toast.makeText(
                    fragment.activity?.applicationContext,
                    fragment.getString(R.string.password_set),
                    Toast.LENGTH_SHORT
                ).show()
                (fragment.activity as MainActivity).restart()
            }
        }
    }
}
