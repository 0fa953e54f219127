// Stand-in for the ad SDK's (com.zipoapps, no artifact) ad-unit configuration
// (AdManagerConfiguration and its Builder), with the members App.kt uses: the builder's unit
// setters and build(), and the unit ids read back (banner, interstitial, native, rewarded,
// exit_banner, exit_native, testAdvertisingIds). It only carries the ids; no ad is loaded.
package com.zipoapps.ads.config;

import java.util.List;

public final class AdManagerConfiguration {

    public static final class Builder {
        private String banner;
        private String interstitial;
        private String nativeAd;
        private String rewarded;
        private String exitBanner;
        private String exitNative;

        public Builder() {
        }

        public Builder bannerAd(String unitId) {
            banner = unitId;
            return this;
        }

        public Builder interstitialAd(String unitId) {
            interstitial = unitId;
            return this;
        }

        public Builder rewardedAd(String unitId) {
            rewarded = unitId;
            return this;
        }

        public Builder nativeAd(String unitId) {
            nativeAd = unitId;
            return this;
        }

        public Builder exitBannerAd(String unitId) {
            exitBanner = unitId;
            return this;
        }

        public Builder exitNativeAd(String unitId) {
            exitNative = unitId;
            return this;
        }

        public AdManagerConfiguration build() {
            return new AdManagerConfiguration(banner, interstitial, nativeAd, rewarded, exitBanner, exitNative);
        }
    }

    private final String banner;
    private final String interstitial;
    private final String nativeAd;
    private final String rewarded;
    private final String exitBanner;
    private final String exitNative;

    private AdManagerConfiguration(String banner, String interstitial, String nativeAd,
            String rewarded, String exitBanner, String exitNative) {
        this.banner = banner;
        this.interstitial = interstitial;
        this.nativeAd = nativeAd;
        this.rewarded = rewarded;
        this.exitBanner = exitBanner;
        this.exitNative = exitNative;
    }

    public String getBanner() {
        return banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    /** Kotlin: configuration.native ("native" is a Java keyword). */
    public String getNative() {
        return nativeAd;
    }

    public String getRewarded() {
        return rewarded;
    }

    public String getExit_banner() {
        return exitBanner;
    }

    public String getExit_native() {
        return exitNative;
    }

    /** Test device ids; the stand-in has none. */
    public List<String> getTestAdvertisingIds() {
        return null;
    }
}
