package app.ui.listeners

import android.os.Handler
import android.widget.Toast

import officedocument.viewer.word.docs.editor.WordViewerActivity
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R

import app.favourites.FavouriteFragment
import app.favourites.RecentFragment

/**
 * One Runnable serves many callers: kind picks the branch and target is cast to that branch's
 * type, so a mismatched pair throws ClassCastException when run.
 */
class DelegateRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as WordViewerActivity
                if (activity.convertDialog != null) {
                    // The follow-up is scheduled 500 ms later only while convertDialog is still
                    // set. Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one.
                    Handler().postDelayed(WordViewerToastRunnable(activity, 1), 500)
                }
            }

            1 -> {
                val activity = target as PdfActivity
                // progressDialog!! throws once the field is cleared, so this branch must run at
                // most once per dialog.
                activity.progressDialog!!.dismiss()
                activity.progressDialog = null
                activity.isBusy = false
            }

            2 -> {
                val fragment = target as FavouriteFragment
                // activity is null once the fragment is detached. getString throws
                // IllegalStateException in that state.
                val context = fragment.activity?.applicationContext
                Toast.makeText(context, fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }

            3 -> {
                val fragment = target as RecentFragment
                val context = fragment.activity?.applicationContext
                Toast.makeText(context, fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
