package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import officedocument.viewer.word.docs.editor.ActivityPdfViewer;
import officedocument.viewer.word.docs.editor.WordViewerActivity;

/**
 * Sets the soft input mode of a dialog window to be visible when there is focus.
 * This listener is attached to a dialog and listens for focus changes. When the view
 * gains focus, the soft input mode of the dialog's window is set to visible, ensuring that the
 * keyboard is shown when an input field is focused.
 *
 */
public final class DialogFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final AlertDialog dialog;

    /**
     * Constructs the listener to make the soft keyboard visible.
     *
     * @param dialog The dialog to apply the visible soft input mode.
     */
    public DialogFocusListener(AlertDialog dialog, int mode) {
        // mode picks the branch; modes 0 and 1 need a non-null dialog, other modes skip a null
        // one.
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Dialog dialog = this.dialog;
        switch (mode) {
            case 0: {
                int initialPosition = ActivityPdfViewer.INITIAL_POSITION;
                if (hasFocus) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE; a dialog without a window is left
                        // alone.
                        window.setSoftInputMode(5);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                int defaultValue = WordViewerActivity.DEFAULT_VALUE;
                if (hasFocus) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setSoftInputMode(5);
                        return;
                    }
                    return;
                }
                return;
            }

            default: {
                // In every mode losing focus leaves the soft input mode unchanged.
                if (!hasFocus || dialog == null) {
                    return;
                }
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setSoftInputMode(5);
                    return;
                }
                return;
            }
        }

    }
}
