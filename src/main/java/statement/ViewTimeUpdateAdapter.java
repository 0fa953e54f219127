package statement;

import androidx.room.SharedSQLiteStatement;

import officedocument.viewer.word.docs.editor.DataBase.WordDataBase_Impl;

/** Sets a row's view time, matched by its path: WordDao_Impl keeps it as updateViewTimeAdapter. */
public final class ViewTimeUpdateAdapter extends SharedSQLiteStatement {
    public ViewTimeUpdateAdapter(WordDataBase_Impl database, int kind) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE word_database_table SET view_time = ? WHERE file_path = ?";
    }
}
