/*
 * Immutable value holders for purchase and reward states, with one subclass per state. Each
 * subclass wraps a single final info field, set once in its constructor and never changed. There
 * is no tag or kind field, so code that receives a PurchaseState can tell the states apart only by
 * their runtime class, for example with instanceof. A PurchasedState and a PendingPurchaseState
 * holding equal productIds differ only in that class.
 */
package app.purchases;

/**
 * A purchase's state: five purchase states carry a PurchaseInfo (productId), three reward states
 * a RewardInfo (productKey).
 */
public abstract class PurchaseState {

    /**
     * Package-private, so new states can only be declared inside app.purchases, and every nested
     * state shown is final.
     */
    PurchaseState() {
    }

    public static final class PurchaseInfo {
        /**
         * Not checked in the constructor, so it may be null.
         */
        public final String productId;

        public PurchaseInfo(String productId) {
            this.productId = productId;
        }
    }

    public static final class RewardInfo {
        /**
         * Typed Object, so readers must cast it to whatever key type the producer stored.
         */
        public final Object productKey;

        public RewardInfo(Object productKey) {
            this.productKey = productKey;
        }
    }

    public static final class PurchasedState extends PurchaseState {
        public final PurchaseInfo info;

        public PurchasedState(PurchaseInfo info) {
            this.info = info;
        }
    }

    public static final class PurchasedSubscriptionState extends PurchaseState {
        public final PurchaseInfo info;

        public PurchasedSubscriptionState(PurchaseInfo info) {
            this.info = info;
        }
    }

    public static final class PendingPurchaseState extends PurchaseState {
        public final PurchaseInfo info;

        public PendingPurchaseState(PurchaseInfo info) {
            this.info = info;
        }
    }

    public static final class PendingPurchaseUpdateSubscriptionState extends PurchaseState {
        public final PurchaseInfo info;

        public PendingPurchaseUpdateSubscriptionState(PurchaseInfo info) {
            this.info = info;
        }
    }

    public static final class PurchaseProgressState extends PurchaseState {
        public final PurchaseInfo info;

        public PurchaseProgressState(PurchaseInfo info) {
            this.info = info;
        }
    }

    public static final class RedeemedRewardState extends PurchaseState {
        public final RewardInfo info;

        public RedeemedRewardState(RewardInfo info) {
            this.info = info;
        }
    }

    public static final class UnRedeemedRewardState extends PurchaseState {
        public final RewardInfo info;

        public UnRedeemedRewardState(RewardInfo info) {
            this.info = info;
        }
    }

    public static final class PendingRedeemedRewardState extends PurchaseState {
        public final RewardInfo info;

        public PendingRedeemedRewardState(RewardInfo info) {
            this.info = info;
        }
    }
}
