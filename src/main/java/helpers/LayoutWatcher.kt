package helpers

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import observers.KeyboardListener

/**
 * Tells [listener] when the soft keyboard shows or hides: the keyboard is taken as shown when the
 * visible window frame is more than 200 dp shorter than [rootView]'s whole window. The listener
 * hears only changes (and the first state seen).
 */
class LayoutWatcher : ViewTreeObserver.OnGlobalLayoutListener {
    var listener: KeyboardListener? = null
    var rootView: View? = null
    var previousState: Boolean? = null
    var screenDensity: Float = 1f

    override fun onGlobalLayout() {
        val view = rootView ?: return
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        val hiddenHeight = view.rootView.height - frame.height()
        val keyboardShown = hiddenHeight / screenDensity > 200
        if (listener != null && keyboardShown != previousState) {
            previousState = keyboardShown
            listener?.onKeyboardToggled(keyboardShown)
        }
    }

    companion object {
        /** The watcher registered for each listener. */
        @JvmField
        val listeners: HashMap<KeyboardListener, LayoutWatcher> = HashMap()
    }
}
