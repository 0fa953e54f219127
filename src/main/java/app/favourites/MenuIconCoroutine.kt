/*
 * Picks the favourites menu icon for the item in itemRef. If fragment.mDao holds a record for its
 * path with isFav true, it writes the remove icon into iconRef, otherwise the favourite icon, and
 * returns the value written.
 */
package app.favourites

import model.DocumentItem
import kotlin.jvm.internal.Ref
import officedocument.viewer.word.docs.editor.R

class MenuIconCoroutine(private val fragment: HomeFragment, private val itemRef: Ref.ObjectRef<DocumentItem?>, private val iconRef: Ref.IntRef) {

    operator fun invoke() : Int {
       return if (fragment.mDao.findByPath(itemRef.element?.filePath) != null
            && (fragment.mDao.findByPath(itemRef.element?.filePath)?.isFav == true)
        ) {
            iconRef.element = R.drawable.ic_remove2
            iconRef.element
        } else {
            iconRef.element = R.drawable.ic_fav
            iconRef.element
        }

    }

}
