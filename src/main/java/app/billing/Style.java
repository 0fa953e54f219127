package app.billing;

/** Billing request style, held by RequestContext. */
public final class Style {
}
