package app.ui.listeners

import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R

/**
 * Kind 2: PdfActivity's toolbar navigation, which goes back as the system back button does.
 * Other kinds (4 FavouriteFragment, 0 HomeFragment): the tab's sort popup (favourite_sort_menu)
 * on the tapped view, answered by the fragment.
 */
class SortOrBackClickListener(private val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                (target as PdfActivity).onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                val fragment = target as Fragment
                val popup = PopupMenu(fragment.requireContext(), view)
                popup.menuInflater.inflate(R.menu.favourite_sort_menu, popup.menu)
                popup.setOnMenuItemClickListener(fragment as PopupMenu.OnMenuItemClickListener)
                popup.show()
            }
        }
    }
}
