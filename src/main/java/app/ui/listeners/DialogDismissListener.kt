/*
 * Reacts to a dialog closing by clearing a busy flag chosen by kind. Kind 0 clears
 * PdfActivity.isBusy, while 1 and any other value reload a FavouriteFragment's or HomeFragment's
 * documents and clear the shared MainActivity.busy. The target must match the kind, or the cast
 * throws ClassCastException.
 */
package app.ui.listeners

import android.content.DialogInterface
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.PdfActivity
import app.favourites.FavouriteFragment
import app.favourites.HomeFragment

class DialogDismissListener(
        val target : Any,
        val kind : Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val activity = target as PdfActivity
                activity.isBusy = false
            }
            1 -> {
                val fragment = target as FavouriteFragment
                // The !! throws if the fragment's binding is gone by the time the dialog is
                // dismissed.
                fragment.mViewModel.loadDocuments(fragment.binding?.root?.context!!)
                MainActivity.busy = false
            }
            else -> {
                val fragment = target as HomeFragment
                fragment.mViewModel.loadDocuments(fragment.binding?.root?.context!!)
                MainActivity.busy = false
            }
        }
    }


}
