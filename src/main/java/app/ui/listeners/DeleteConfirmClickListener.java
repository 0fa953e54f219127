package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import adapters.DocumentAdapter;

import officedocument.viewer.word.docs.editor.PdfActivity;

/**
 * This listener is responsible for handling click events in the delete confirmation dialog in the PdfActivity.
 * With deleteSelected set it deletes the selected files, otherwise the single file at the given
 * position, and then dismisses the dialog.
 */
public final class DeleteConfirmClickListener implements View.OnClickListener {
    public final boolean deleteSelected;
    public final PdfActivity activity;
    public final int position;
    public final AlertDialog dialog;

    public DeleteConfirmClickListener(boolean deleteSelected, PdfActivity activity, int position, AlertDialog dialog) {
        this.deleteSelected = deleteSelected;
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (deleteSelected) {
            // If deleteSelected is true, delete all the selected files
            activity.pendingCount = 0;
            activity.showDeletingDialog("Deleting Files");
            DocumentAdapter adapter = activity.getAdapter();
            // The task is launched only for an existing adapter in selection mode; isBusy is
            // not consulted on this path.
            if (adapter != null && adapter.isSelectionMode) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteSelectedCoroutine(activity, null));
            }
        } else if (!activity.isBusy) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteSingleTask(activity, position, null));
        }
        // The confirmation dialog is dismissed on every path, including when a busy activity
        // skipped the single delete.
        dialog.dismiss();
        return;
    }
}
