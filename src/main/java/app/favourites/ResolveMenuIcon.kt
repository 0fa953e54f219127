/*
 * Reads the item's favourite state through the fragment's mDao and returns a drawable id:
 * ic_favorite_selected when a stored record has isFav set, otherwise ic_favorite. The id is also
 * written into iconRef, so the caller can read it there too.
 */
package app.favourites

import kotlin.jvm.internal.Ref
import model.DocumentItem
import officedocument.viewer.word.docs.editor.R

class ResolveMenuIcon(
    val fragment: FavouriteFragment,
    val itemRef: Ref.ObjectRef<DocumentItem?>,
    val iconRef: Ref.IntRef
) {
    suspend operator fun invoke(): Int {
        val dao = fragment.mDao
        val item = dao.findByPath(itemRef.element?.filePath)

        if (item != null) {
            // The record is fetched a second time by the same path, and only this copy's isFav
            // picks the icon.
            val storedItem = dao.findByPath(itemRef.element?.filePath)
            if (storedItem != null && storedItem.isFav) {
                iconRef.element = R.drawable.ic_favorite_selected // Use drawable resource ID
            } else {
                iconRef.element = R.drawable.ic_favorite
            }
        } else {
            iconRef.element = R.drawable.ic_favorite
        }

        return iconRef.element // Return the drawable resource ID
    }
}
