package app.favourites

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.MainActivity

class FavouriteUnStarCoroutine(
    private val fragment: FavouriteFragment
) {

    /**
     * MainActivity.busy stays true until the last line; the counting and deleting in between run
     * on Dispatchers.IO.
     */
    suspend operator fun invoke() {
        MainActivity.busy = true
        var selectedCount = 0
        // Count the selected entries off the main thread
        withContext(Dispatchers.IO) {
            if (fragment.adapter?.items != null) {
                for (i in 0 until fragment.adapter?.items?.size!!) {
                    if (fragment.adapter?.items!![i].isChecked) {
                        selectedCount++
                    }
                }
            } else {
                // Reached only when adapter is null, so the !! throws.
                for (i in 0 until fragment.adapter?.items?.size!!) {
                    if (fragment.adapter?.items!![i].isChecked) {
                        selectedCount++
                    }
                }
            }
        }
        fragment.progressIndicator!!.progress = fragment.progressCount
        fragment.progressIndicator!!.max = selectedCount
        fragment.messageText!!.text = "${fragment.progressCount}/${fragment.progressIndicator!!.max}"
        // Percent of progressCount over the selected count, e.g. 3 of 12 gives 25.
        val percentage =
            (fragment.progressCount.toFloat() / fragment.progressIndicator!!.max.toFloat() * 100).toInt()
        fragment.titleText!!.text = "${percentage}%"
        // Walk backwards so removals don't shift the indices still to visit
        withContext(Dispatchers.IO) {
            if (fragment.adapter?.items != null) {
                for (i in fragment.adapter?.items?.size?.minus(1)!!
                        downTo 0) {
                    val item = fragment.adapter?.items!![i]
                    if (item.isChecked) {
                        fragment.removeFavourite(item)
                        withContext(Dispatchers.Main) { FavouriteRemoveProgress(fragment).run() }
                    }
                }
            } else {
                for (i in fragment.adapter?.items?.size?.minus(1)!!
                        downTo 0) {
                    val item = fragment.adapter?.items!![i]
                    if (item.isChecked) {
                        fragment.removeFavourite(item)
                        withContext(Dispatchers.Main) { FavouriteRemoveProgress(fragment).run() }
                    }
                }
            }
        }

        fragment.restoreToolbar()
        fragment.mViewModel.loadDocuments(fragment.binding!!.root.context)
        // The empty layout shows only when items is empty.
        if (fragment.adapter?.items != null && fragment.adapter?.items?.size == 0) {
            fragment.emptyLayout?.visibility = View.VISIBLE
        } else {
            fragment.emptyLayout?.visibility = View.GONE
        }
        if (fragment.dialog != null)
            // Dismisses the progress dialog one second later, posted on this thread's Looper.
            android.os.Handler().postDelayed({
                fragment.dialog?.dismiss()
            }, 1000)
        MainActivity.busy = false

    }


}
