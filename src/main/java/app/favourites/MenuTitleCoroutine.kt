package app.favourites

import model.DocumentItem
import kotlin.jvm.internal.Ref
import officedocument.viewer.word.docs.editor.R

/**
 * Resolves the favourites menu label for the item in itemRef, writes it into labelRef and returns
 * it.
 */
class MenuTitleCoroutine(private val fragment: HomeFragment, private val itemRef: Ref.ObjectRef<DocumentItem?>, private val labelRef:  Ref.ObjectRef<String>) {
    operator fun invoke(): String {
       // Only a stored record with isFav true gives the remove label. An item with no record
       // gets the add label.
       return if((fragment.mDao.findByPath(itemRef.element?.filePath)!=null)
       && (fragment.mDao.findByPath(itemRef.element?.filePath)?.isFav == true)) {
           labelRef.element = fragment.getString(R.string.remove_fav)
           labelRef.element
       } else {
           labelRef.element = fragment.getString(R.string.Add_Favourite)
           labelRef.element
       }

    }

}
