/*
 * Stores document items with Room in word_database_table. Reads run a pooled RoomSQLiteQuery and
 * map each cursor row to a DocumentItem. Writes go through statement adapters built once in the
 * constructor: the entity adapters read fields from the DocumentItem itself, and the per-column
 * updates bind a value and a path into their adapter's statement. Every method first calls
 * assertNotSuspendingTransaction, and every write runs in its own transaction, so a failing write
 * leaves the table unchanged.
 */
package app.word.db;

import androidx.room.util.DBUtil;

import statement.FileNameUpdateAdapter;
import statement.FilePathUpdateAdapter;
import statement.ViewTimeUpdateAdapter;
import statement.FavoriteUpdateAdapter;
import statement.RecentUpdateAdapter;
import statement.CheckedUpdateAdapter;

import android.database.Cursor;

import java.util.ArrayList;

import officedocument.viewer.word.docs.editor.DataBase.WordDataBase_Impl;

import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import model.DocumentItem;

import androidx.room.util.CursorUtil;

public final class WordDao_Impl implements WordDao {
    /**
     * The update adapters hand out a statement through acquire() and take it back through
     * release(), and each method here pairs the two in a finally block.
     */
    public final ViewTimeUpdateAdapter updateViewTimeAdapter;
    public final FilePathUpdateAdapter updateFilePathAdapter;
    public final RecentUpdateAdapter setRecentAdapter;
    public final WordDataBase_Impl __db;
    /**
     * Entity adapters: the insert adapter binds all ten columns of a DocumentItem, and the delete
     * adapter binds only its id.
     */
    public final WordInsertAdapter __insertAdapterOfDocumentItem;
    public final WordDeleteAdapter __deleteAdapterOfDocumentItem;
    public final FavoriteUpdateAdapter setFavoriteAdapter;
    public final FileNameUpdateAdapter updateFileNameAdapter;

    /**
     * All adapters are tied to the same database instance, so their statements run inside the
     * transactions that __db opens in the methods below.
     */
    public WordDao_Impl(WordDataBase_Impl database) {
        this.__db = database;
        this.__insertAdapterOfDocumentItem = new WordInsertAdapter(database);
        this.__deleteAdapterOfDocumentItem = new WordDeleteAdapter(database);
        this.updateFileNameAdapter = new FileNameUpdateAdapter(database, 1);
        this.updateFilePathAdapter = new FilePathUpdateAdapter(database, 2);
        // Created but never kept or run by this DAO.
        new CheckedUpdateAdapter(database, 2);
        this.updateViewTimeAdapter = new ViewTimeUpdateAdapter(database, 2);
        this.setFavoriteAdapter = new FavoriteUpdateAdapter(database, 3);
        this.setRecentAdapter = new RecentUpdateAdapter(database, 4);
    }

    @Override
    public final void insertWord(DocumentItem documentItem) {
        // Every write uses the same shape: beginTransaction() before the try, setTransactionSuccessful() only after the work succeeds,
        // and endTransaction() in finally so it runs on any exception.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The insertion adapter acquires its statement, binds the item and executes it. An
            // INSERT OR ABORT conflict throws here, which skips setTransactionSuccessful, so
            // endTransaction rolls the insert back.
            this.__insertAdapterOfDocumentItem.insert(documentItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final ArrayList getRecent() {
        // LIKE against the bound integer 1 compares text forms, so it matches rows whose is_recent
        // holds 1 and leaves out rows holding 0. ORDER BY view_time DESC puts the latest view
        // first: view times 300, 100 and 200 come back as 300, 200, 100.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM word_database_table WHERE is_recent LIKE ? ORDER BY view_time DESC", 1);
        _statement.bindLong(1, 1);
        // Room throws here if the call comes from inside a coroutine-suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, _statement, false);
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // here, and the finally block still closes the cursor and releases the pooled query.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(cursor, "added_time");
            int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "modified_time");
            int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
            int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(cursor, "is_fav");
            int _cursorIndexOfIsRecent = CursorUtil.getColumnIndexOrThrow(cursor, "is_recent");
            int _cursorIndexOfViewTime = CursorUtil.getColumnIndexOrThrow(cursor, "view_time");
            int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "is_checked");
            // Capacity is preset to the row count. With no matching rows the method returns an
            // empty list, not null.
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only the two text columns are null-checked and can become null. Each boolean
                // column maps any nonzero integer to true, so an is_fav of 2 reads as true.
                result.add(new DocumentItem(
                        cursor.getInt(_cursorIndexOfId),
                        cursor.isNull(_cursorIndexOfFileName) ? null : cursor.getString(_cursorIndexOfFileName),
                        cursor.isNull(_cursorIndexOfFilePath) ? null : cursor.getString(_cursorIndexOfFilePath),
                        cursor.getLong(_cursorIndexOfAddedTime),
                        cursor.getLong(_cursorIndexOfModifiedTime),
                        cursor.getDouble(_cursorIndexOfFileSize),
                        cursor.getInt(_cursorIndexOfIsFav) != 0,
                        cursor.getInt(_cursorIndexOfIsRecent) != 0,
                        cursor.getLong(_cursorIndexOfViewTime),
                        cursor.getInt(_cursorIndexOfIsChecked) != 0));
            }
            return result;
        } finally {
            // The cursor is closed before the query returns to Room's pool through release(). The
            // query must not be used after release.
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public final DocumentItem findByPath(String path) {
        // file_Path resolves to the file_path column because SQLite identifiers ignore case. LIKE
        // treats % and _ in the path as wildcards and ignores ASCII letter case by default, so
        // more than one row can match.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM word_database_table WHERE file_Path LIKE ?", 1);
        // A null path binds SQL NULL, and LIKE against NULL is never true, so the method returns
        // null.
        if (path == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, path);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(cursor, "added_time");
            int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "modified_time");
            int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
            int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(cursor, "is_fav");
            int _cursorIndexOfIsRecent = CursorUtil.getColumnIndexOrThrow(cursor, "is_recent");
            int _cursorIndexOfViewTime = CursorUtil.getColumnIndexOrThrow(cursor, "view_time");
            int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "is_checked");
            DocumentItem documentItem = null;
            // moveToFirst keeps only the first matching row in the order SQLite returns it. With
            // no match, documentItem stays null and null is returned.
            if (cursor.moveToFirst()) {
                documentItem = new DocumentItem(
                        cursor.getInt(_cursorIndexOfId),
                        cursor.isNull(_cursorIndexOfFileName) ? null : cursor.getString(_cursorIndexOfFileName),
                        cursor.isNull(_cursorIndexOfFilePath) ? null : cursor.getString(_cursorIndexOfFilePath),
                        cursor.getLong(_cursorIndexOfAddedTime),
                        cursor.getLong(_cursorIndexOfModifiedTime),
                        cursor.getDouble(_cursorIndexOfFileSize),
                        cursor.getInt(_cursorIndexOfIsFav) != 0,
                        cursor.getInt(_cursorIndexOfIsRecent) != 0,
                        cursor.getLong(_cursorIndexOfViewTime),
                        cursor.getInt(_cursorIndexOfIsChecked) != 0);
            }
            return documentItem;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public final ArrayList getFavorites() {
        // Same filter as getRecent but on is_fav. There is no ORDER BY, so the list comes back in
        // whatever order SQLite produces.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM word_database_table WHERE is_fav LIKE ?", 1);
        _statement.bindLong(1, 1);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(cursor, "added_time");
            int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "modified_time");
            int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
            int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(cursor, "is_fav");
            int _cursorIndexOfIsRecent = CursorUtil.getColumnIndexOrThrow(cursor, "is_recent");
            int _cursorIndexOfViewTime = CursorUtil.getColumnIndexOrThrow(cursor, "view_time");
            int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "is_checked");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new DocumentItem(
                        cursor.getInt(_cursorIndexOfId),
                        cursor.isNull(_cursorIndexOfFileName) ? null : cursor.getString(_cursorIndexOfFileName),
                        cursor.isNull(_cursorIndexOfFilePath) ? null : cursor.getString(_cursorIndexOfFilePath),
                        cursor.getLong(_cursorIndexOfAddedTime),
                        cursor.getLong(_cursorIndexOfModifiedTime),
                        cursor.getDouble(_cursorIndexOfFileSize),
                        cursor.getInt(_cursorIndexOfIsFav) != 0,
                        cursor.getInt(_cursorIndexOfIsRecent) != 0,
                        cursor.getLong(_cursorIndexOfViewTime),
                        cursor.getInt(_cursorIndexOfIsChecked) != 0));
            }
            return result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void deleteAll(ArrayList items) {
        // All deletions share one transaction and one acquired statement that is rebound for each
        // item. Either every listed row is deleted or, on any exception, none are. The adapter's
        // bind casts each element to DocumentItem, so an element of any other type throws
        // ClassCastException and the whole batch rolls back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            SupportSQLiteStatement statement = this.__deleteAdapterOfDocumentItem.acquire();
            try {
                // An empty list runs no delete but still reaches setTransactionSuccessful(). A null list throws here, and
                // endTransaction() still runs.
                for (Object item : items) {
                    this.__deleteAdapterOfDocumentItem.bind(statement, item);
                    statement.executeUpdateDelete();
                }
            } finally {
                // The statement goes back to the adapter before the transaction ends, even when a
                // bind or delete throws.
                this.__deleteAdapterOfDocumentItem.release(statement);
            }
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final void deleteWord(DocumentItem documentItem) {
        // Deletes by id alone and ignores the item's path, name and flags. An id that no row has
        // deletes nothing and raises no error.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            SupportSQLiteStatement statement = this.__deleteAdapterOfDocumentItem.acquire();
            try {
                this.__deleteAdapterOfDocumentItem.bind(statement, documentItem);
                // The affected-row count from executeUpdateDelete is dropped, here and in every
                // update below, so callers cannot tell whether any row changed.
                statement.executeUpdateDelete();
            } finally {
                this.__deleteAdapterOfDocumentItem.release(statement);
            }
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final void setFavorite(String path, boolean favorite) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is bound before beginTransaction(). Parameter 1 is the flag as 1 or 0, and parameter 2 is
        // the path.
        SupportSQLiteStatement statement = this.setFavoriteAdapter.acquire();
        statement.bindLong(1, favorite ? 1L : 0L);
        if (path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, path);
        }
        // Execution and commit happen inside the transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and the update is rolled back.
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction() runs before the statement is handed back, on both success and failure.
            this.__db.endTransaction();
            this.setFavoriteAdapter.release(statement);
        }
    }

    @Override
    public final void setRecent(String path, boolean recent) {
        // Same binding order and transaction shape as setFavorite, but through the recent-flag
        // adapter. For example, recent=false binds 0 at parameter 1.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.setRecentAdapter.acquire();
        statement.bindLong(1, recent ? 1L : 0L);
        if (path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, path);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.setRecentAdapter.release(statement);
        }
    }

    @Override
    public final void updateFileName(String path, String newName) {
        this.__db.assertNotSuspendingTransaction();
        // Parameter 1 is the new file name, and parameter 2 is the current path that selects the row.
        SupportSQLiteStatement statement = this.updateFileNameAdapter.acquire();
        // Binding order reverses the argument order: newName goes first and path second. Swapping
        // the two binds would write the path as the name and select the row by the new name.
        if (newName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, newName);
        }
        if (path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, path);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.updateFileNameAdapter.release(statement);
        }
    }

    @Override
    public final void updateViewTime(long viewTime, String path) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateViewTimeAdapter.acquire();
        // Here the value comes first in both the signature and the bindings. updateViewTime(500L,
        // p) binds 500 at parameter 1 and p at parameter 2.
        statement.bindLong(1, viewTime);
        if (path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, path);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.updateViewTimeAdapter.release(statement);
        }
    }

    @Override
    public final void updateFilePath(String path, String newPath) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateFilePathAdapter.acquire();
        // As in updateFileName, the signature lists the current path first, but newPath is bound
        // at parameter 1 and path at parameter 2. updateFilePath("a", "b") binds "b" and then "a".
        if (newPath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, newPath);
        }
        if (path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, path);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.updateFilePathAdapter.release(statement);
        }
    }
}
