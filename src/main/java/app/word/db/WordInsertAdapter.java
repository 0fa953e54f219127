package app.word.db;

import u0.d_2;
import u0.j_2;

import y0.f_2;

import model.DocumentItem;

public final class WordInsertAdapter extends d_2 {
    public WordInsertAdapter(j_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // nullif stores an id of 0 as NULL, and OR ABORT makes a constraint conflict fail only
        // this statement.
        return "INSERT OR ABORT INTO `word_database_table` (`id`,`file_name`,`file_path`,`added_time`,`modified_time`,`file_size`,`is_fav`,`is_recent`,`view_time`,`is_checked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 statement, Object item) {
        // Parameters follow the column order of the INSERT above; booleans are written as 1 or 0.
        DocumentItem entity = (DocumentItem) item;
        statement.a0(1, entity.id);
        String fileName = entity.fileName;
        if (fileName == null) {
            statement.i0(2);
        } else {
            statement.X(2, fileName);
        }
        String filePath = entity.filePath;
        if (filePath == null) {
            statement.i0(3);
        } else {
            statement.X(3, filePath);
        }
        statement.a0(4, entity.addedTime);
        statement.a0(5, entity.modifiedTime);
        // fileSize goes through a different call from the other numbers and is read back with
        // getDouble.
        statement.j(6, entity.fileSize);
        statement.a0(7, entity.isFav ? 1L : 0L);
        statement.a0(8, entity.isRecent ? 1L : 0L);
        statement.a0(9, entity.viewTime);
        statement.a0(10, entity.isChecked ? 1L : 0L);
    }
}
