/*
 * Runnable that, for action 0, empties the tempPic folder under the app's external files
 * directory, or under internal storage if there is none; any other action only shows a toast.
 * MainActivity.busy stays raised while the cleanup runs.
 */
package app.favourites

import android.widget.Toast
import java.io.File
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R

class TempPicCleaner(private val fragment: FavouriteFragment, private val action: Int) : Runnable {
    override fun run() {
        when(action) {
            0 -> {
                MainActivity.busy = true
                var fileRoot = fragment.activity?.getExternalFilesDir(null)
                if (fileRoot == null) {
                    fileRoot = fragment.activity?.getFilesDir()
                }
                if (fileRoot != null) {
                    val tempFolder = File("${fileRoot.absolutePath}${File.separator}tempPic")
                    if (tempFolder.exists() && tempFolder.isDirectory) {
                        // Only the folder's contents are removed; tempPic itself is kept, and a
                        // null listing is skipped.
                        tempFolder.listFiles()?.forEach { MainActivity.deleteRecursively(it) }
                    }
                }
                MainActivity.busy = false
            }
            else -> {
                Toast.makeText(fragment.activity?.applicationContext, fragment.getString(R.string.cf_workspace_files_not_exist), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
