/*
 * Ignores a click while work is already running and, when idle, starts the real handler in a new
 * main-thread coroutine. Kind 0 checks WordViewerActivity.isProcessing and delegates to
 * GoToPageClickListener with kind 1. Other kinds check the static MainActivity.busy flag and run
 * RecentBottomSheetCoroutine.
 */
package app.ui.listeners

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.favourites.RecentBottomSheetCoroutine
import app.favourites.RecentFragment
import model.DocumentItem
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * kind 0 runs the go-to-page check in WordViewerActivity; any other kind opens the recent bottom
 * sheet for RecentFragment. Casts depend on kind.
 */
class DelegatingClickListener(
    private val owner: Any,
    private val widget: KeyEvent.Callback,
    private val extra: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val viewerActivity = owner as WordViewerActivity
                // isProcessing is compared with false, so a null value blocks the click as well.
                if (viewerActivity.isProcessing == false) {
                    CoroutineScope(Dispatchers.Main).launch {
                        GoToPageClickListener(viewerActivity, widget as EditText, extra as AlertDialog, 1).onClick(view)
                    }
                }
            }
            else -> {
                if (!MainActivity.busy) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // The ref's element is read at click time, so whatever item was stored
                        // after construction is used, and it may be null.
                        RecentBottomSheetCoroutine(owner as RecentFragment, widget as BottomSheetDialog, (extra as Ref.ObjectRef<*>).element as DocumentItem?).run()
                    }
                }
            }
        }
    }
}
