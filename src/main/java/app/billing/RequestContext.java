/*
 * Groups the style config, billing config and purchase store handed to one request, plus a mutable
 * active flag that starts true.
 */
package app.billing;

import app.config.BillingConfig;
import app.store.PurchaseStore;

public final class RequestContext {

    public final Style config;

    public final BillingConfig client;

    public final PurchaseStore store;

    public boolean active;

    public RequestContext(
        Style config,
        BillingConfig client,
        PurchaseStore store
    ) {
        this.config = config;
        this.client = client;
        this.store = store;
        this.active = true;
    }
}
