// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) relaunch offer screen
// (RelaunchPremiumActivity). A plain activity whose only view is the countdown text h that
// app.relaunch.RelaunchTimer writes. Nothing is offered or bought.
package com.zipoapps.premiumhelper.ui.relaunch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RelaunchPremiumActivity extends Activity {

    /** Countdown text; null before onCreate. */
    public TextView h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h = new TextView(this);
        setContentView(h);
    }
}
