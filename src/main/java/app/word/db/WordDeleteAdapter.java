package app.word.db;

import u0.d_2;
import u0.j_2;

import y0.f_2;

import model.DocumentItem;

public final class WordDeleteAdapter extends d_2 {
    public WordDeleteAdapter(j_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Rows are matched by id only, so other fields of the item are ignored.
        return "DELETE FROM `word_database_table` WHERE `id` = ?";
    }

    @Override
    public final void e(f_2 statement, Object item) {
        statement.a0(1, ((DocumentItem) item).id);
    }
}
