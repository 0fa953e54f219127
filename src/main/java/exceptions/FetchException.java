package exceptions;

/** A failed ResultFetcher.fetch. */
public final class FetchException extends Exception {
}
