package app.ui.listeners;

import android.content.DialogInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import officedocument.viewer.word.docs.editor.PdfActivity;
import officedocument.viewer.word.docs.editor.WordViewerActivity;

/**
 * Handles the showing of a bottom sheet dialog and sets its behavior to expanded.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final Object target;
    public final int mode;

    /**
     * Constructs the listener for showing the bottom sheet dialog.
     * @param target The bottom sheet dialog.
     * @param mode Selects which dialog is handled.
     */

    public BottomSheetShowListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Modes 0 and 1 expect a BottomSheetDialog as target; a mismatch throws
        // ClassCastException.
        Object target = this.target;
        switch (mode) {
            case 0: {
                // 3 is the value of BottomSheetBehavior.STATE_EXPANDED.
                int initialPosition = PdfActivity.INITIAL_POSITION;
                ((BottomSheetDialog) target).getBehavior().setState(3);
                return;
            }
            case 1: {
                int defaultValue = WordViewerActivity.DEFAULT_VALUE;
                ((BottomSheetDialog) target).getBehavior().setState(3);
                return;
            }

        }
    }
}
