// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) rate settings, under the
// shrunk name com.zipoapps.premiumhelper.ui.rate.f_2 App.kt uses; only its rate mode enum b_2.
package com.zipoapps.premiumhelper.ui.rate;

public final class f_2 {

    /** Rate mode. */
    public enum b_2 {
        VALIDATE_INTENT
    }

    private f_2() {
    }
}
