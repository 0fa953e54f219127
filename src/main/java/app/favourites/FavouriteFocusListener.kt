package app.favourites

import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog

/**
 * The Favourite rename field (kind 0): while it has focus the dialog keeps the soft keyboard up.
 */
class FavouriteFocusListener(private val dialog: AlertDialog?, val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
}
