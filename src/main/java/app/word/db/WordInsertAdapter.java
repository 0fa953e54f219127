/*
 * Supplies the insert statement for word_database_table and binds every DocumentItem field into it
 * in column order. Null text fields are bound as NULL, and booleans are stored as 1 or 0.
 */
package app.word.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import model.DocumentItem;

public final class WordInsertAdapter extends EntityInsertionAdapter<Object> {
    public WordInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an item with id 0 is inserted with no
        // explicit id, while id 7 is inserted as 7. OR ABORT makes a constraint conflict throw.
        return "INSERT OR ABORT INTO `word_database_table` (`id`,`file_name`,`file_path`,`added_time`,`modified_time`,`file_size`,`is_fav`,`is_recent`,`view_time`,`is_checked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        DocumentItem entity = (DocumentItem) item;
        // Parameter numbers follow the column list in createQuery, so adding or moving a column
        // means renumbering every bind after it.
        statement.bindLong(1, entity.id);
        String fileName = entity.fileName;
        if (fileName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, fileName);
        }
        String filePath = entity.filePath;
        if (filePath == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, filePath);
        }
        statement.bindLong(4, entity.addedTime);
        statement.bindLong(5, entity.modifiedTime);
        statement.bindDouble(6, entity.fileSize);
        statement.bindLong(7, entity.isFav ? 1L : 0L);
        statement.bindLong(8, entity.isRecent ? 1L : 0L);
        statement.bindLong(9, entity.viewTime);
        statement.bindLong(10, entity.isChecked ? 1L : 0L);
    }
}
