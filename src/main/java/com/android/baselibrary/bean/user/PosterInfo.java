/*
 * Plain holder for a poster's relative image path, title and share address, with getters and
 * setters and no other logic.
 */
package com.android.baselibrary.bean.user;

/*
* 海报
* */
public class PosterInfo {

    //海报图片(相对路径)
    private String img;
    //标题
    private String title;
    //分享地址
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
