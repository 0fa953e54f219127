// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) configuration object
// (PremiumHelperConfiguration) and its builder a_2, with the members App.kt uses: the builder's
// fields a-i and its a(param, value) setters, and the 15-argument constructor.
package com.zipoapps.premiumhelper.configuration.appconfig;

import android.app.Activity;
import android.os.Bundle;

import B5.b_2;
import N5.j_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PremiumHelperConfiguration {

    /** Builder: App.kt fills the fields and the parameter map, then passes them to the constructor. */
    public static final class a_2 {
        /** Parameter values by key (B5.b_2 fields' a), all as strings. */
        public final HashMap<String, String> a = new HashMap<>();
        public int[] b = new int[0];
        /** Layouts of the start-like-pro screen. */
        public int[] c = new int[0];
        /** Layouts of the relaunch-premium screen. */
        public int[] d = new int[0];
        /** Layouts of the one-time relaunch screen. */
        public int[] e = new int[0];
        /** The app's main activity, started when the splash screen is done. */
        public Class<? extends Activity> f;
        /** True when the three screen layouts are optional. */
        public boolean g;
        /** Rate-bar style. */
        public j_2 h;
        /** Extra values. */
        public final Bundle i = new Bundle();

        /** The app passes 0; the stand-in does not read it. */
        public a_2(int unused) {
        }

        public a_2 a(b_2.Param<?> param, String value) {
            a.put(param.a, value);
            return this;
        }

        public a_2 a(b_2.Param<?> param, boolean value) {
            a.put(param.a, String.valueOf(value));
            return this;
        }

        public a_2 a(b_2.Param<?> param, long value) {
            a.put(param.a, String.valueOf(value));
            return this;
        }

        public a_2 a(b_2.Param<?> param, Enum<?> value) {
            a.put(param.a, value.name());
            return this;
        }
    }

    private final Class<? extends Activity> mainActivityClass;
    private final j_2 rateBarStyle;
    private final Map<String, String> params;

    /**
     * The stand-in keeps the main activity, the rate-bar style and the parameter map. The screen
     * layouts (b, c, d, e), the flags and the extras are accepted but not read, since no SDK screen
     * here shows a layout of the app; arguments 2, 3, 6, 7, 10 and 11 are null / false from the app.
     */
    public PremiumHelperConfiguration(Class<? extends Activity> mainActivityClass, Object unused2,
            Object unused3, int[] b, int[] startLikeProLayouts, Object unused6, Object unused7,
            int[] relaunchLayouts, int[] relaunchOneTimeLayouts, boolean unused10, boolean unused11,
            boolean layoutsOptional, j_2 rateBarStyle, Bundle extras, Map<String, String> params) {
        this.mainActivityClass = mainActivityClass;
        this.rateBarStyle = rateBarStyle;
        this.params = params == null ? Collections.<String, String>emptyMap() : new HashMap<>(params);
    }

    /** The stand-in never runs in debug mode. */
    public boolean isDebugMode() {
        return false;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    public j_2 getRateBarStyle() {
        return rateBarStyle;
    }

    /** The stored string of a parameter, or null. */
    public String getParam(String key) {
        return params.get(key);
    }
}
