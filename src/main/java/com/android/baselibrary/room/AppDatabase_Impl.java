/*
 * Builds the storage layer for a Room database that holds a single table, AppConfigInfo.
 * createOpenHelper wraps an anonymous RoomOpenHelper.Delegate that creates, drops, validates and
 * opens that schema at version 2, then hands it to the configured helper factory. The delegate's
 * onOpen stores the connection and starts the tracker from createInvalidationTracker. After that,
 * clearAllTables and getCurrAppAdver work through the same helper.
 */
package com.android.baselibrary.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.android.baselibrary.room.dao.AppAdverDao;
import com.android.baselibrary.room.dao.AppAdverDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The table is written out by hand in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables. A column or table change has to be made in all of
 * them, and the identity hash updated in both places it appears.
 */
public final class AppDatabase_Impl extends AppDatabase{
    /**
     * Set at most once, under the lock in getCurrAppAdver; volatile lets threads that read it
     * without locking see a fully built DAO.
     */
    private volatile AppAdverDao _appAdverDao;
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Besides the version 2, the two strings after the delegate are the identity hash and the
        // legacy hash; the identity hash must equal the value written into room_master_table
        // below.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs when the file is first created; only id and the three is_ flags are NOT
                // NULL, which matches the notNull flags checked in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AppConfigInfo` (`id` INTEGER NOT NULL, `is_circle` INTEGER NOT NULL, `is_video` INTEGER NOT NULL, `is_enable` INTEGER NOT NULL, `about_url` TEXT, `roul_url` TEXT, `link_url` TEXT, `default_theme` TEXT, `force_update` INTEGER, `update_desc` TEXT, `version_code` INTEGER, `version_name` TEXT, `apk_url` TEXT, `splash_img` TEXT, `splash_url` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed row id keeps exactly one hash row, which later
                // opens read to tell whether the file's schema matches this code.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e3f6b1ecb2103a387d46acd578bbe7c9')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `AppConfigInfo`");
                // Listeners are told only after the table has been dropped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Storing the connection and initialising the tracker before the user callbacks
                // run lets those callbacks already use the database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                // Each Column gives name, type, NOT NULL flag and primary-key position. So id is
                // expected as INTEGER NOT NULL at key position 1, and force_update as a nullable
                // INTEGER outside the key.
                final HashMap<String, TableInfo.Column> _columnsAppConfigInfo =
                        new HashMap<String, TableInfo.Column>(15);
                _columnsAppConfigInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("is_circle", new TableInfo.Column("is_circle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("is_enable", new TableInfo.Column("is_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("about_url", new TableInfo.Column("about_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("roul_url", new TableInfo.Column("roul_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("link_url", new TableInfo.Column("link_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("default_theme", new TableInfo.Column("default_theme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("force_update", new TableInfo.Column("force_update", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("update_desc", new TableInfo.Column("update_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("version_code", new TableInfo.Column("version_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("apk_url", new TableInfo.Column("apk_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("splash_img", new TableInfo.Column("splash_img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppConfigInfo.put("splash_url", new TableInfo.Column("splash_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppConfigInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppConfigInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppConfigInfo = new TableInfo("AppConfigInfo", _columnsAppConfigInfo, _foreignKeysAppConfigInfo, _indicesAppConfigInfo);
                final TableInfo _existingAppConfigInfo = TableInfo.read(_db, "AppConfigInfo");
                // TableInfo.equals compares columns, foreign keys and indices, and this table
                // expects none of the latter two.
                if (!_infoAppConfigInfo.equals(_existingAppConfigInfo)) {
                    // A false result makes the open fail with this text, which shows the expected
                    // and found layouts side by side so a missing or wrong migration can be
                    // diagnosed.
                    return new RoomOpenHelper.ValidationResult(false, "AppConfigInfo(com.android.baselibrary.bean.user.AppConfigInfo).\n"
                            + " Expected:\n" + _infoAppConfigInfo + "\n"
                            + " Found:\n" + _existingAppConfigInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e3f6b1ecb2103a387d46acd578bbe7c9", "b2203a88579b0979e7c8d5385f6c8f3c");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only AppConfigInfo is tracked, since there are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppConfigInfo");
    }

    @Override
    public void clearAllTables() {
        // The main thread is refused because this needs the writable database and VACUUM may
        // rewrite the whole file.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AppConfigInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction so the deletes are already committed. The FULL checkpoint
            // copies the write-ahead log into the main file, and the returned cursor is closed at
            // once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when this call was nested in an
            // outer transaction that is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AppAdverDao getCurrAppAdver() {
        // The second null check under the lock keeps two racing threads from each building a DAO;
        // every later call takes the unlocked path.
        if (_appAdverDao != null) {
            return _appAdverDao;
        } else {
            synchronized(this) {
                if(_appAdverDao == null) {
                    _appAdverDao = new AppAdverDao_Impl(this);
                }
                return _appAdverDao;
            }
        }
    }
}
