// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) analytics, under the shrunk
// name com.zipoapps.premiumhelper.d_2 the app uses: a() the analytics, p(event) and
// m(name, value) write to the log (tag "PremiumHelper"), b() before the settings screen opens.
package com.zipoapps.premiumhelper;

import android.util.Log;

public final class d_2 {

    private static final String TAG = "PremiumHelper";
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** The analytics. */
    public static d_2 a() {
        return INSTANCE;
    }

    /** Called by the app right before it opens the settings screen; the stand-in has nothing to do. */
    public static void b() {
    }

    /** Logs an event. */
    public void p(String event) {
        Log.i(TAG, "event: " + event);
    }

    /** Logs a named value. */
    public void m(String name, String value) {
        Log.i(TAG, "value: " + name + " = " + value);
    }
}
