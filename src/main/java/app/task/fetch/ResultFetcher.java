/*
 * Fetches a list of results for a request, either blocking and throwing FetchException, or
 * asynchronously through a callback that returns a FetchTask.
 */
package app.task.fetch;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import task.FetchTask;

import exceptions.FetchException;

public interface ResultFetcher<T> {
    List<T> fetch(FetchRequest fetchRequest) throws FetchException;
    FetchTask fetchAsync(FetchRequest fetchRequest, Function1<? super List<? extends T>, Unit> callback);
}
