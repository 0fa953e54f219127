package statement;

import androidx.room.SharedSQLiteStatement;

import officedocument.viewer.word.docs.editor.DataBase.WordDataBase_Impl;

/** Sets a row's checked flag, matched by its path; WordDao_Impl creates it and never runs it. */
public final class CheckedUpdateAdapter extends SharedSQLiteStatement {
    public CheckedUpdateAdapter(WordDataBase_Impl database, int kind) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE word_database_table SET is_checked = ? WHERE file_path = ?";
    }
}
