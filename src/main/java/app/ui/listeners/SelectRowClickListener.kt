package app.ui.listeners

import android.view.View
import androidx.fragment.app.Fragment
import app.favourites.RecentFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import officedocument.viewer.word.docs.editor.PdfActivity

/**
 * A sheet's select row: closes the sheet and starts selection mode with the row at position, as a
 * long press on it does. Kind 0 is PdfActivity, any other kind RecentFragment.
 */
class SelectRowClickListener private constructor(
    val host: Any,
    val sheet: BottomSheetDialog,
    val position: Int,
    val kind: Int
) : View.OnClickListener {

    constructor(activity: PdfActivity, sheet: BottomSheetDialog, position: Int) : this(activity, sheet, position, 0)

    constructor(sheet: BottomSheetDialog, fragment: Fragment, position: Int, kind: Int) : this(fragment, sheet, position, kind)

    override fun onClick(v: View?) {
        sheet.dismiss()
        when (kind) {
            0 -> (host as PdfActivity).adapter?.listener?.onItemLongClick(position)
            else -> (host as RecentFragment).adapter?.listener?.onItemLongClick(position)
        }
    }
}
