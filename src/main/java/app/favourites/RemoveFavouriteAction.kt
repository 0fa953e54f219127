package app.favourites

import model.DocumentItem
import app.tasks.UiRunnable
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveFavouriteAction(
    val fragment: FavouriteFragment,
    private val bottomSheet: BottomSheetDialog,
    private val itemRef: Ref.ObjectRef<DocumentItem?>, // Pass the Ref as a parameter
) {
    /**
     * Removes the item from favourites, refreshes the list, then dismisses the sheet, with busy
     * set throughout.
     */
    suspend fun invoke() {
        officedocument.viewer.word.docs.editor.MainActivity.Companion.busy = true
        // Perform the database update on the IO dispatcher
        withContext(Dispatchers.IO) {
            removeFromFavourite(fragment,itemRef)
        }

        fragment.mViewModel.loadDocuments(fragment.binding!!.root.context)

        bottomSheet.dismiss()
        officedocument.viewer.word.docs.editor.MainActivity.Companion.busy = false
    }

    suspend fun removeFromFavourite(
        fragment: FavouriteFragment,
        itemRef: Ref.ObjectRef<DocumentItem?>
    ) {
        val dao = fragment.mDao
        val record = dao.findByPath(itemRef.element?.filePath)

        if (record != null) {
            val storedRecord = dao.findByPath(itemRef.element?.filePath)
            // A record with isFav set is kept with the flag cleared; any other record is
            // deleted and its row removed from the adapter.
            if (storedRecord != null && storedRecord.isFav) {
                itemRef.element?.isFav = false
                dao.setFavorite(itemRef.element?.filePath, false)
                // Posted to the UI thread because this runs on the IO dispatcher.
                fragment.activity?.runOnUiThread(UiRunnable(fragment,2))
            } else {
                itemRef.element?.isFav = false
                dao.deleteWord(dao.findByPath(itemRef.element?.filePath))
                fragment.activity?.runOnUiThread(UiRunnable(fragment,1))
            }
        }
    }

}
