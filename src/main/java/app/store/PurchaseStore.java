package app.store;

/** Where purchases are kept, held by RequestContext. */
public final class PurchaseStore {
}
