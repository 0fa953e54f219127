/*
 * Checks that ProductIdResolver.getProductId takes the id from whatever a purchase state wraps.
 * The five purchase states give their PurchaseInfo's id and the three reward states give their
 * RewardInfo's id.
 */
package app.billing;

import static org.junit.Assert.assertEquals;

import app.errors.UnknownPurchaseException;
import app.purchases.PurchaseState.PendingPurchaseState;
import app.purchases.PurchaseState.PendingPurchaseUpdateSubscriptionState;
import app.purchases.PurchaseState.PendingRedeemedRewardState;
import app.purchases.PurchaseState.PurchaseInfo;
import app.purchases.PurchaseState.PurchaseProgressState;
import app.purchases.PurchaseState.PurchasedState;
import app.purchases.PurchaseState.PurchasedSubscriptionState;
import app.purchases.PurchaseState.RedeemedRewardState;
import app.purchases.PurchaseState.RewardInfo;
import app.purchases.PurchaseState.UnRedeemedRewardState;
import org.junit.Test;

public class ProductIdResolverTest {

    @Test
    public void eachStateGivesItsProductId() {
        // Distinct ids for the two info types show, in each assertion, which one the state is read
        // from.
        PurchaseInfo p = new PurchaseInfo("pro");
        RewardInfo r = new RewardInfo("coins");
        assertEquals("pro", ProductIdResolver.getProductId(new PurchasedState(p)));
        assertEquals("pro", ProductIdResolver.getProductId(new PurchasedSubscriptionState(p)));
        assertEquals("pro", ProductIdResolver.getProductId(new PendingPurchaseState(p)));
        assertEquals("pro", ProductIdResolver.getProductId(new PendingPurchaseUpdateSubscriptionState(p)));
        assertEquals("pro", ProductIdResolver.getProductId(new PurchaseProgressState(p)));
        assertEquals("coins", ProductIdResolver.getProductId(new RedeemedRewardState(r)));
        assertEquals("coins", ProductIdResolver.getProductId(new UnRedeemedRewardState(r)));
        assertEquals("coins", ProductIdResolver.getProductId(new PendingRedeemedRewardState(r)));
    }

    /**
     * A null state must end in UnknownPurchaseException, rather than a returned id or any other
     * exception.
     */
    @Test(expected = UnknownPurchaseException.class)
    public void unknownStateThrows() {
        ProductIdResolver.getProductId(null);
    }
}
