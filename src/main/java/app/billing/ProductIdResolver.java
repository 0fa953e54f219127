/*
 * Resolves the product identifier carried by a purchase state, so callers can treat every listed
 * purchase, subscription, pending and reward variant alike. Each variant is tested with instanceof
 * in turn and its info object is read. Purchase-type states expose productId directly, while
 * reward states hold productKey, which is cast to String. A state matching none of the eight
 * branches, including null, throws UnknownPurchaseException instead of returning a value.
 */
package app.billing;

import app.errors.UnknownPurchaseException;
import app.purchases.PurchaseState;
import app.purchases.PurchaseState.PendingPurchaseState;
import app.purchases.PurchaseState.PendingPurchaseUpdateSubscriptionState;
import app.purchases.PurchaseState.PendingRedeemedRewardState;
import app.purchases.PurchaseState.PurchaseProgressState;
import app.purchases.PurchaseState.PurchasedState;
import app.purchases.PurchaseState.PurchasedSubscriptionState;
import app.purchases.PurchaseState.RedeemedRewardState;
import app.purchases.PurchaseState.UnRedeemedRewardState;

/**
 * Stateless holder for the static lookup; no instance is needed to call it.
 */
public final class ProductIdResolver {

    /**
     * Retrieve the product id associated to the given purchase state.
     * @param purchaseState The purchase state.
     * @return The associated product id.
     * @throws UnknownPurchaseException Thrown if the purchase state is not known.
     */
    public static final String getProductId(PurchaseState purchaseState) {
        String productId;
        if (purchaseState instanceof PurchasedState) {
            productId = ((PurchasedState) purchaseState).info.productId;
        } else if (purchaseState instanceof PurchasedSubscriptionState) {
            productId = ((PurchasedSubscriptionState) purchaseState).info.productId;
        } else if (purchaseState instanceof PendingPurchaseState) {
            productId = ((PendingPurchaseState) purchaseState).info.productId;
        } else if (purchaseState instanceof PendingPurchaseUpdateSubscriptionState) {
            productId = ((PendingPurchaseUpdateSubscriptionState) purchaseState).info.productId;
        } else if (purchaseState instanceof PurchaseProgressState) {
            productId = ((PurchaseProgressState) purchaseState).info.productId;
        } else if (purchaseState instanceof RedeemedRewardState) {
            // Reward states keep the id as productKey. A null key yields null, and a key holding a
            // non-String value throws ClassCastException here.
            productId = (String) ((RedeemedRewardState) purchaseState).info.productKey;
        } else if (purchaseState instanceof UnRedeemedRewardState) {
            productId = (String) ((UnRedeemedRewardState) purchaseState).info.productKey;
        } else if (purchaseState instanceof PendingRedeemedRewardState) {
            productId = (String) ((PendingRedeemedRewardState) purchaseState).info.productKey;
        } else {
            // Null also reaches this branch, since instanceof is false for null.
            throw new UnknownPurchaseException();
        }
        return productId;
    }
}
