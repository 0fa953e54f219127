/*
 * Handles two actions from a WordViewerActivity bottom sheet, and each is ignored while the
 * activity is switching or processing. Conversion is started in a main-thread coroutine through
 * startConvert. Sharing marks the activity as switching and closes the sheet. If the file at
 * fileInfo.filePath exists, it then sends a content Uri from the app's FileProvider through a
 * system chooser, with read permission granted.
 */
package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * kind 0 starts a conversion; any other kind shares the file at fileInfo.filePath.
 */
class WordViewerClickListener(
    private val activity: WordViewerActivity,
    private val bottomSheet: BottomSheetDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                if (!activity.isSwitching && activity.isProcessing == false) {
                    CoroutineScope(Dispatchers.Main).launch {
                        startConvert(activity, bottomSheet)
                    }
                }
            }
            else -> {
                if (!activity.isSwitching && activity.isProcessing == false) {
                    // isSwitching is set here and not cleared in this class, so further clicks on
                    // either action are ignored until other code resets it, even when the file
                    // turns out to be missing.
                    activity.isSwitching = true
                    bottomSheet.dismiss()
                    val file = activity.fileInfo?.filePath?.let {
                        File(
                            it
                        )
                    }
                    if (file != null && file.exists()) {
                        val uris = ArrayList<Uri>()
                        // getUriForFile throws IllegalArgumentException when the authority or path
                        // does not match a declared FileProvider, and this call is outside the try
                        // below.
                        uris.add(
                            FileProvider.getUriForFile(
                                activity.binding.root.context,
                                "officedocument.viewer.word.docs.editor.myfileprovider",
                                file
                            )
                        )
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND_MULTIPLE
                            intent.type = "*/*"
                            // Assigning flags replaces any set before, so the receiver gets only
                            // read access to the Uri.
                            intent.flags =
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            intent.putExtra(Intent.EXTRA_STREAM, uris)
                            intent.putExtra(
                                Intent.EXTRA_SUBJECT,
                                activity.getString(R.string.app_name)
                            )
                            com.zipoapps.premiumhelper.e_2.a_2.a().g()
                            activity.startActivity(Intent.createChooser(intent, "Share File"))
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
