// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) parameter table, under the
// shrunk name B5.b_2 that App.kt uses. Each field is a parameter whose key (field a) indexes the
// configuration map of PremiumHelperConfiguration; only the parameters App.kt names are here.
// The key strings are the stand-in's own.
package B5;

public final class b_2 {

    /** A configuration parameter: its key in the map (a), its value type and its default. */
    public static final class Param<T> {
        public final String a;
        public final Class<T> type;
        public final T defaultValue;

        public Param(String key, Class<T> type, T defaultValue) {
            this.a = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }
    }

    /** Rate dialog type. */
    public enum e_2 {
        STARS, THUMBSUP, SMILES
    }

    /** Capping type of an ad interval. */
    public enum b_3 {
        SESSION
    }

    private b_2() {
    }

    // Offers
    public static final Param<String> k = new Param<>("main_sku", String.class, "");
    public static final Param<String> l = new Param<>("onetime_sku", String.class, null);
    public static final Param<String> m = new Param<>("onetime_strikethrough_sku", String.class, null);
    // Ad units
    public static final Param<String> n = new Param<>("ad_unit_banner", String.class, "");
    public static final Param<String> o = new Param<>("ad_unit_interstitial", String.class, "");
    public static final Param<String> p = new Param<>("ad_unit_native", String.class, "");
    public static final Param<String> q = new Param<>("ad_unit_rewarded", String.class, "");
    public static final Param<String> r = new Param<>("ad_unit_exit_banner", String.class, "");
    public static final Param<String> s = new Param<>("ad_unit_exit_native", String.class, "");
    public static final Param<String> b0 = new Param<>("ads_provider", String.class, null);
    public static final Param<String> d0 = new Param<>("ad_unit_mrec", String.class, null);
    // Boolean flags App.kt sets (C to false, X to true)
    public static final Param<Boolean> C = new Param<>("flag_c", Boolean.class, false);
    public static final Param<Boolean> X = new Param<>("flag_x", Boolean.class, false);
    // Number App.kt sets to 3
    public static final Param<Long> v = new Param<>("value_v", Long.class, 0L);
    // Links
    public static final Param<String> y = new Param<>("terms_url", String.class, "");
    public static final Param<String> z = new Param<>("privacy_url", String.class, "");
    // Rate dialog
    public static final Param<e_2> o0 = new Param<>("rate_dialog_type", e_2.class, e_2.STARS);
    public static final Param<String> w = new Param<>("rate_dialog_mode", String.class, null);
    public static final Param<String> p0 = new Param<>("support_email", String.class, null);
    public static final Param<String> q0 = new Param<>("support_email_vip", String.class, null);
    // Ad capping: seconds and capping type, two intervals
    public static final Param<Long> G = new Param<>("capping_seconds_1", Long.class, 0L);
    public static final Param<b_3> J = new Param<>("capping_type_1", b_3.class, b_3.SESSION);
    public static final Param<Long> D = new Param<>("capping_seconds_2", Long.class, 0L);
    public static final Param<b_3> E = new Param<>("capping_type_2", b_3.class, b_3.SESSION);
}
