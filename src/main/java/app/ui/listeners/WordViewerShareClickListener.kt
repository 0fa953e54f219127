/*
 * Handles two actions from the Word viewer's bottom sheet, both reading activity.fileInfo. Kind 0
 * shows a details dialog with name, size, path and dates. Any other kind shares the file through a
 * chooser. Both branches set isSwitching and dismiss the sheet first, so further taps do nothing
 * until something clears the flag. The share branch clears it itself only on failure.
 */
package app.ui.listeners

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.text.SimpleDateFormat

import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

class WordViewerShareClickListener(
    val activity: WordViewerActivity,
    val sheet: BottomSheetDialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Unlike the share branch, details also requires isProcessing to be exactly false.
                if (!activity.isSwitching && activity.isProcessing == false) {
                    activity.isSwitching = true
                    sheet.dismiss()
                    val builder = AlertDialog.Builder(activity)
                    val view = activity.layoutInflater.inflate(R.layout.file_info_popup, null)
                    builder.setView(view)
                    val ok = view.findViewById<Button>(R.id.btn_details_ok)
                    val name = view.findViewById<TextView>(R.id.txt_details_name)
                    val size = view.findViewById<TextView>(R.id.txt_details_size)
                    val path = view.findViewById<TextView>(R.id.txt_details_path)
                    val aTime = view.findViewById<TextView>(R.id.txt_details_access_time)
                    val mTime = view.findViewById<TextView>(R.id.txt_details_modification_time)
                    val fileNameWithExt: String? = activity.fileInfo?.fileName
                    val fileSize: Double? = activity.fileInfo?.fileSize
                    val lastModified: Long? = activity.fileInfo?.modifiedTime
                    val pathResult: String? = activity.fileInfo?.filePath
                    val dotIndex: Int? = fileNameWithExt?.indexOf(".")
                    // dotIndex!! throws when fileInfo or its name is null. The name is cut at the
                    // first dot, so "report.v2.doc" shows "report". A name with no dot, or
                    // starting with one, is shown whole.
                    val fileName = if (dotIndex!! > 0) fileNameWithExt.substring(
                        0,
                        fileNameWithExt.indexOf(".")
                    ) else fileNameWithExt
                    name.text = fileName
                    size.text = activity.formatFileSize(fileSize)
                    path.text = pathResult
                    // aTime and mTime both come from modifiedTime: aTime through the activity's
                    // formatDate, and mTime through the pattern below.
                    aTime.text = activity.formatDate(lastModified)
                    // A null modifiedTime becomes the text "null" here, so toLong throws
                    // NumberFormatException.
                    val mMillSecond: Long = lastModified.toString().toLong()
                    // The pattern gives the full weekday name, the short month, a two-digit day
                    // and a four-digit year, with no space after the comma. It uses the default
                    // locale and time zone.
                    val formatter: SimpleDateFormat = SimpleDateFormat("EEEE, MMM dd,yyyy")
                    mTime.text = formatter.format(mMillSecond)
                    val dialog = builder.create()
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    dialog.show()
                    ok.setOnClickListener(DialogCloseClickListener(dialog, 1))
                    // Runs on any dismissal, whether through OK or otherwise.
                    dialog.setOnDismissListener(ActivityDismissListener(activity, 2))

                }
            }

            else -> {
                if (!activity.isSwitching) {
                    activity.isSwitching = true
                    sheet.dismiss()
                    val intent = Intent(Intent.ACTION_SEND)
                    val filePath: String? = activity.fileInfo?.filePath
                    var file: File? = null
                    // When filePath is null, file stays null and file!! throws inside the try. The
                    // catch then resets isSwitching and shows the unable_to_share toast.
                    if (filePath != null)
                        file = File(filePath)
                    try {
                        if (file!!.exists()) {
                            intent.type = "application/msword"
                            // getUriForFile throws IllegalArgumentException for a file outside the
                            // provider's configured paths, and that also reaches the catch.
                            val uri = FileProvider.getUriForFile(
                                activity.applicationContext,
                                "officedocument.viewer.word.docs.editor.myfileprovider", file
                            )
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // setPackage limits the intent to one package, so the chooser offers
                            // only that app's targets.
                            intent.setPackage("com.google.android.apps.docs")
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            com.zipoapps.premiumhelper.e_2.a().g()
                            activity.startActivity(Intent.createChooser(intent, "Share File"))

                        }
                    } catch (e: Exception) {
                        activity.isSwitching = false
                        Toast.makeText(
                            activity.applicationContext,
                            activity.getString(R.string.unable_to_share),
                            Toast.LENGTH_SHORT
                        ).show()
                        e.printStackTrace()
                    }

                }
            }
        }
    }
}
