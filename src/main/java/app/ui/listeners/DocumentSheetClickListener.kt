/*
 * Shows a details dialog for one document after the sheet closes. It fills file_info_popup from
 * the item and the activity's formatters.
 */
package app.ui.listeners

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import model.DocumentItem
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R
import java.text.SimpleDateFormat

/**
 * PdfActivity's sheet row "details": closes the sheet and shows the document's name, size, path
 * and dates in file_info_popup. kind is 0 for the PDF list.
 */
class DocumentSheetClickListener(
    val activity: PdfActivity,
    val sheet: BottomSheetDialog,
    val item: DocumentItem?,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A busy activity or a missing item leaves the sheet open and shows nothing.
        if (activity.isBusy || item == null) {
            return
        }
        // Nothing in this method clears isBusy again, so it depends on the dismiss listener set
        // below.
        activity.isBusy = true
        sheet.dismiss()
        val view = activity.layoutInflater.inflate(R.layout.file_info_popup, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.findViewById<TextView>(R.id.txt_details_name).text = item.fileName
        view.findViewById<TextView>(R.id.txt_details_size).text = activity.formatFileSize(item.fileSize)
        view.findViewById<TextView>(R.id.txt_details_path).text = item.filePath
        view.findViewById<TextView>(R.id.txt_details_access_time).text = activity.formatDate(item.modifiedTime)
        // Both time fields come from modifiedTime. This one uses SimpleDateFormat with the
        // device's default locale, not activity.formatDate.
        view.findViewById<TextView>(R.id.txt_details_modification_time).text =
            SimpleDateFormat("EEEE, MMM dd,yyyy").format(item.modifiedTime)
        view.findViewById<Button>(R.id.btn_details_ok).setOnClickListener(DialogCloseClickListener(dialog, 0))
        dialog.setOnDismissListener(ActivityDismissListener(activity, 0))
        dialog.show()
    }
}
