package app.favourites

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.DocumentItem
import officedocument.viewer.word.docs.editor.MainActivity

/**
 * The Favourite sheet's remove-from-favourites row: runs RemoveFavouriteAction, which clears
 * the flag, reloads and closes the sheet. Ignored while busy.
 */
class RemoveFavouriteClickListener(
    private val fragment: FavouriteFragment,
    private val sheet: BottomSheetDialog,
    private val itemRef: Ref.ObjectRef<DocumentItem?>
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        if (!MainActivity.busy) {
            CoroutineScope(Dispatchers.Main).launch {
                RemoveFavouriteAction(fragment, sheet, itemRef).invoke()
            }
        }
    }
}
