/*
 * Picks the star icon for a recent item's menu by looking up its file path in the fragment's DAO,
 * writing the chosen drawable into iconRef and returning it.
 */
package app.favourites

import kotlin.jvm.internal.Ref
import model.DocumentItem
import officedocument.viewer.word.docs.editor.R

class RecentMenuIconCoroutine(
    private val fragment: RecentFragment,
    private val itemRef: Ref.ObjectRef<DocumentItem?>,
    private val iconRef: Ref.IntRef
) {
    operator fun invoke(): Int {
        // Both a path with no stored row and a row whose isFav is not true get the plain star.
        if (fragment.mDao.findByPath(itemRef.element?.filePath) != null) {
            if (fragment.mDao
                    .findByPath(itemRef.element?.filePath)?.isFav == true
            ) {
                iconRef.element = R.drawable.ic_star_selected
            } else {
                iconRef.element = R.drawable.ic_star
            }
        } else {
            iconRef.element = R.drawable.ic_star

        }
        return iconRef.element
    }
}
