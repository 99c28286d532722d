/*
 * Splash ad image path and link; embedded in AppConfigInfo, so its two fields become columns of
 * that table.
 */
package com.android.baselibrary.bean.user;

/*
* 启动页广告
* */
public class SplashBean {

    //广告图片(相对路径)
    private String splash_img;
    //点击后打开的地址
    private String splash_url;

    public String getSplash_img() {
        return splash_img;
    }

    public void setSplash_img(String splash_img) {
        this.splash_img = splash_img;
    }

    public String getSplash_url() {
        return splash_url;
    }

    public void setSplash_url(String splash_url) {
        this.splash_url = splash_url;
    }
}
