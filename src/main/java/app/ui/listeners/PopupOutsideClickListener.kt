package app.ui.listeners

import android.view.View
import android.widget.PopupWindow

/**
 * A tap on a popup's content outside its rows closes the popup (kind 3: PdfActivity's sort popup).
 */
class PopupOutsideClickListener(
    val window: PopupWindow,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        window.dismiss()
    }
}
