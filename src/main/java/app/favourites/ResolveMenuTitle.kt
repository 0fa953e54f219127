/*
 * Picks the favourite menu label from the stored record for the item's path: un_favourite when the
 * record has isFav set, add_to_fav when it is cleared or missing. The string is written into
 * titleRef and also returned.
 */
package app.favourites

import kotlin.jvm.internal.Ref
import model.DocumentItem
import officedocument.viewer.word.docs.editor.R

class ResolveMenuTitle(
    val fragment: FavouriteFragment,
    val itemRef: Ref.ObjectRef<DocumentItem?>,
    val titleRef: Ref.ObjectRef<String>
) {
    suspend operator fun invoke(): String? {
        val dao = fragment.mDao
        val item = dao.findByPath(itemRef.element?.filePath)

        if (item != null) {
            // A second lookup by the same path, whose isFav alone decides the title.
            val storedItem = dao.findByPath(itemRef.element?.filePath)
            if (storedItem != null && storedItem.isFav) {
                titleRef.element = fragment.getString(R.string.un_favourite)
            } else {
                titleRef.element = fragment.getString(R.string.add_to_fav)
            }
        } else {
            titleRef.element = fragment.getString(R.string.add_to_fav)
        }

        return titleRef.element
    }
}
