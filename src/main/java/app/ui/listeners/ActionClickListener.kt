/*
 * Routes one click handler to three actions chosen by kind, casting target and argument to the
 * types each branch expects, so a mismatched pair throws ClassCastException on click. Kind 0
 * closes a bottom sheet on the Word viewer screen and starts a coroutine task on the main thread.
 * Kind 1 forwards an adapter row click. Any other kind acts on StartLikeProActivity.
 */
package app.ui.listeners

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.lifecycle.lifecycleScope
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
import com.zipoapps.premiumhelper.ui.startlikepro.`StartLikeProActivity$a`

import officedocument.viewer.word.docs.editor.WordViewerActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import adapters.DocumentAdapter

class ActionClickListener(val kind: Int, val target: Any, val argument: Any) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as WordViewerActivity
                // The branch runs only while isSwitching is false and isProcessing is exactly
                // false. Setting isSwitching first makes repeated taps do nothing until it is
                // cleared.
                if (!activity.isSwitching && activity.isProcessing == false) {
                    activity.isSwitching = true
                    val dialog = argument as BottomSheetDialog
                    dialog.dismiss()
                    // A new scope on Dispatchers.Main runs the task on the UI thread, with no link
                    // to the activity's lifecycle.
                    CoroutineScope(Dispatchers.Main).launch(
                        block = WordViewerLaunchTask(activity, null)
                    )
                }
            }
            1 -> {
                val wordAdapter = target as DocumentAdapter
                val wordViewHolder = argument as DocumentAdapter.ViewHolder
                // adapterPosition is read at click time, so the index is the row's current place.
                // A null listener drops the click.
                wordAdapter.listener?.onItemClick(wordViewHolder.adapterPosition)
            }

            else -> {
                val activity = target as StartLikeProActivity
                val tracker = argument as com.zipoapps.premiumhelper.e_2
                // Nothing happens when activity.c is null.
                activity.c?.let {
                    // In debug mode with an empty it.a(), activity.l() runs and the call and
                    // launch below are skipped.
                    if (tracker.i.b.isDebugMode() && it.a().isEmpty()) {
                        activity.l()
                    } else {
                        val activityName = it.a()
                        tracker.j.m("onboarding", activityName)
                        // lifecycleScope ties this coroutine to the activity, which cancels it
                        // when the activity is destroyed.
                        activity.lifecycleScope.launch(
                            block = `StartLikeProActivity$a`(tracker, activity, it, null)
                                    as suspend CoroutineScope.() -> Unit
                        )

                    }
                }
            }
        }
    }
}
