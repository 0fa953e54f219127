/*
 * On each OK tap, launches RenameFileAction on the main dispatcher with the fragment, row
 * position, name field and dialog given at construction.
 */
package app.favourites

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Favourite rename dialog's OK button (kind 0): runs RenameFileAction on the typed name.
 */
class FavouriteConfirmClickListener(
    private val fragment: FavouriteFragment,
    private val position: Int,
    private val nameInput: EditText,
    private val dialog: AlertDialog?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        CoroutineScope(Dispatchers.Main).launch {
            // The trailing () calls the action's invoke, so the rename runs inside this coroutine.
            RenameFileAction(fragment, position, nameInput, dialog)()
        }
    }
}
