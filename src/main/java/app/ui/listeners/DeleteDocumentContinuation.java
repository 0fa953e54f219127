package app.ui.listeners;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import officedocument.viewer.word.docs.editor.PdfActivity;

/**
 * Continuation of PdfActivity's deleteDocument suspend function.
 */
@DebugMetadata(c = "officedocument.viewer.word.docs.editor.PdfActivity", f = "PdfActivity.kt", l = 1303, m = "deleteDocument")
public final class DeleteDocumentContinuation extends ContinuationImpl {
    public final PdfActivity activity;
    public Object result;
    public int continuationFlags;

    public DeleteDocumentContinuation(PdfActivity pdfActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = pdfActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value and sets the sign bit of continuationFlags before re-entering
        // deleteDocument with null, 0, false and this continuation.
        this.continuationFlags |= Integer.MIN_VALUE;
        return activity.deleteDocument(null, 0, false, this);
    }
}
