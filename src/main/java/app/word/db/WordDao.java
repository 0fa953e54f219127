/*
 * Declares the stored-document operations: insert, delete one or many, look up by path, list
 * recent or favorite items, and change a flag, view time, name or path for a given path.
 */
package app.word.db;

import java.util.ArrayList;

import model.DocumentItem;

public interface WordDao {
    void insertWord(DocumentItem documentItem);

    ArrayList getRecent();

    DocumentItem findByPath(String path);

    ArrayList getFavorites();

    void deleteAll(ArrayList items);

    void deleteWord(DocumentItem documentItem);

    void setRecent(String path, boolean recent);

    void setFavorite(String path, boolean favorite);

    void updateViewTime(long viewTime, String path);

    void updateFileName(String path, String newName);

    void updateFilePath(String path, String newPath);
}
