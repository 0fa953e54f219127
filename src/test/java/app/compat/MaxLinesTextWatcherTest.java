/*
 * Checks that MaxLinesTextWatcher sets an ExpandableEditText's visibleLines to the text's line
 * count, clamped between one and the view's max lines.
 */
package app.compat;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaxLinesTextWatcherTest {

    /**
     * Measures at an exact 400-pixel width and unbounded height so the text is laid out, then runs
     * a fresh watcher on it.
     */
    private static int visibleLinesFor(ExpandableEditText view, String text) {
        view.setText(text);
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        new MaxLinesTextWatcher(view).afterTextChanged(view.getText());
        return view.visibleLines;
    }

    @Test
    public void visibleLinesAreClampedToOneThroughMaxLines() {
        ExpandableEditText view = new ExpandableEditText(RuntimeEnvironment.getApplication());
        view.setMaxLines(5);
        view.setLayoutParams(new ViewGroup.LayoutParams(400, -3));
        // Empty, unmeasured text still gives the lower bound of one.
        new MaxLinesTextWatcher(view).afterTextChanged(view.getText());
        assertEquals(1, view.visibleLines);
        // Seven lines clamp to the max of 5, and three lines stay at 3.
        assertEquals(5, visibleLinesFor(view, "1\n2\n3\n4\n5\n6\n7"));
        assertEquals(3, visibleLinesFor(view, "1\n2\n3"));
    }
}
