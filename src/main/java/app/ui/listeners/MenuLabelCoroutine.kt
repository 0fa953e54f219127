package app.ui.listeners

import kotlin.jvm.internal.Ref
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

// Picks the favourites menu label for the document open in the activity.
class MenuLabelCoroutine(
    val activity: WordViewerActivity,
    val labelRef: Ref.ObjectRef<String>
) {

    /**
     * A missing record or a false isFav counts as not favourite. The label is also stored in
     * labelRef for the caller.
     */
    fun compute(): String? {
        val isFav = activity.mDao
            .findByPath(activity.fileInfo?.filePath)
            ?.let { activity.mDao.findByPath(activity.fileInfo?.filePath)?.isFav } == true

        labelRef.element = if (isFav)
            activity.getString(R.string.remove_favourites)
        else
            activity.getString(R.string.add_favourites)

        return labelRef.element
    }
}
