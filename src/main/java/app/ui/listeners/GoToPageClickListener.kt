package app.ui.listeners

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.wxiwei.office.wp.control.Word
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * The go-to-page dialog's button (find_bookmark): a page number from 1 to the page count shows
 * that page and closes the dialog; anything else leaves the dialog open with a hint on the field.
 * kind 1 is the word viewer, the only one constructed.
 */
class GoToPageClickListener(
    private val activity: WordViewerActivity,
    private val pageNumberInput: EditText,
    private val dialog: AlertDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val word = activity.officeListener?.view as? Word ?: return
        val page = pageNumberInput.text.toString().trim().toIntOrNull()
        if (page != null && page in 1..word.pageCount) {
            word.showPage(page - 1, 0)
            dialog.dismiss()
        } else {
            pageNumberInput.error = "${activity.getString(R.string.enter_page_number)}(1-${word.pageCount})"
        }
    }
}
