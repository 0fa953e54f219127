package app.ui.listeners;

import android.widget.PopupWindow;

import officedocument.viewer.word.docs.editor.PdfActivity;

/**
 * This listener is activated when the PopupWindow is dismissed.
 * It sets a flag indicating that the PdfActivity is no longer busy.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PdfActivity activity;

    public PopupDismissListener(PdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // Runs on every dismissal of the popup, whatever its cause, so isBusy is always cleared.
        activity.isBusy = false;
    }
}
