package app.favourites

import kotlin.jvm.internal.Ref
import model.DocumentItem
import officedocument.viewer.word.docs.editor.R

class RecentMenuTitleCoroutine(
    private val fragment: RecentFragment,
    private val itemRef: Ref.ObjectRef<DocumentItem?>,
    private val titleRef: Ref.ObjectRef<String?>
) {
    /**
     * A path with no stored row and a row whose isFav is not true both get the add label;
     * the chosen text is also left in titleRef.
     */
    operator fun invoke(): String? {
        if (fragment.mDao.findByPath(itemRef.element?.filePath) != null) {
            if (fragment.mDao
                    .findByPath(itemRef.element?.filePath)?.isFav == true
            ) {
                titleRef.element = fragment.getString(R.string.remove_from_fav)

            } else {
                titleRef.element = fragment.getString(R.string.add_fav)

            }
        } else {
            titleRef.element = fragment.getString(R.string.add_fav)

        }
        return titleRef.element
    }


}
