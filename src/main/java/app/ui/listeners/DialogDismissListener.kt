package app.ui.listeners

import android.content.DialogInterface
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.PdfActivity
import app.favourites.FavouriteFragment
import app.favourites.HomeFragment

/**
 * Kind 0 clears PdfActivity.isBusy. Kind 1 refreshes favourites and any other kind refreshes
 * shared files, then clears MainActivity.busy.
 */
class DialogDismissListener(
        val target : Any,
        val kind : Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        when (kind) {
            0 -> {
                val t = target as PdfActivity
                t.isBusy = false
            }
            1 -> {
                val t = target as FavouriteFragment
                // The refresh runs first, so a null binding throws here before busy is cleared.
                t.mViewModel.loadDocuments(t.binding?.root?.context!!)
                MainActivity.busy = false
            }
            else -> {
                val t = target as HomeFragment
                t.mViewModel.loadDocuments(t.binding?.root?.context!!)
                MainActivity.busy = false
            }
        }
    }


}
