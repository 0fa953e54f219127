package app.ui.listeners;

import android.content.DialogInterface;

import app.favourites.RecentFragment;

import officedocument.viewer.word.docs.editor.MainActivity;
import officedocument.viewer.word.docs.editor.PdfActivity;
import officedocument.viewer.word.docs.editor.ActivityPdfViewer;
import officedocument.viewer.word.docs.editor.WordViewerActivity;

/**
 * Defines the behavior when a dialog is dismissed, selected by a mode.
 *
 * Mode 0: Resets the busy flag of the PdfActivity.
 * Mode 1: Resets the busy flag of the ActivityPdfViewer.
 * Mode 2: Resets the switching flag of the WordViewerActivity.
 * Mode 3: Notifies the RecentFragment's view model and resets MainActivity's busy flag.
 *
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int mode;

    /**
     * Constructs an OnDismissListener for a dialog.
     *
     * @param mode Integer indicating the type of dismissal behavior.
     * @param target The object related to the dismissed dialog.
     */
    public ActivityDismissListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The target's type must match the mode; a mismatch throws ClassCastException on
        // dismissal.
        switch (mode) {
            case 0:
                ((PdfActivity) target).isBusy = false;
                return;

            case 1:
                ((ActivityPdfViewer) target).isBusy = false;
                return;
            case 2:
                ((WordViewerActivity) target).isSwitching = false;
                return;
            case 3:
                ((RecentFragment) target).getMViewModel().loadDocuments();
                // Cleared after the view model is notified. This releases the static guard
                // MultiActionClickListener sets before it launches its fragment tasks.
                MainActivity.busy = false;
                return;
        }
    }
}
