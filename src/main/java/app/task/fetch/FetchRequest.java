package app.task.fetch;

/** What a ResultFetcher is asked to fetch. */
public final class FetchRequest {
}
