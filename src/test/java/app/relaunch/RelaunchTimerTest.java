/*
 * Drives a RelaunchTimer by hand against a real RelaunchPremiumActivity under Robolectric. Each
 * onTick call is checked against the hours:minutes:seconds text the activity shows, and onFinish
 * must leave the activity finishing.
 */
package app.relaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RelaunchTimerTest {

    @Test
    public void ticksShowHoursMinutesSecondsAndTheEndFinishes() {
        RelaunchPremiumActivity activity = Robolectric.buildActivity(RelaunchPremiumActivity.class).setup().get();
        RelaunchTimer timer = new RelaunchTimer(60_000L, activity);
        // 3,725,000 ms is 3,725 s, which is 1 h, 2 min and 5 s, hence 01:02:05.
        timer.onTick(3_725_000L);
        assertEquals("01:02:05", activity.h.getText().toString());
        // 25 h is expected as 01:00:00, so whole days drop out of the hour field.
        timer.onTick(25 * 3_600_000L);
        assertEquals("01:00:00", activity.h.getText().toString());
        timer.onFinish();
        assertTrue(activity.isFinishing());
    }
}
