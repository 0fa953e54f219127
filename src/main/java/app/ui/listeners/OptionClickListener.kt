package app.ui.listeners

import android.view.View
import app.favourites.FavouriteFragment
import app.favourites.shareFiles
import com.google.android.material.bottomsheet.BottomSheetDialog
import officedocument.viewer.word.docs.editor.MainActivity
import java.io.File

/**
 * The Favourite sheet's share row (kind 1): closes the sheet and offers the document at position
 * to other apps. Ignored while busy.
 */
class OptionClickListener(
    private val sheet: BottomSheetDialog,
    private val fragment: FavouriteFragment,
    private val position: Int,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!MainActivity.busy) {
            MainActivity.busy = true
            sheet.dismiss()
            val path = (fragment.adapter?.filteredList ?: fragment.adapter?.items)?.get(position)?.filePath
            shareFiles(fragment, listOfNotNull(path?.let { File(it) }))
        }
    }
}
