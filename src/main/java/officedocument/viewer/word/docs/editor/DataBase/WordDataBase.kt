package officedocument.viewer.word.docs.editor.DataBase

import android.content.Context

import app.word.db.WordDao

import u0.j_2

import w6.H_2

abstract class WordDataBase : j_2() {
    abstract fun wordDao(): WordDao

    companion object {
        private var INSTANCE: WordDataBase? = null

        // Returns the shared database instance, building it on first use
        fun getDatabase(context: Context): WordDataBase {
            // Later calls reuse the stored instance instead of building another database.
            if (INSTANCE == null) {
                synchronized(this) {
                    INSTANCE = H_2.r(
                        context,
                        WordDataBase::class.java,
                        "word_database" // Name of the database file
                    ).b()
                }
            }
            return INSTANCE!!
        }
    }
}
