package app.config;

/** Billing client settings, held by RequestContext. */
public final class BillingConfig {
}
