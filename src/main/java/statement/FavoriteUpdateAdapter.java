package statement;

import androidx.room.SharedSQLiteStatement;

import officedocument.viewer.word.docs.editor.DataBase.WordDataBase_Impl;

/** Sets a row's favourite flag, matched by its path: WordDao_Impl keeps it as setFavoriteAdapter. */
public final class FavoriteUpdateAdapter extends SharedSQLiteStatement {
    public FavoriteUpdateAdapter(WordDataBase_Impl database, int kind) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE word_database_table SET is_fav = ? WHERE file_path = ?";
    }
}
