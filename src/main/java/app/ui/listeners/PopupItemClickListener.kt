/*
 * Applies a sort choice from a popup: kind 0 saves date for a PdfActivity, any other kind saves
 * name for a FavouriteFragment. Each then reloads documents and dismisses the window.
 */
package app.ui.listeners

import android.view.View
import android.widget.PopupWindow
import officedocument.viewer.word.docs.editor.PdfActivity
import app.favourites.FavouriteFragment

class PopupItemClickListener(
    val target: Any,
    val window: PopupWindow,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as PdfActivity
                activity.preferences?.saveSortType("date")
                activity.mViewModel.loadDocuments(activity.applicationContext)
                window.dismiss()
            }
            else -> {
                val fragment = target as FavouriteFragment
                fragment.preferences?.saveSortType("name")
                // The !! throws if the fragment's binding is null, before the popup is dismissed.
                fragment.mViewModel.loadDocuments(fragment.binding?.root?.context!!)
                window.dismiss()
            }
        }
    }
}
