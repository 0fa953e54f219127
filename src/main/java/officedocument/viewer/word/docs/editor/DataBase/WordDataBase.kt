package officedocument.viewer.word.docs.editor.DataBase

import android.content.Context

import app.word.db.WordDao

import androidx.room.Room
import androidx.room.RoomDatabase

abstract class WordDataBase : RoomDatabase() {
    abstract fun wordDao(): WordDao

    companion object {
        @Volatile
        private var INSTANCE: WordDataBase? = null

        // Returns the shared database instance, building it on first use
        fun getDatabase(context: Context): WordDataBase {
            // Later calls reuse the stored instance instead of building another database.
            if (INSTANCE == null) {
                synchronized(this) {
                    // Checked again: another thread may have built it while this one waited
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context,
                        WordDataBase::class.java,
                        "word_database" // Name of the database file
                    ).build()
                }
            }
            return INSTANCE!!
        }
    }
}
