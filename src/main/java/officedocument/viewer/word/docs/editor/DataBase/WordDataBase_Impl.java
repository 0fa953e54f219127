/*
 * Builds and serves a Room database with a single table of document records. createOpenHelper
 * wires a RoomOpenHelper whose delegate creates the schema at version 1, checks an existing file
 * against the expected columns, and on open records the connection and starts invalidation
 * tracking before user callbacks run. clearAllTables and createInvalidationTracker both act on
 * that one table. No auto-migrations or type converters are declared, and wordDao hands out one
 * lazily built DAO shared by all callers.
 */
package officedocument.viewer.word.docs.editor.DataBase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.word.db.WordDao;
import app.word.db.WordDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class WordDataBase_Impl extends WordDataBase {
    /**
     * Volatile so that the unlocked first check in wordDao sees a fully built instance published
     * by another thread.
     */
    private volatile WordDao_Impl _wordDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version stored in the file; the first string after the delegate must
        // equal the identity hash that createAllTables writes, or RoomOpenHelper treats the file
        // as a different schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Ten NOT NULL columns; names, types and nullability here must match
                // onValidateSchema exactly, or a freshly created file would fail its own
                // validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `word_database_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_name` TEXT NOT NULL, `file_path` TEXT NOT NULL, `added_time` INTEGER NOT NULL, `modified_time` INTEGER NOT NULL, `file_size` REAL NOT NULL, `is_fav` INTEGER NOT NULL, `is_recent` INTEGER NOT NULL, `view_time` INTEGER NOT NULL, `is_checked` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single identity row, so running creation again
                // overwrites rather than duplicates it.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f35f54a3c803c5c33155f562b8a4e2b3')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the data table is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `word_database_table`");
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored and the tracker initialised before user onOpen
                // callbacks, so those callbacks can already query and be observed.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops full-text-search sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives name, declared type, not-null flag and primary-key position;
                // only id has position 1, every other column 0.
                HashMap<String, TableInfo.Column> _columnsWordDatabaseTable = new HashMap<String, TableInfo.Column>(10);
                _columnsWordDatabaseTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWordDatabaseTable.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
                _columnsWordDatabaseTable.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
                _columnsWordDatabaseTable.put("added_time", new TableInfo.Column("added_time", "INTEGER", true, 0, null, 1));
                _columnsWordDatabaseTable.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", true, 0, null, 1));
                _columnsWordDatabaseTable.put("file_size", new TableInfo.Column("file_size", "REAL", true, 0, null, 1));
                _columnsWordDatabaseTable.put("is_fav", new TableInfo.Column("is_fav", "INTEGER", true, 0, null, 1));
                _columnsWordDatabaseTable.put("is_recent", new TableInfo.Column("is_recent", "INTEGER", true, 0, null, 1));
                _columnsWordDatabaseTable.put("view_time", new TableInfo.Column("view_time", "INTEGER", true, 0, null, 1));
                _columnsWordDatabaseTable.put("is_checked", new TableInfo.Column("is_checked", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWordDatabaseTable = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesWordDatabaseTable = new HashSet<TableInfo.Index>(0);
                TableInfo _infoWordDatabaseTable = new TableInfo("word_database_table", _columnsWordDatabaseTable, _foreignKeysWordDatabaseTable, _indicesWordDatabaseTable);
                // Reads the table as it exists in the file; for example, a file lacking is_checked
                // compares unequal, and the result carries both descriptions so opening fails with
                // a readable diff.
                TableInfo _existingWordDatabaseTable = TableInfo.read(_db, "word_database_table");
                if (!_infoWordDatabaseTable.equals(_existingWordDatabaseTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "word_database_table(officedocument.viewer.word.docs.editor.AllObjects.WordObject).\n Expected:\n" + _infoWordDatabaseTable + "\n Found:\n" + _existingWordDatabaseTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f35f54a3c803c5c33155f562b8a4e2b3", "f401036050e9ed2555544f9a3ab759bd");
        // configuration.name picks the database file; the factory supplied to the builder creates
        // the actual helper around this callback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(configuration.context, configuration.name, _openCallback, false, false);
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Empties the one table inside a transaction.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // The transaction is begun through the database object rather than _db, so Room's own
            // transaction handling, including invalidation, applies.
            beginTransaction();
            // An unconditional DELETE empties rows but does not reset the AUTOINCREMENT counter,
            // so ids of new rows continue above those deleted.
            _db.execSQL("DELETE FROM `word_database_table`");
            setTransactionSuccessful();
        } finally {
            // Runs even if the DELETE throws; since setTransactionSuccessful was then never
            // reached, the delete is rolled back.
            endTransaction();
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // With no shadow tables or views, observers are notified only for writes to
        // word_database_table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "word_database_table");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations exist, so every version change needs migrations supplied to the
        // builder.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters.
        _typeConvertersMap.put(WordDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public WordDao wordDao() {
        // Fast path with no lock once the DAO exists.
        if (_wordDao != null) {
            return _wordDao;
        } else {
            synchronized(this) {
                // Checked again under the lock so that two threads racing past the first check
                // still create only one WordDao_Impl.
                if(_wordDao == null) {
                    _wordDao = new WordDao_Impl(this);
                }
                return _wordDao;
            }
        }
    }
}
