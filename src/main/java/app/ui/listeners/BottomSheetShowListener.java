package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import officedocument.viewer.word.docs.editor.MainActivity;
import officedocument.viewer.word.docs.editor.PdfActivity;
import officedocument.viewer.word.docs.editor.WordViewerActivity;

/**
 * Handles the showing of a bottom sheet dialog and sets its behavior to expanded.
 * For MainActivity's storage permission dialog the behavior's K flag is cleared first.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final Object target;
    public final int mode;

    /**
     * Constructs the listener for showing the bottom sheet dialog.
     * @param target The bottom sheet dialog, or the MainActivity in the default mode.
     * @param mode Selects which dialog is handled.
     */

    public BottomSheetShowListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Modes 0 and 1 expect a BottomSheetDialog as target, any other mode a MainActivity; a
        // mismatch throws ClassCastException.
        Object target = this.target;
        switch (mode) {
            case 0: {
                // 3 is the value of BottomSheetBehavior.STATE_EXPANDED, the argument the default
                // branch passes by name.
                int initialPosition = PdfActivity.INITIAL_POSITION;
                ((BottomSheetDialog) target).getBehavior().C(3);
                return;
            }
            case 1: {
                int defaultValue = WordViewerActivity.DEFAULT_VALUE;
                ((BottomSheetDialog) target).getBehavior().C(3);
                return;
            }
            default: {
                MainActivity context = (MainActivity) target;
                // The dialog field is read twice and null-checked each time, so a missing dialog
                // or behavior only skips that step.
                BottomSheetDialog dialog = context.storagePermissionDialog;
                if (dialog != null) {
                    BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
                    if (behavior != null) {
                        // K is cleared before C is called on the same behavior.
                        behavior.K = false;
                    }
                }
                BottomSheetDialog storagePermissionDialog = context.storagePermissionDialog;
                if (storagePermissionDialog != null) {
                    BottomSheetBehavior<FrameLayout> behavior = storagePermissionDialog.getBehavior();
                    if (behavior != null) {
                        behavior.C(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                return;
            }

        }
    }
}
