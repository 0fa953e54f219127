package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.coroutines.Dispatchers;
import app.coroutines.ScopeKt;
import app.coroutines.internal.CoroutineBuildersKt;
import app.coroutines.internal.MainDispatcherHolder;
import app.coroutines.scheduling.SchedulerDispatcher;

import officedocument.viewer.word.docs.editor.PdfActivity;

/**
 * This listener is responsible for handling click events for confirming input in a dialog in the PdfActivity.
 * Unless the activity is busy, it starts a coroutine with the activity, the item number,
 * the EditText with the user's input and the dialog.
 */
public final class ConfirmInputClickListener implements View.OnClickListener {
    public final PdfActivity activity;
    public final int number;
    public final EditText edittext;
    public final AlertDialog dialog;

    public ConfirmInputClickListener(PdfActivity activity, int number, EditText edittext, AlertDialog dialog) {
        this.activity = activity;
        this.number = number;
        this.edittext = edittext;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while the activity is busy. This listener neither sets isBusy nor
        // dismisses the dialog; both activity and dialog go to the task.
        if (activity.isBusy) {
            return;
        }
        SchedulerDispatcher defaultDispatcher = Dispatchers.defaultDispatcher;
        CoroutineBuildersKt.launch(ScopeKt.createScope(MainDispatcherHolder.dispatcher), null, null, new ConfirmInputTask(activity, number, edittext, dialog, null), 3);
    }
}
