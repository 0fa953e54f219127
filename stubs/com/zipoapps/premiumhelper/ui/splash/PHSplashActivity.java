// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) splash screen
// (PHSplashActivity), which the app's SplashActivity extends. On its first start it finishes its
// start-up (o()), which hands the result to m(result); m calls n(), which starts the main activity
// named in the configuration given to e_2.C.b(..) and finishes. No ad or offer is shown.
package com.zipoapps.premiumhelper.ui.splash;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.zipoapps.premiumhelper.e_2;
import com.zipoapps.premiumhelper.util.B_2;

import kotlin.Unit;

public class PHSplashActivity extends AppCompatActivity {

    private boolean startupDone;

    @Override
    protected void onStart() {
        super.onStart();
        if (!startupDone) {
            startupDone = true;
            o();
        }
    }

    /** Start-up is done (nothing to load here): hands a successful result to m. */
    public void o() {
        m(new B_2<>(Unit.INSTANCE, null));
    }

    /** Receives the start-up result and opens the app. */
    public void m(B_2<Unit> result) {
        n();
    }

    /** Starts the configured main activity and finishes the splash screen. */
    public void n() {
        Class<? extends Activity> mainActivity = e_2.C.a().i.b.getMainActivityClass();
        startActivity(new Intent(this, mainActivity));
        finish();
    }
}
