package statement;

import androidx.room.SharedSQLiteStatement;

import officedocument.viewer.word.docs.editor.DataBase.WordDataBase_Impl;

/** Sets a row's recent flag, matched by its path: WordDao_Impl keeps it as setRecentAdapter. */
public final class RecentUpdateAdapter extends SharedSQLiteStatement {
    public RecentUpdateAdapter(WordDataBase_Impl database, int kind) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE word_database_table SET is_recent = ? WHERE file_path = ?";
    }
}
