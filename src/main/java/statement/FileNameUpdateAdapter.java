package statement;

import androidx.room.SharedSQLiteStatement;

import officedocument.viewer.word.docs.editor.DataBase.WordDataBase_Impl;

/** Sets a row's file name, matched by its path: WordDao_Impl keeps it as updateFileNameAdapter. */
public final class FileNameUpdateAdapter extends SharedSQLiteStatement {
    public FileNameUpdateAdapter(WordDataBase_Impl database, int kind) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE word_database_table SET file_name = ? WHERE file_path = ?";
    }
}
