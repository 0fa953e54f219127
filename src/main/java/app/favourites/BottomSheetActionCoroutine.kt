package app.favourites

import app.model.DocumentItem
import app.util.NotifyAdapterRunnable
import com.google.android.material.bottomsheet.b_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BottomSheetActionCoroutine(
    val fragment: FavouriteFragment,
    private val bottomSheet: b_2,
    private val itemRef: Ref.ObjectRef<DocumentItem>, // Pass the Ref as a parameter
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

        fragment.viewModel.refreshFavourites(fragment.binding!!.root.context)

        bottomSheet.dismiss()
        officedocument.viewer.word.docs.editor.MainActivity.Companion.busy = false
    }

    suspend fun removeFromFavourite(
        fragment: FavouriteFragment,
        itemRef: Ref.ObjectRef<DocumentItem>
    ) {
        val dao = fragment.wordDao
        val wordList = dao.findByPath(itemRef.element?.path)

        if (wordList != null) {
            val word = dao.findByPath(itemRef.element?.path)
            // A record with storedFavourite set is kept with the flag cleared; any other record is
            // deleted and its row removed from the adapter.
            if (word != null && word.storedFavourite) {
                itemRef.element?.favourite = false
                dao.setFavorite(itemRef.element?.path, false)
                // Posted to the UI thread because this runs on the IO dispatcher.
                fragment.activity?.runOnUiThread(NotifyAdapterRunnable(fragment,2))
            } else {
                itemRef.element?.favourite = false
                dao.deleteWord(dao.findByPath(itemRef.element?.path))
                fragment.activity?.runOnUiThread(RemoveItemRunnable(fragment,1))
            }
        }
    }

}
