package statement;

import androidx.room.SharedSQLiteStatement;

import officedocument.viewer.word.docs.editor.DataBase.WordDataBase_Impl;

/** Moves a row to a new path, matched by its old path: WordDao_Impl keeps it as updateFilePathAdapter. */
public final class FilePathUpdateAdapter extends SharedSQLiteStatement {
    public FilePathUpdateAdapter(WordDataBase_Impl database, int kind) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE word_database_table SET file_path = ? WHERE file_path = ?";
    }
}
