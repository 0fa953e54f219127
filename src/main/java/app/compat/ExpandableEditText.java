package app.compat;

import android.content.Context;
import android.widget.EditText;

/** An EditText that keeps how many lines it shows (kept by MaxLinesTextWatcher). */
public final class ExpandableEditText extends EditText {
    public int visibleLines;

    public ExpandableEditText(Context context) {
        super(context);
    }
}
