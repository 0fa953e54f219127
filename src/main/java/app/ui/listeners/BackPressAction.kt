/*
 * Handles back on PdfActivity by priority: leave search when no selection is active, leave
 * selection mode, or finish the activity. It reads and changes the activity's search views,
 * adapter and toolbar directly.
 */
package app.ui.listeners

import android.view.View
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R

class BackPressAction(
    val activity: PdfActivity
) : () -> Boolean {

    override fun invoke(): Boolean {
        // With both search and selection active, this test fails and the selection branch runs
        // instead.
        if (activity.searchActive == true && activity.adapter != null && !activity.adapter!!.isSelectionMode) {
            activity.searchActive = false
            activity.searchField?.setText("")
            activity.searchField?.visibility = View.GONE
            activity.searchContainer?.visibility = View.GONE
            // An empty list hides every menu item.
            if (activity.adapter!!.items.size == 0) {
                activity.hideAllMenuItems()
            } else {
                activity.showDefaultMenuItems()
            }
        } else if (activity.adapter != null && activity.adapter!!.isSelectionMode) {
            // Search stays on here: the selection is cleared, the search views come back with
            // focus, and all menu items are hidden.
            if (activity.searchActive == true) {
                activity.searchField?.visibility = View.VISIBLE
                activity.searchContainer?.visibility = View.VISIBLE
                activity.toolbar?.title = activity.getString(R.string.title_activity_main4)
                activity.adapter?.setSelectionMode(false)
                activity.adapter!!.clearSelection()
                activity.hideAllMenuItems()
                activity.searchField?.requestFocus()
            } else {
                activity.exitSelectionMode()
            }
        } else {
            activity.finish()
        }
        // Every branch returns false.
        return false
    }
}
