/*
 * Dispatches one click by kind to a PDF list sort, a document reload, a rename dialog or an
 * adapter item callback. The kind and the types of target and extra must agree, since each branch
 * casts them and a mismatch throws ClassCastException. The rename branch inflates its own dialog
 * and wires focus, the rename and cancel buttons and dismissal to DialogFocusListener,
 * RenameClickListener, DialogCloseClickListener and ActivityDismissListener.
 */
package app.ui.listeners

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog

import adapters.DocumentAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * Kind 0: PdfActivity with a PopupWindow. Kinds 1 and 2: WordViewerActivity with an AlertDialog or
 * a bottom sheet. Other kinds: DocumentAdapter with a DocumentAdapter.ViewHolder.
 */
class MenuItemClickListener : View.OnClickListener {

    val kind : Int
    val target : Any
    val extra : Any

    constructor(kind : Int, target : Any, extra : Any) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as PdfActivity
                // The sort type is saved before loadDocuments is called, and the popup closes only
                // afterwards.
                activity.preferences?.saveSortType("size")
                activity.mViewModel.loadDocuments(activity.applicationContext)
                (extra as PopupWindow).dismiss()
            }
            1 -> {
                val activity = target as WordViewerActivity
                // Clicks are ignored until the document has loaded and while processing runs; the
                // == true and == false tests also ignore null values.
                if (activity.documentLoaded == true && activity.isProcessing == false) {
                    (extra as AlertDialog).dismiss()
                    activity.officeListener?.shouldLoad()
                    activity.scheduleViewUpdate()
                }
            }
            2 -> {
                val activity = target as WordViewerActivity
                // isSwitching is set before the dialog appears, so a second click while it is
                // pending does nothing; this branch never sets it back.
                if (!activity.isSwitching && activity.isProcessing == false) {
                    activity.isSwitching = true
                    (extra as BottomSheetDialog).dismiss()
                    val builder = AlertDialog.Builder(activity)
                    val dialogView = activity.layoutInflater.inflate(R.layout.dialog_rename, null)
                    builder.setView(dialogView)
                    val edtFilename = dialogView.findViewById<EditText>(R.id.edt_filename)
                    val btnRename = dialogView.findViewById<Button>(R.id.btn_rename)
                    val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)

                    val alertDialog = builder.create()
                    // A transparent window background leaves only the inflated layout's own
                    // background visible.
                    alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                    // The !! throws if fileInfo or its name is null. "report.v2.docx" shows as
                    // "report.v2" because the name is cut at the last dot. ".docx" stays whole
                    // because its dot is at index 0.
                    var name = activity.fileInfo?.fileName!!
                    // Show the file name without its extension
                    edtFilename.setText(if (name.lastIndexOf(".") > 0) name.substring(0, name.lastIndexOf((".")))
                    else name)
                    // Puts the cursor at the end of the prefilled name.
                    edtFilename.setSelection(edtFilename.text.length)
                    edtFilename.onFocusChangeListener = DialogFocusListener(alertDialog, 1)
                    edtFilename.requestFocus()
                    alertDialog.show()
                    // The button and dismiss listeners are attached after show(); the rename
                    // listener gets both the edit field and the dialog it must close.
                    btnRename.setOnClickListener(RenameClickListener(activity, edtFilename, alertDialog, 0))
                    alertDialog.setOnDismissListener(ActivityDismissListener(activity, 2))
                    btnCancel.setOnClickListener(DialogCloseClickListener(alertDialog, 0))
                }
            }
            else -> {
                (target as DocumentAdapter).listener.onItemClick((extra as DocumentAdapter.ViewHolder).adapterPosition)
            }
        }
    }
}
