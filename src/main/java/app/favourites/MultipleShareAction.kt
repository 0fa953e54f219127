/*
 * Shares every checked document of the recent list through one chooser. File URIs are built on the
 * IO dispatcher, then the send intent is started from the fragment. The filtered list is used
 * whenever it exists; otherwise the full item list is used.
 */
package app.favourites

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.zipoapps.premiumhelper.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R

class MultipleShareAction(private val fragment: RecentFragment) {
    suspend fun run() {
        MainActivity.busy = true

        val uriList = ArrayList<Uri>()
        withContext(Dispatchers.IO) {
            try {
                val adapter = fragment.adapter
                // A null adapter or item list throws here and is caught below, which leaves
                // uriList empty.
                val documents = if (adapter?.filteredList != null) adapter?.filteredList!! else adapter?.items!!
                documents.forEach {
                    if (it.isChecked) {
                        val file = File(it.filePath)
                        // Missing files are skipped, so fewer files can be shared than were
                        // checked.
                        if (file.exists()) {
                            val uri = FileProvider.getUriForFile(fragment.binding!!.root.context,  "officedocument.viewer.word.docs.editor.myfileprovider",file)
                            uriList.add(uri)
                        }
                    }
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
        try {
            val share = Intent()
            share.action = Intent.ACTION_SEND_MULTIPLE
            share.type = "*/*"
            // Lets the receiving app read the content URIs without its own storage permission.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.putExtra(Intent.EXTRA_STREAM, uriList)
            share.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.share))
            e_2.C.a().g()
            fragment.startActivity(Intent.createChooser(share, "Share File"))
        } catch (ee: Exception) {
            MainActivity.busy = false
            ee.printStackTrace()
        }
    }
}
