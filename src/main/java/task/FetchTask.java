package task;

/** A fetch started by ResultFetcher.fetchAsync. */
public final class FetchTask {
}
