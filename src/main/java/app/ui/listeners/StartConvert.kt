package app.ui.listeners

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.wxiwei.office.wp.control.Word
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * The sheet's convert-to-PDF row: the engine answers with shouldLoad (progress dialog) and then
 * shouldConvert, which writes the PDF.
 */
fun startConvert(activity: WordViewerActivity, sheet: BottomSheetDialog) {
    sheet.dismiss()
    (activity.officeListener?.view as? Word)?.convertToPDF()
}
