package app.ui.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import officedocument.viewer.word.docs.editor.PdfActivity

/**
 * PdfActivity's search field (kind 2): the soft keyboard shows while the field has focus and
 * hides when it loses it.
 */
class SearchFocusListener(
    val activity: PdfActivity,
    val kind: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (hasFocus) {
            inputMethodManager?.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
        } else {
            inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
