/*
 * Counts down to closing the relaunch activity. Each second it writes the remaining time as
 * HH:MM:SS into the activity's h text view, and it finishes the activity at zero.
 */
package app.relaunch;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;

import java.util.concurrent.TimeUnit;

public final class RelaunchTimer extends CountDownTimer {

    public final RelaunchPremiumActivity activity;

    public RelaunchTimer(long timeToFinishInMillis, RelaunchPremiumActivity activity) {
        super(timeToFinishInMillis, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView timerTextView = activity.h;
        // Ticks do nothing while the view is null.
        if (timerTextView != null) {
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // Hours wrap at 24: 90061000 ms is 25 h 1 min 1 s and shows as 01:01:01.
            long hours = unit.toHours(millisUntilFinished) % 24;
            long minutes = unit.toMinutes(millisUntilFinished) % 60;
            long seconds = unit.toSeconds(millisUntilFinished) % 60;
            String timerText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            timerTextView.setText(timerText);
        }
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
