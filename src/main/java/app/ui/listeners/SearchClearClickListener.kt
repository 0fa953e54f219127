package app.ui.listeners

import android.view.View
import officedocument.viewer.word.docs.editor.PdfActivity

/**
 * PdfActivity's search clear button (kind 2): empties the query, which shows every row again and
 * hides the button.
 */
class SearchClearClickListener(
    val activity: PdfActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.searchField?.setText("")
    }
}
