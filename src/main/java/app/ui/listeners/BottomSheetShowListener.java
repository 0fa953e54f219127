package app.ui.listeners;

import android.content.DialogInterface;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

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
        switch (mode) {
            case 0: {
                ((BottomSheetDialog) target).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            }
            case 1: {
                ((BottomSheetDialog) target).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            }

        }
    }
}
