package app.ui.listeners;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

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
        switch (mode) {
            case 0: {
                if (hasFocus) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A dialog without a window is left alone.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                if (hasFocus) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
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
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    return;
                }
                return;
            }
        }

    }
}
