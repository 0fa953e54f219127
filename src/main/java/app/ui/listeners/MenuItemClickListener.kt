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
 * a bottom sheet. Other kinds: FileAdapter with a FileViewHolder.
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
                val t = target as PdfActivity
                t.preferences?.saveSortType("size")
                t.mViewModel.loadDocuments(t.applicationContext)
                (extra as PopupWindow).dismiss()
            }
            1 -> {
                val t = target as WordViewerActivity
                // The == comparisons treat a null documentLoaded or isProcessing as not ready, so
                // nothing happens.
                if (t.documentLoaded == true && t.isProcessing == false) {
                    (extra as AlertDialog).dismiss()
                    t.officeListener?.shouldLoad()
                    t.scheduleViewUpdate()
                }
            }
            2 -> {
                val t = target as WordViewerActivity
                if (!t.isSwitching && t.isProcessing == false) {
                    // The flag is set before the sheet is dismissed, so a repeated tap cannot open
                    // a second rename dialog.
                    t.isSwitching = true
                    (extra as BottomSheetDialog).dismiss()
                    val builder = AlertDialog.Builder(t)
                    val view1 = t.layoutInflater.inflate(R.layout.dialog_rename, null)
                    builder.setView(view1)
                    val edtFilename = view1.findViewById<EditText>(R.id.edt_filename)
                    val btnRename = view1.findViewById<Button>(R.id.btn_rename)
                    val btnCancel = view1.findViewById<Button>(R.id.btn_cancel)

                    val alertDialog = builder.create()
                    alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                    // The !! throws if fileInfo or its name is null. "report.v2.docx" shows as
                    // "report.v2" because the name is cut at the last dot. ".docx" stays whole
                    // because its dot is at index 0.
                    var name = t.fileInfo?.fileName!!
                    // Show the file name without its extension
                    edtFilename.setText(if (name.lastIndexOf(".") > 0) name.substring(0, name.lastIndexOf((".")))
                    else name)
                    // This puts the cursor after the last character of the name.
                    edtFilename.setSelection(edtFilename.text.length)
                    edtFilename.onFocusChangeListener = DialogFocusListener(alertDialog, 1)
                    edtFilename.requestFocus()
                    alertDialog.show()
                    btnRename.setOnClickListener(RenameClickListener(t, edtFilename, alertDialog, 0))
                    alertDialog.setOnDismissListener(ActivityDismissListener(t, 2))
                    btnCancel.setOnClickListener(DialogCloseClickListener(alertDialog, 0))
                }
            }
            else -> {
                (target as DocumentAdapter).listener.onItemClick((extra as DocumentAdapter.ViewHolder).adapterPosition)
            }
        }
    }
}
