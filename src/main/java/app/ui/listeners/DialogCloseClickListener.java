package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Handles the click event for closing a dialog.
 * This listener is associated with a dialog close button and dismisses the dialog when the
 * button is clicked; in modes 3 and above only if there is a dialog.
 *
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;

    /**
     * Constructs the listener for handling clicks on dialog close.
     *
     * @param dialog The dialog to be closed when the user clicks the close button.
     */
    public DialogCloseClickListener(AlertDialog dialog, int mode) {
        // mode picks the branch; modes 0 to 2 need a non-null dialog, while 3 and above skip
        // dismissal when it is null.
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

            case 2:
                dialog.dismiss();
                return;
            case 3:
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
        }
    }
}
