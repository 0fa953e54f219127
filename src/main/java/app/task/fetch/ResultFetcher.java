package app.task.fetch;

import Y5.z_2;

import java.util.List;

import l6.l_2;

import task.FetchTask;

import exceptions.FetchException;

/**
 * Both methods take the same FetchRequest; only fetch declares FetchException.
 */
public interface ResultFetcher<T> {
    List<T> fetch(FetchRequest fetchRequest) throws FetchException;
    FetchTask fetchAsync(FetchRequest fetchRequest, l_2<? super List<? extends T>, z_2> callback);
}
