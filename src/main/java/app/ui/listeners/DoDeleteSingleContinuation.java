package app.ui.listeners;

import app.coroutines.jvm.Continuation2;
import app.coroutines.jvm.DebugMetadata;

import officedocument.viewer.word.docs.editor.PdfActivity;

/**
 * Continuation of PdfActivity's doDeleteSingle suspend function.
 */
@DebugMetadata(c = "officedocument.viewer.word.docs.editor.PdfActivity", f = "PdfActivity.kt", l = 1303, m = "doDeleteSingle")
public final class DoDeleteSingleContinuation extends Continuation2 {
    public final PdfActivity activity;
    public Object result;
    public int continuationFlags;

    public DoDeleteSingleContinuation(PdfActivity pdfActivity, Continuation2 continuation) {
        super(continuation);
        this.activity = pdfActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value and sets the sign bit of continuationFlags before re-entering
        // doDeleteSingle with null, 0, false and this continuation.
        this.continuationFlags |= Integer.MIN_VALUE;
        return PdfActivity.doDeleteSingle(activity, null, 0, false, this);
    }
}
