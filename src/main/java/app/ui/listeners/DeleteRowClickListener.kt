/*
 * Handles the delete row of a bottom sheet, branching on kind, which is fixed by the constructor
 * that was called. The PdfActivity path guards on the activity's own isBusy and hands the rest to
 * DeleteDialogBoxCoroutine on the main dispatcher. The Favourite path guards on the static
 * MainActivity.busy, deletes on the IO dispatcher, reloads on Main and only then clears the flag.
 */
package app.ui.listeners

import android.view.View
import app.favourites.FavouriteFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.PdfActivity
import java.io.File

/**
 * A sheet's delete row. Kind 0 (PdfActivity): closes the sheet and asks to confirm the delete of
 * the file at position. Kind 1 (FavouriteFragment): closes the sheet, deletes the file and its
 * record, then reloads the tab.
 */
class DeleteRowClickListener private constructor(
    val host: Any,
    val sheet: BottomSheetDialog,
    val position: Int,
    val kind: Int
) : View.OnClickListener {

    /**
     * Sheet comes before position here, but after it in the fragment overload, so the two calls
     * are easy to mix up.
     */
    constructor(activity: PdfActivity, sheet: BottomSheetDialog, position: Int) : this(activity, sheet, position, 0)

    constructor(fragment: FavouriteFragment, position: Int, sheet: BottomSheetDialog) : this(fragment, sheet, position, 1)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = host as PdfActivity
                // While busy, the tap does nothing at all and the sheet stays open.
                if (!activity.isBusy) {
                    sheet.dismiss()
                    CoroutineScope(Dispatchers.Main).launch(block = DeleteDialogBoxCoroutine(activity, false, position, null))
                }
            }
            else -> {
                val fragment = host as FavouriteFragment
                // The flag is shared across the app and stays true from here until the reload has
                // been requested, so other busy-guarded actions are ignored meanwhile.
                if (!MainActivity.busy) {
                    MainActivity.busy = true
                    sheet.dismiss()
                    val adapter = fragment.adapter
                    // The path is read on the main thread before launching, from filteredList when
                    // it is set, matching the list the rows show.
                    val path = (adapter?.filteredList ?: adapter?.items)?.get(position)?.filePath
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.IO) {
                            // A null path passes a null File.
                            fragment.deleteFileFromStorage(path?.let { File(it) }, position, false)
                        }
                        fragment.mViewModel.loadDocuments(fragment.requireContext())
                        MainActivity.busy = false
                    }
                }
            }
        }
    }
}
