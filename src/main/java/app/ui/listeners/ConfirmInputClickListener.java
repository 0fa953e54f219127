package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import officedocument.viewer.word.docs.editor.PdfActivity;

/**
 * This listener is responsible for handling click events for confirming input in a dialog in the PdfActivity.
 * Unless the activity is busy, it starts a coroutine with the activity, the item position,
 * the EditText with the user's input and the dialog.
 */
public final class ConfirmInputClickListener implements View.OnClickListener {
    public final PdfActivity activity;
    public final int position;
    public final EditText nameInput;
    public final AlertDialog dialog;

    public ConfirmInputClickListener(PdfActivity activity, int position, EditText nameInput, AlertDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while the activity is busy. This listener neither sets isBusy nor
        // dismisses the dialog; both activity and dialog go to the task.
        if (activity.isBusy) {
            return;
        }
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfirmInputTask(activity, position, nameInput, dialog, null));
    }
}
