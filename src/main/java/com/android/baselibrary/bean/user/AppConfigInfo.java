/*
 * Room entity for the app configuration kept in one row: flags, links, default theme, plus version
 * and splash data flattened into the same table by @Embedded. Room reads and writes the private
 * fields through these getters and setters, so every persisted field needs both.
 */
package com.android.baselibrary.bean.user;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/*
* App 配置 /api/index/config_info，本地保存在表 AppConfigInfo(id = 1)
* 表结构见 room/AppDatabase_Impl，读写见 room/dao/AppAdverDao_Impl
* */
@Entity
public class AppConfigInfo {

    //主键
    @PrimaryKey
    private int id;
    //是否开启圈子
    private int is_circle;
    //是否开启视频
    private int is_video;
    //是否可用
    private int is_enable;
    //关于我们
    private String about_url;
    //用户隐私协议
    private String roul_url;
    //关于嘎集
    private String link_url;
    //默认主题
    private String default_theme;
    //版本信息
    @Embedded
    private AppVersion appversion;
    //启动页广告
    @Embedded
    private SplashBean splash;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The is_ flags are stored as ints, not booleans, so callers compare them with numbers.
     */
    public int getIs_circle() {
        return is_circle;
    }

    public void setIs_circle(int is_circle) {
        this.is_circle = is_circle;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public int getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    public String getAbout_url() {
        return about_url;
    }

    public void setAbout_url(String about_url) {
        this.about_url = about_url;
    }

    public String getRoul_url() {
        return roul_url;
    }

    public void setRoul_url(String roul_url) {
        this.roul_url = roul_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getDefault_theme() {
        return default_theme;
    }

    public void setDefault_theme(String default_theme) {
        this.default_theme = default_theme;
    }

    /**
     * Embedded columns take AppVersion's field names, so they must not collide with this class's
     * columns or SplashBean's.
     */
    public AppVersion getAppversion() {
        return appversion;
    }

    public void setAppversion(AppVersion appversion) {
        this.appversion = appversion;
    }

    public SplashBean getSplash() {
        return splash;
    }

    public void setSplash(SplashBean splash) {
        this.splash = splash;
    }
}
