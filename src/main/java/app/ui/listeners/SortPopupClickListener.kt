package app.ui.listeners

import android.view.View
import android.widget.PopupWindow
import officedocument.viewer.word.docs.editor.PdfActivity

/**
 * PdfActivity's sort popup, "name" row (kind 0): saves the order, reloads the list and closes the
 * popup.
 */
class SortPopupClickListener(
    val kind: Int,
    val activity: PdfActivity,
    val window: PopupWindow
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.preferences?.saveSortType("name")
        activity.mViewModel.loadDocuments(activity.applicationContext)
        window.dismiss()
    }
}
