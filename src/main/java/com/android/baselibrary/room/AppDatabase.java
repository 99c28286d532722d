/*
 * Provides the app's single Room database through a double-checked lazy singleton that holds the
 * application context. The first call to getInstance fixes both the context and the executor, and
 * later calls return the same instance and ignore their arguments. getCurrAppAdver gives the DAO
 * for the AppConfigInfo table.
 */
package com.android.baselibrary.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.android.baselibrary.base.AppExecutors;
import com.android.baselibrary.bean.user.AppConfigInfo;
import com.android.baselibrary.room.dao.AppAdverDao;

/**
 * 本地数据库 gajipro.db
 * <p>
 * 实现类 AppDatabase_Impl / AppAdverDao_Impl 已随源码提交(Room 2.2 生成的代码)，
 * 构建时不运行注解处理器，下面的 @Database 注解只用于说明表结构。
 */
@Database(entities = AppConfigInfo.class, version = 2)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "gajipro.db";

    /**
     * Volatile, so a thread that sees a non-null reference also sees the fully built database.
     */
    private static volatile AppDatabase sInstance;

    /**
     * App 配置(表 AppConfigInfo)
     */
    public abstract AppAdverDao getCurrAppAdver();

    /**
     * 单例
     *
     * @param context   上下文
     * @param executors 线程池，数据库读写在 diskIO 中进行
     */
    public static AppDatabase getInstance(Context context, AppExecutors executors) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // The application context is used so the singleton never holds an Activity.
                    sInstance = buildDatabase(context.getApplicationContext(), executors);
                }
            }
        }
        return sInstance;
    }

    private static AppDatabase buildDatabase(Context appContext, AppExecutors executors) {
        // Destructive fallback drops and recreates the tables on a version change with no
        // migration, so stored rows are lost.
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                //只保存服务端下发的配置，版本变化时重建即可
                .fallbackToDestructiveMigration();
        // With null executors, Room keeps its default query executor.
        if (executors != null) {
            builder.setQueryExecutor(executors.diskIO());
        }
        return builder.build();
    }
}
