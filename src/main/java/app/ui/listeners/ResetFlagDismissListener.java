package app.ui.listeners;

import android.content.DialogInterface;

import officedocument.viewer.word.docs.editor.PdfActivity;

/**
 * This listener is responsible for handling the event when a dialog is dismissed in the PdfActivity.
 * It sets a flag indicating that the PdfActivity is not busy anymore.
 */
public final class ResetFlagDismissListener implements DialogInterface.OnDismissListener {
    public final PdfActivity activity;

    public ResetFlagDismissListener(PdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Dismissal by any route, cancel and back included, clears isBusy so the activity's guards
        // accept new actions.
        activity.isBusy = false;
        return;
    }
}
