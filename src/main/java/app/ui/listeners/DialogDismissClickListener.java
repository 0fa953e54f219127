package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Handles the click event to dismiss an alert dialog.
 * This listener, when clicked, will dismiss the associated alert dialog where button is contained.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;

    /**
     * Constructs the listener to handle the dismissal of an alert dialog when a view is clicked.
     *
     * @param dialog The alert dialog to be dismissed upon click.
     */
    public DialogDismissClickListener(AlertDialog dialog, int mode) {
        // Modes 0 and 1 call dismiss without a null check and need a dialog; other modes accept
        // null and then do nothing.
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                dialog.dismiss();
                return;
            }
            case 1: {
                dialog.dismiss();
                return;
            }
            default:
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
