package app.ui.listeners

import kotlin.jvm.internal.Ref
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

// Picks the favourites menu icon for the document open in the activity.
class MenuIconCoroutine(
    val activity: WordViewerActivity,
    val iconRef: Ref.IntRef
) {

    /**
     * A missing record or a false isFav gives the outline icon. The result is also written to
     * iconRef for the caller.
     */
    fun compute(): Int {
        val isFav = activity.mDao
            .findByPath(activity.fileInfo?.filePath)
            ?.let { activity.mDao.findByPath(activity.fileInfo?.filePath)?.isFav } == true

        iconRef.element = if (isFav)
            R.drawable.ic_baseline_favorite_24
        else
            R.drawable.ic_baseline_favorite_border_24

        return iconRef.element
    }
}
