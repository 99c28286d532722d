/*
 * Plain version record embedded in AppConfigInfo's table: force flag, notes, numeric version code,
 * version name and relative package path.
 */
package com.android.baselibrary.bean.user;

import androidx.room.Ignore;

/*
* App 版本信息
* */
public class AppVersion {

    //是否强制更新 0 否 1 是
    private int force_update;
    //更新说明
    private String update_desc;
    //版本号
    private int version_code;
    //版本名
    private String version_name;
    //安装包地址(相对路径)
    private String apk_url;

    @Ignore
    public AppVersion() {
    }

    /**
     * Room matches these parameter names to the column names, so renaming a parameter or field
     * without the other breaks loading.
     */
    public AppVersion(int force_update, String update_desc, int version_code, String version_name, String apk_url) {
        this.force_update = force_update;
        this.update_desc = update_desc;
        this.version_code = version_code;
        this.version_name = version_name;
        this.apk_url = apk_url;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
