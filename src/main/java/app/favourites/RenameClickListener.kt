/*
 * Turns a rename-button tap into a main-thread coroutine that runs RecentRenameCoroutine with the
 * row position, name field and dialog the listener was built with.
 */
package app.favourites

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Recent rename dialog's rename button: runs RecentRenameCoroutine on the typed name.
 */
class RenameClickListener(
    private val fragment: RecentFragment,
    private val position: Int,
    private val nameInput: EditText,
    private val dialog: AlertDialog?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each tap creates its own scope, so repeated taps each start a separate run.
        CoroutineScope(Dispatchers.Main).launch {
            RecentRenameCoroutine(fragment, position, nameInput, dialog).run()
        }
    }
}
