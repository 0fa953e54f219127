/*
 * Runs a tab sheet's favourite toggle in a fixed order: the click closes the sheet, then a
 * coroutine on the main dispatcher does the database write on the IO dispatcher and refreshes the
 * tab once the write returns. MainActivity.busy is a flag on MainActivity's companion and acts as
 * the guard, so a tap that arrives before a running toggle has refreshed is dropped.
 */
package app.ui.listeners

import android.view.View
import androidx.fragment.app.Fragment
import app.favourites.HomeFragment
import app.favourites.RecentFragment
import app.favourites.toggleFavourite
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.DocumentItem
import officedocument.viewer.word.docs.editor.MainActivity

/**
 * A tab sheet's favourite row: closes the sheet and stars or unstars the document, then kind 1
 * (RecentFragment) reloads its list and kind 0 (HomeFragment) redraws its rows. Ignored while
 * busy.
 */
class SheetActionListener(
    private val fragment: Fragment,
    private val sheet: BottomSheetDialog,
    private val itemRef: Ref.ObjectRef<DocumentItem?>,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The flag is set before the sheet closes and is cleared only after either branch has
        // refreshed, so one guard covers both tabs.
        if (!MainActivity.busy) {
            MainActivity.busy = true
            sheet.dismiss()
            CoroutineScope(Dispatchers.Main).launch {
                when (kind) {
                    1 -> {
                        val recent = fragment as RecentFragment
                        // itemRef.element is read when the IO block runs, so the document the ref
                        // holds at that moment is the one toggled.
                        withContext(Dispatchers.IO) { toggleFavourite(recent.mDao, itemRef.element) }
                        recent.mViewModel.loadDocuments()
                    }
                    else -> {
                        val home = fragment as HomeFragment
                        withContext(Dispatchers.IO) { toggleFavourite(home.mDao, itemRef.element) }
                        // The home tab redraws its existing rows in place, while the recent tab
                        // reloads its list through its view model.
                        home.adapter?.notifyDataSetChanged()
                    }
                }
                MainActivity.busy = false
            }
        }
    }
}
