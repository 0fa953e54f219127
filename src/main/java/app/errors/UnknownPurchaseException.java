package app.errors;

/** Thrown for a purchase state that has no known product id. */
public final class UnknownPurchaseException extends RuntimeException {
    public UnknownPurchaseException() {
        super();
    }
}
