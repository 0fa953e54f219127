/*
 * Builds a delete-by-id statement for word_database_table and binds only the item's id.
 */
package app.word.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import model.DocumentItem;

public final class WordDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public WordDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `word_database_table` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        // The raw Object is cast to DocumentItem, so any other type throws ClassCastException and
        // a null item throws NullPointerException.
        statement.bindLong(1, ((DocumentItem) item).id);
    }
}
