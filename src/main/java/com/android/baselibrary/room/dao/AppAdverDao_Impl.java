/*
 * Implements AppAdverDao by mapping AppConfigInfo objects to and from the flat AppConfigInfo
 * table. The constructor prepares three statement adapters on the shared RoomDatabase. Insert and
 * update bind every column, spreading the nested AppVersion over columns 9 to 13 and SplashBean
 * over 14 and 15, while delete binds only id. Each write method wraps its adapter call in one
 * transaction, and getCurrAppConfig reads a row back and rebuilds the nested objects.
 */
package com.android.baselibrary.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.baselibrary.bean.user.AppConfigInfo;
import com.android.baselibrary.bean.user.AppVersion;
import com.android.baselibrary.bean.user.SplashBean;

public final class AppAdverDao_Impl implements AppAdverDao {
    /**
     * The database whose transactions and connection every method uses; the same instance is
     * passed to each adapter.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused; the statement is bound and run once per element of
     * the varargs array.
     */
    private final EntityInsertionAdapter<AppConfigInfo> __insertionAdapterOfAppConfigInfo;

    private final EntityDeletionOrUpdateAdapter<AppConfigInfo> __deletionAdapterOfAppConfigInfo;

    private final EntityDeletionOrUpdateAdapter<AppConfigInfo> __updateAdapterOfAppConfigInfo;

    public AppAdverDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppConfigInfo = new EntityInsertionAdapter<AppConfigInfo>(__db) {
            @Override
            public String createQuery() {
                // The placeholder order is the column order, so bind must fill parameters 1 to 15
                // in exactly this sequence.
                return "INSERT OR REPLACE INTO `AppConfigInfo` (`id`,`is_circle`,`is_video`,`is_enable`,`about_url`,`roul_url`,`link_url`,`default_theme`,`force_update`,`update_desc`,`version_code`,`version_name`,`apk_url`,`splash_img`,`splash_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppConfigInfo value) {
                // The four int fields go straight in since their columns are NOT NULL, while each
                // String field is stored as SQL NULL when it is null.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getIs_circle());
                stmt.bindLong(3, value.getIs_video());
                stmt.bindLong(4, value.getIs_enable());
                if (value.getAbout_url() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAbout_url());
                }
                if (value.getRoul_url() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRoul_url());
                }
                if (value.getLink_url() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLink_url());
                }
                if (value.getDefault_theme() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDefault_theme());
                }
                // A null appversion stores NULL in all five of its columns, and the read side
                // turns five NULLs back into a null AppVersion. A non-null AppVersion always
                // writes force_update and version_code as numbers, so it never reads back as null.
                final AppVersion _tmpAppversion = value.getAppversion();
                if (_tmpAppversion != null) {
                    stmt.bindLong(9, _tmpAppversion.getForce_update());
                    if (_tmpAppversion.getUpdate_desc() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpAppversion.getUpdate_desc());
                    }
                    stmt.bindLong(11, _tmpAppversion.getVersion_code());
                    if (_tmpAppversion.getVersion_name() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpAppversion.getVersion_name());
                    }
                    if (_tmpAppversion.getApk_url() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpAppversion.getApk_url());
                    }
                } else {
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
                // A null splash stores NULL in columns 14 and 15. A SplashBean whose image and URL
                // are both null is stored the same way, so it reads back as a null splash rather
                // than an empty bean.
                final SplashBean _tmpSplash = value.getSplash();
                if (_tmpSplash != null) {
                    if (_tmpSplash.getSplash_img() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpSplash.getSplash_img());
                    }
                    if (_tmpSplash.getSplash_url() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpSplash.getSplash_url());
                    }
                } else {
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                }
            }
        };
        this.__deletionAdapterOfAppConfigInfo = new EntityDeletionOrUpdateAdapter<AppConfigInfo>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key is bound, so the other fields of an object passed to delete
                // play no part; a row is removed only when its id matches.
                return "DELETE FROM `AppConfigInfo` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppConfigInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfAppConfigInfo = new EntityDeletionOrUpdateAdapter<AppConfigInfo>(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 rewrites id and parameter 16 selects the row. An object whose id has
                // no row changes nothing, unlike insert, which would add it.
                return "UPDATE OR ABORT `AppConfigInfo` SET `id` = ?,`is_circle` = ?,`is_video` = ?,`is_enable` = ?,`about_url` = ?,`roul_url` = ?,`link_url` = ?,`default_theme` = ?,`force_update` = ?,`update_desc` = ?,`version_code` = ?,`version_name` = ?,`apk_url` = ?,`splash_img` = ?,`splash_url` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppConfigInfo value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getIs_circle());
                stmt.bindLong(3, value.getIs_video());
                stmt.bindLong(4, value.getIs_enable());
                if (value.getAbout_url() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAbout_url());
                }
                if (value.getRoul_url() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRoul_url());
                }
                if (value.getLink_url() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLink_url());
                }
                if (value.getDefault_theme() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDefault_theme());
                }
                final AppVersion _tmpAppversion = value.getAppversion();
                if (_tmpAppversion != null) {
                    stmt.bindLong(9, _tmpAppversion.getForce_update());
                    if (_tmpAppversion.getUpdate_desc() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpAppversion.getUpdate_desc());
                    }
                    stmt.bindLong(11, _tmpAppversion.getVersion_code());
                    if (_tmpAppversion.getVersion_name() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpAppversion.getVersion_name());
                    }
                    if (_tmpAppversion.getApk_url() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpAppversion.getApk_url());
                    }
                } else {
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
                final SplashBean _tmpSplash = value.getSplash();
                if (_tmpSplash != null) {
                    if (_tmpSplash.getSplash_img() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpSplash.getSplash_img());
                    }
                    if (_tmpSplash.getSplash_url() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpSplash.getSplash_url());
                    }
                } else {
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                }
                // The WHERE value is the same id bound at position 1, so an update never moves a
                // row to a different id.
                stmt.bindLong(16, value.getId());
            }
        };
    }

    @Override
    public void insert(AppConfigInfo... appConfigInfo) {
        __db.assertNotSuspendingTransaction();
        // If the adapter throws, the transaction ends without setTransactionSuccessful and is
        // rolled back, so no row of the batch is written.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAppConfigInfo.insert(appConfigInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(AppConfigInfo... appConfigInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the delete once per element; an id with no matching row is passed over without
            // error.
            __deletionAdapterOfAppConfigInfo.handleMultiple(appConfigInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(AppConfigInfo... appConfigInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfAppConfigInfo.handleMultiple(appConfigInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public AppConfigInfo getCurrAppConfig(int id) {
        final String _sql = "SELECT * FROM AppConfigInfo WHERE id =? LIMIT 1";
        // Takes a pooled statement with one argument slot, which must be handed back through
        // release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up by name once, before any row is read. getColumnIndexOrThrow
            // fails if a column is missing, so a table out of line with this code errors here
            // rather than mapping values to the wrong fields.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsCircle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_circle");
            final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enable");
            final int _cursorIndexOfAboutUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "about_url");
            final int _cursorIndexOfRoulUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "roul_url");
            final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
            final int _cursorIndexOfDefaultTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "default_theme");
            final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "force_update");
            final int _cursorIndexOfUpdateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "update_desc");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
            final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_url");
            final int _cursorIndexOfSplashImg = CursorUtil.getColumnIndexOrThrow(_cursor, "splash_img");
            final int _cursorIndexOfSplashUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "splash_url");
            final AppConfigInfo _result;
            // LIMIT 1 returns at most one row; an id with no row yields null, not an empty object.
            if(_cursor.moveToFirst()) {
                final AppVersion _tmpAppversion;
                // AppVersion is built unless all five of its columns are NULL, so a partly NULL
                // group still produces an object. For example, a row with version_code 12 and the
                // other four NULL gives an AppVersion, while a row written from a null appversion
                // gives null.
                if (! (_cursor.isNull(_cursorIndexOfForceUpdate) && _cursor.isNull(_cursorIndexOfUpdateDesc) && _cursor.isNull(_cursorIndexOfVersionCode) && _cursor.isNull(_cursorIndexOfVersionName) && _cursor.isNull(_cursorIndexOfApkUrl))) {
                    final int _tmpForce_update;
                    _tmpForce_update = _cursor.getInt(_cursorIndexOfForceUpdate);
                    final String _tmpUpdate_desc;
                    _tmpUpdate_desc = _cursor.getString(_cursorIndexOfUpdateDesc);
                    final int _tmpVersion_code;
                    _tmpVersion_code = _cursor.getInt(_cursorIndexOfVersionCode);
                    final String _tmpVersion_name;
                    _tmpVersion_name = _cursor.getString(_cursorIndexOfVersionName);
                    final String _tmpApk_url;
                    _tmpApk_url = _cursor.getString(_cursorIndexOfApkUrl);
                    _tmpAppversion = new AppVersion(_tmpForce_update,_tmpUpdate_desc,_tmpVersion_code,_tmpVersion_name,_tmpApk_url);
                } else  {
                    _tmpAppversion = null;
                }
                final SplashBean _tmpSplash;
                // The same rule applies to splash: if either column is non-null, a SplashBean is
                // created and filled through its setters, and if both are NULL, splash stays null.
                if (! (_cursor.isNull(_cursorIndexOfSplashImg) && _cursor.isNull(_cursorIndexOfSplashUrl))) {
                    _tmpSplash = new SplashBean();
                    final String _tmpSplash_img;
                    _tmpSplash_img = _cursor.getString(_cursorIndexOfSplashImg);
                    _tmpSplash.setSplash_img(_tmpSplash_img);
                    final String _tmpSplash_url;
                    _tmpSplash_url = _cursor.getString(_cursorIndexOfSplashUrl);
                    _tmpSplash.setSplash_url(_tmpSplash_url);
                } else  {
                    _tmpSplash = null;
                }
                // The flat fields are set after the nested objects are ready; the four int columns
                // are NOT NULL, so getInt reads stored values for them.
                _result = new AppConfigInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpIs_circle;
                _tmpIs_circle = _cursor.getInt(_cursorIndexOfIsCircle);
                _result.setIs_circle(_tmpIs_circle);
                final int _tmpIs_video;
                _tmpIs_video = _cursor.getInt(_cursorIndexOfIsVideo);
                _result.setIs_video(_tmpIs_video);
                final int _tmpIs_enable;
                _tmpIs_enable = _cursor.getInt(_cursorIndexOfIsEnable);
                _result.setIs_enable(_tmpIs_enable);
                final String _tmpAbout_url;
                _tmpAbout_url = _cursor.getString(_cursorIndexOfAboutUrl);
                _result.setAbout_url(_tmpAbout_url);
                final String _tmpRoul_url;
                _tmpRoul_url = _cursor.getString(_cursorIndexOfRoulUrl);
                _result.setRoul_url(_tmpRoul_url);
                final String _tmpLink_url;
                _tmpLink_url = _cursor.getString(_cursorIndexOfLinkUrl);
                _result.setLink_url(_tmpLink_url);
                final String _tmpDefault_theme;
                _tmpDefault_theme = _cursor.getString(_cursorIndexOfDefaultTheme);
                _result.setDefault_theme(_tmpDefault_theme);
                _result.setAppversion(_tmpAppversion);
                _result.setSplash(_tmpSplash);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both run in finally, so the cursor and the pooled statement are freed even when a
            // column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
