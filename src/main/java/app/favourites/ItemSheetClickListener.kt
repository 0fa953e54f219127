/*
 * Handles a tap on a sheet's details row. It reads the document from the shared Ref, closes the
 * bottom sheet, and builds an AlertDialog from file_info_popup filled with that item's fields. The
 * Ref is read at tap time, so the dialog shows whatever item it holds then.
 */
package app.favourites

import android.text.format.Formatter
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.ui.listeners.DialogDismissClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import model.DocumentItem
import officedocument.viewer.word.docs.editor.R
import java.text.SimpleDateFormat

/**
 * A tab sheet's details row: closes the sheet and shows the document's name, size, path and dates
 * (file_info_popup) until OK.
 */
class ItemSheetClickListener(
    private val fragment: Fragment,
    private val sheet: BottomSheetDialog,
    private val itemRef: Ref.ObjectRef<DocumentItem?>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null Ref does nothing: the sheet stays open and no dialog appears.
        val item = itemRef.element ?: return
        sheet.dismiss()
        val details = fragment.layoutInflater.inflate(R.layout.file_info_popup, null)
        val dialog = AlertDialog.Builder(fragment.requireActivity()).setView(details).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        details.findViewById<TextView>(R.id.txt_details_name).text = item.fileName
        // The size is widened to Long and turned into a short, locale-aware string.
        details.findViewById<TextView>(R.id.txt_details_size).text =
            Formatter.formatShortFileSize(fragment.requireContext(), item.fileSize.toLong())
        details.findViewById<TextView>(R.id.txt_details_path).text = item.filePath
        // Both date rows show modifiedTime in two patterns; the second one adds the weekday name.
        details.findViewById<TextView>(R.id.txt_details_access_time).text =
            SimpleDateFormat("MMM dd,yyyy").format(item.modifiedTime)
        details.findViewById<TextView>(R.id.txt_details_modification_time).text =
            SimpleDateFormat("EEEE, MMM dd,yyyy").format(item.modifiedTime)
        details.findViewById<Button>(R.id.btn_details_ok).setOnClickListener(DialogDismissClickListener(dialog, 2))
        dialog.show()
    }
}
