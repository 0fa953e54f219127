package app.compat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

/**
 * TextWatcher callback that keeps the watched text view's line count, at least 1 and at most
 * its max lines, and re-lays the view out when the count changes while its height is -3.
 */
public final class MaxLinesTextWatcher implements TextWatcher {

    public final ExpandableEditText textView;

    public MaxLinesTextWatcher(ExpandableEditText textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Only with height -3 does a changed count trigger requestLayout; otherwise the count is
        // stored and no layout is requested.
        if (layoutParams != null && layoutParams.height == -3) {
            // Clamp to 1 through max lines: 0 lines gives 1, 7 lines with max 5 gives 5, 3 lines
            // gives 3.
            int newLines = textView.getLineCount() == 0 ? 1 : (
                    textView.getLineCount() > textView.getMaxLines() ? textView.getMaxLines() : textView.getLineCount());
            if (textView.visibleLines != newLines) {
                // Same clamp as newLines. It is assigned before requestLayout so the next layout
                // pass sees the new count.
                textView.visibleLines = (textView.getLineCount() == 0 ? 1 : (textView.getLineCount() > textView.getMaxLines() ? textView.getMaxLines() : textView.getLineCount()));
                textView.requestLayout();
            }
        } else {
            textView.visibleLines = (textView.getLineCount() == 0 ? 1 : (textView.getLineCount() > textView.getMaxLines() ? textView.getMaxLines() : textView.getLineCount()));
        }
    }
}
