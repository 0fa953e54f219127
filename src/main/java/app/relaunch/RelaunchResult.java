package app.relaunch;

/**
 * Result of a relaunch: which of the premium offering, the interstitial ad and the rate UI
 * were shown, and whether it was the first app start.
 */
public final class RelaunchResult {

    /**
     * Whether a premium offering was shown.
     */
    public final boolean premiumOfferingShown;

    /**
     * Whether an interstitial ad was shown.
     */
    public final boolean interstitialAdShown;

    /**
     * Whether the app-rate user interface was shown.
     */
    public final boolean rateUiShown;

    /**
     * Whether it was the first app start.
     */
    public final boolean isFirstAppStart;

    public RelaunchResult() {
        // All four flags false.
        this(false, false, false, false);
    }

    public RelaunchResult(
            boolean premiumOfferingShown,
            boolean interstitialAdShown,
            boolean rateUiShown,
            boolean isFirstAppStart
    ) {
        this.premiumOfferingShown = premiumOfferingShown;
        this.interstitialAdShown = interstitialAdShown;
        this.rateUiShown = rateUiShown;
        this.isFirstAppStart = isFirstAppStart;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // instanceof also rejects null; the class is final, so equality stays symmetric.
        if (!(other instanceof RelaunchResult)) {
            return false;
        }

        RelaunchResult that = (RelaunchResult) other;

        if (premiumOfferingShown != that.premiumOfferingShown) {
            return false;
        }
        if (interstitialAdShown != that.interstitialAdShown) {
            return false;
        }
        if (rateUiShown != that.rateUiShown) {
            return false;
        }
        return isFirstAppStart == that.isFirstAppStart;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode returns, so equal results hash alike. With
        // every flag false the result is 38079808.
        int result = (premiumOfferingShown ? 1231 : 1237);
        result = 31 * result + (interstitialAdShown ? 1231 : 1237);
        result = 31 * result + (rateUiShown ? 1231 : 1237);
        result = 31 * result + (isFirstAppStart ? 1231 : 1237);
        return result;
    }

    @Override
    public String toString() {
        // Lists every flag in constructor order.
        return "RelaunchResult(premiumOfferingShown=" + premiumOfferingShown +
                ", interstitialAdShown=" + interstitialAdShown +
                ", rateUiShown=" + rateUiShown +
                ", isFirstAppStart=" + isFirstAppStart + ')';
    }
}
