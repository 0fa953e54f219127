// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) main object, under the
// shrunk name com.zipoapps.premiumhelper.e_2 the app uses. Members as called: C.b(Application,
// PremiumHelperConfiguration) initialises, C.a() / a() / a_2.a() return the instance, g() before
// the app opens another app's screen, h.n(String), i.h(param), i.b, j.p(String), j.m(String,
// String). No ads are loaded or shown and nothing is ever bought.
package com.zipoapps.premiumhelper;

import android.app.Application;
import android.util.Log;

import B5.b_2;

import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

public final class e_2 {

    private static final String TAG = "PremiumHelper";

    /** Companion: C.b(app, configuration) initialises, C.a() returns the instance. */
    public static final Companion C = new Companion();

    private static volatile e_2 instance;

    public static final class Companion {
        private Companion() {
        }

        /** The instance; throws IllegalStateException before b(..) has run. */
        public e_2 a() {
            e_2 current = instance;
            if (current == null) {
                throw new IllegalStateException("PremiumHelper is not initialised: call e_2.C.b(..) first");
            }
            return current;
        }

        /**
         * Initialises the stand-in with the app's configuration (again on every call, so each new
         * Application replaces the previous one). A configuration without a main activity throws.
         */
        public void b(Application application, PremiumHelperConfiguration configuration) {
            if (application == null) {
                throw new IllegalArgumentException("PremiumHelper: application is null");
            }
            if (configuration == null || configuration.getMainActivityClass() == null) {
                throw new IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.");
            }
            instance = new e_2(application, configuration);
        }
    }

    /** Same instance as C.a(), for callers that write e_2.a_2.a(). */
    public static final class a_2 {
        private a_2() {
        }

        public static e_2 a() {
            return C.a();
        }
    }

    /** Same instance as C.a(), for callers that write e_2.a(). */
    public static e_2 a() {
        return C.a();
    }

    /** What the user answered to the rate dialog. */
    public static final class Preferences {
        private volatile String rateAnswer;

        private Preferences() {
        }

        /** Records the rate dialog's answer (e.g. "positive"). */
        public void n(String answer) {
            rateAnswer = answer;
            Log.d(TAG, "rate answer: " + answer);
        }
    }

    /** Typed reads of the configuration's parameters. */
    public static final class ConfigurationReader {
        /** The configuration given to C.b(..). */
        public final PremiumHelperConfiguration b;

        private ConfigurationReader(PremiumHelperConfiguration configuration) {
            this.b = configuration;
        }

        /**
         * The parameter's value converted to its type (String, Boolean, Long, Integer or an enum by
         * name); the parameter's default when the map holds no value for it.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> T h(b_2.Param<T> param) {
            String value = b.getParam(param.a);
            if (value == null) {
                return param.defaultValue;
            }
            Class<T> type = param.type;
            if (type == String.class) {
                return (T) value;
            }
            if (type == Boolean.class) {
                return (T) Boolean.valueOf(value);
            }
            if (type == Long.class) {
                return (T) Long.valueOf(value.trim());
            }
            if (type == Integer.class) {
                return (T) Integer.valueOf(value.trim());
            }
            if (type.isEnum()) {
                return (T) Enum.valueOf((Class) type, value);
            }
            throw new IllegalArgumentException("Unsupported parameter type " + type.getName());
        }
    }

    private final Application application;
    public final Preferences h;
    public final ConfigurationReader i;
    public final d_2 j;

    private volatile boolean ignoreNextAppStart;

    private e_2(Application application, PremiumHelperConfiguration configuration) {
        this.application = application;
        this.h = new Preferences();
        this.i = new ConfigurationReader(configuration);
        this.j = d_2.a();
    }

    /**
     * Called before the app opens another app's screen (a share chooser, the system settings):
     * coming back from it is not a new app start. The stand-in shows nothing at app start anyway,
     * so it only records that.
     */
    public void g() {
        ignoreNextAppStart = true;
    }
}
