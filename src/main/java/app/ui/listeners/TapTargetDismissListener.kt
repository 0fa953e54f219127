package app.ui.listeners

import com.getkeepsafe.taptargetview.TapTargetView

/**
 * Dismisses the tip overlay (as a success) on every target tap, whatever state the view is in.
 */
class TapTargetDismissListener : TapTargetView.Listener() {
    override fun onTargetClick(view: TapTargetView) {
        view.dismiss(true)
    }
}
