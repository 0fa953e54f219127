package app.word.db;

import A5.F_2;

import statement.FileNameUpdateAdapter;
import statement.FilePathUpdateAdapter;
import statement.ViewTimeUpdateAdapter;
import statement.FavoriteUpdateAdapter;
import statement.RecentUpdateAdapter;
import statement.SetupAdapter;

import android.database.Cursor;

import java.util.ArrayList;

import officedocument.viewer.word.docs.editor.DataBase.WordDataBase_Impl;

import u0.l_2;

import y0.f_2;

import model.DocumentItem;

import com.google.android.play.core.appupdate.d_2;

/**
 * updateFilePath uses updateFileNameAdapter, updateFileName uses updateFilePathAdapter,
 * updateViewTime uses updateViewTimeAdapter, setFavorite uses setFavoriteAdapter and setRecent
 * uses setRecentAdapter.
 */
public final class WordDao_Impl implements WordDao {
    public final FileNameUpdateAdapter updateViewTimeAdapter;
    public final ViewTimeUpdateAdapter updateFilePathAdapter;
    public final FavoriteUpdateAdapter setRecentAdapter;
    public final WordDataBase_Impl __db;
    public final WordInsertAdapter __insertAdapterOfDocumentItem;
    public final WordDeleteAdapter __deleteAdapterOfDocumentItem;
    public final RecentUpdateAdapter setFavoriteAdapter;
    public final FilePathUpdateAdapter updateFileNameAdapter;

    public WordDao_Impl(WordDataBase_Impl database) {
        this.__db = database;
        this.__insertAdapterOfDocumentItem = new WordInsertAdapter(database);
        this.__deleteAdapterOfDocumentItem = new WordDeleteAdapter(database);
        this.updateFileNameAdapter = new FilePathUpdateAdapter(database, 1);
        this.updateFilePathAdapter = new ViewTimeUpdateAdapter(database, 2);
        // Created but never kept or run by this DAO.
        new SetupAdapter(database, 2);
        this.updateViewTimeAdapter = new FileNameUpdateAdapter(database, 2);
        this.setFavoriteAdapter = new RecentUpdateAdapter(database, 3);
        this.setRecentAdapter = new FavoriteUpdateAdapter(database, 4);
    }

    @Override
    public final void insertWord(DocumentItem documentItem) {
        // Every write uses the same shape: c() before the try, n() only after the work succeeds,
        // and j() in finally so it runs on any exception.
        this.__db.b();
        this.__db.c();
        try {
            this.__insertAdapterOfDocumentItem.f(documentItem);
            this.__db.n();
        } finally {
            this.__db.j();
        }
    }

    @Override
    public final ArrayList getRecent() {
        // LIKE compares as text, so only rows whose is_recent reads as 1 match. Newest view_time
        // comes first.
        l_2 _statement = l_2.e(1, "SELECT * FROM word_database_table WHERE is_recent LIKE ? ORDER BY view_time DESC");
        _statement.a0(1, 1);
        this.__db.b();
        Cursor cursor = F_2.z(this.__db, _statement, false);
        try {
            int _cursorIndexOfId = d_2.p(cursor, "id");
            int _cursorIndexOfFileName = d_2.p(cursor, "file_name");
            int _cursorIndexOfFilePath = d_2.p(cursor, "file_path");
            int _cursorIndexOfAddedTime = d_2.p(cursor, "added_time");
            int _cursorIndexOfModifiedTime = d_2.p(cursor, "modified_time");
            int _cursorIndexOfFileSize = d_2.p(cursor, "file_size");
            int _cursorIndexOfIsFav = d_2.p(cursor, "is_fav");
            int _cursorIndexOfIsRecent = d_2.p(cursor, "is_recent");
            int _cursorIndexOfViewTime = d_2.p(cursor, "view_time");
            int _cursorIndexOfIsChecked = d_2.p(cursor, "is_checked");
            // The list is sized from the row count. No matching rows gives an empty list, never
            // null.
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Any non-zero flag reads as true, which matches the 1 or 0 that the insert
                // adapter writes.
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
            // Both calls run on every exit, including a throw while rows are being mapped.
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public final DocumentItem findByPath(String path) {
        // file_Path resolves to file_path because SQLite column names ignore case. LIKE treats %
        // and _ in the path as wildcards and ignores ASCII case.
        l_2 _statement = l_2.e(1, "SELECT * FROM word_database_table WHERE file_Path LIKE ?");
        // With a null path, LIKE yields NULL, so no row matches and the method returns null.
        if (path == null) {
            _statement.i0(1);
        } else {
            _statement.X(1, path);
        }
        this.__db.b();
        Cursor cursor = F_2.z(this.__db, _statement, false);
        try {
            int _cursorIndexOfId = d_2.p(cursor, "id");
            int _cursorIndexOfFileName = d_2.p(cursor, "file_name");
            int _cursorIndexOfFilePath = d_2.p(cursor, "file_path");
            int _cursorIndexOfAddedTime = d_2.p(cursor, "added_time");
            int _cursorIndexOfModifiedTime = d_2.p(cursor, "modified_time");
            int _cursorIndexOfFileSize = d_2.p(cursor, "file_size");
            int _cursorIndexOfIsFav = d_2.p(cursor, "is_fav");
            int _cursorIndexOfIsRecent = d_2.p(cursor, "is_recent");
            int _cursorIndexOfViewTime = d_2.p(cursor, "view_time");
            int _cursorIndexOfIsChecked = d_2.p(cursor, "is_checked");
            DocumentItem documentItem = null;
            // Only the first match is mapped, and further matches are ignored. When nothing
            // matches, the result is null.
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
        // This uses the same text match as getRecent, so is_fav must read as 1. With no ORDER BY,
        // row order is not fixed.
        l_2 _statement = l_2.e(1, "SELECT * FROM word_database_table WHERE is_fav LIKE ?");
        _statement.a0(1, 1);
        this.__db.b();
        Cursor cursor = F_2.z(this.__db, _statement, false);
        try {
            int _cursorIndexOfId = d_2.p(cursor, "id");
            int _cursorIndexOfFileName = d_2.p(cursor, "file_name");
            int _cursorIndexOfFilePath = d_2.p(cursor, "file_path");
            int _cursorIndexOfAddedTime = d_2.p(cursor, "added_time");
            int _cursorIndexOfModifiedTime = d_2.p(cursor, "modified_time");
            int _cursorIndexOfFileSize = d_2.p(cursor, "file_size");
            int _cursorIndexOfIsFav = d_2.p(cursor, "is_fav");
            int _cursorIndexOfIsRecent = d_2.p(cursor, "is_recent");
            int _cursorIndexOfViewTime = d_2.p(cursor, "view_time");
            int _cursorIndexOfIsChecked = d_2.p(cursor, "is_checked");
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
        this.__db.b();
        this.__db.c();
        try {
            // One statement is reused for every item. It is handed back in the finally block even
            // if a delete throws.
            f_2 statement = this.__deleteAdapterOfDocumentItem.a();
            try {
                // An empty list runs no delete but still reaches n(). A null list throws here, and
                // j() still runs.
                for (Object item : items) {
                    this.__deleteAdapterOfDocumentItem.e(statement, item);
                    statement.x();
                }
            } finally {
                this.__deleteAdapterOfDocumentItem.d(statement);
            }
            this.__db.n();
        } finally {
            this.__db.j();
        }
    }

    @Override
    public final void deleteWord(DocumentItem documentItem) {
        // This follows the same statement handling as deleteAll, for a single item matched by id.
        this.__db.b();
        this.__db.c();
        try {
            f_2 statement = this.__deleteAdapterOfDocumentItem.a();
            try {
                this.__deleteAdapterOfDocumentItem.e(statement, documentItem);
                statement.x();
            } finally {
                this.__deleteAdapterOfDocumentItem.d(statement);
            }
            this.__db.n();
        } finally {
            this.__db.j();
        }
    }

    @Override
    public final void setFavorite(String path, boolean favorite) {
        this.__db.b();
        // The statement is bound before c(). Parameter 1 is the flag as 1 or 0, and parameter 2 is
        // the path.
        f_2 statement = this.setFavoriteAdapter.a();
        statement.a0(1, favorite ? 1L : 0L);
        if (path == null) {
            statement.i0(2);
        } else {
            statement.X(2, path);
        }
        this.__db.c();
        try {
            statement.x();
            this.__db.n();
        } finally {
            // j() runs before the statement is handed back, on both success and failure.
            this.__db.j();
            this.setFavoriteAdapter.d(statement);
        }
    }

    @Override
    public final void setRecent(String path, boolean recent) {
        this.__db.b();
        // This binds the same way as setFavorite: flag as parameter 1, path as parameter 2.
        f_2 statement = this.setRecentAdapter.a();
        statement.a0(1, recent ? 1L : 0L);
        if (path == null) {
            statement.i0(2);
        } else {
            statement.X(2, path);
        }
        this.__db.c();
        try {
            statement.x();
            this.__db.n();
        } finally {
            this.__db.j();
            this.setRecentAdapter.d(statement);
        }
    }

    @Override
    public final void updateFilePath(String path, String newPath) {
        this.__db.b();
        // Parameter 1 is the new path, and parameter 2 is the current path that selects the row.
        f_2 statement = this.updateFileNameAdapter.a();
        if (newPath == null) {
            statement.i0(1);
        } else {
            statement.X(1, newPath);
        }
        if (path == null) {
            statement.i0(2);
        } else {
            statement.X(2, path);
        }
        this.__db.c();
        try {
            statement.x();
            this.__db.n();
        } finally {
            this.__db.j();
            this.updateFileNameAdapter.d(statement);
        }
    }

    @Override
    public final void updateViewTime(long viewTime, String path) {
        this.__db.b();
        f_2 statement = this.updateViewTimeAdapter.a();
        statement.a0(1, viewTime);
        if (path == null) {
            statement.i0(2);
        } else {
            statement.X(2, path);
        }
        this.__db.c();
        try {
            statement.x();
            this.__db.n();
        } finally {
            this.__db.j();
            this.updateViewTimeAdapter.d(statement);
        }
    }

    @Override
    public final void updateFileName(String path, String newName) {
        this.__db.b();
        // Parameter 1 is the new name, and parameter 2 is the current path that selects the row.
        f_2 statement = this.updateFilePathAdapter.a();
        if (newName == null) {
            statement.i0(1);
        } else {
            statement.X(1, newName);
        }
        if (path == null) {
            statement.i0(2);
        } else {
            statement.X(2, path);
        }
        this.__db.c();
        try {
            statement.x();
            this.__db.n();
        } finally {
            this.__db.j();
            this.updateFilePathAdapter.d(statement);
        }
    }
}
