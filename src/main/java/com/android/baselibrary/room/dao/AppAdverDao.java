/*
 * Declares the operations on AppConfigInfo rows: batch insert, delete and update, plus a lookup by
 * id.
 */
package com.android.baselibrary.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.android.baselibrary.bean.user.AppConfigInfo;

@Dao
public interface AppAdverDao {
    /**
     * REPLACE makes an insert whose id already exists overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(AppConfigInfo... appConfigInfo);

    @Delete
    public void delete(AppConfigInfo... appConfigInfo);

    @Update
    public void update(AppConfigInfo... appConfigInfo);

    @Query("SELECT * FROM AppConfigInfo WHERE id =:id LIMIT 1")
    public AppConfigInfo getCurrAppConfig(int id);
}
