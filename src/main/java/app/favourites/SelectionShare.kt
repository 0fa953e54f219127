package app.favourites

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import adapters.DocumentAdapter
import com.zipoapps.premiumhelper.e_2
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R
import java.io.File

/**
 * Offers the files that still exist to other apps through the SEND_MULTIPLE chooser. As in
 * MultipleShareAction, busy stays set after a launch (the tab's onResume clears it) and is cleared
 * when nothing can be shared or the launch fails.
 */
fun shareFiles(fragment: Fragment, files: List<File>) {
    try {
        val uris = ArrayList<Uri>()
        for (file in files) {
            if (file.exists()) {
                uris.add(FileProvider.getUriForFile(fragment.requireContext(), "officedocument.viewer.word.docs.editor.myfileprovider", file))
            }
        }
        if (uris.isEmpty()) {
            MainActivity.busy = false
            return
        }
        val share = Intent(Intent.ACTION_SEND_MULTIPLE)
        share.type = "*/*"
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        share.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.share))
        e_2.C.a().g()
        fragment.startActivity(Intent.createChooser(share, "Share File"))
    } catch (e: Exception) {
        MainActivity.busy = false
        e.printStackTrace()
    }
}

// The checked rows of the list the adapter shows
fun checkedFiles(adapter: DocumentAdapter?): List<File> {
    return (adapter?.filteredList ?: adapter?.items ?: ArrayList())
        .filter { it.isChecked && it.filePath != null }
        .map { File(it.filePath!!) }
}
