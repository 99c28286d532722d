/*
 * Plain holder for one home banner: id, title, relative image path, page url, share url and share
 * description, with getters and setters only. Unlike the post and circle types it is not
 * Serializable, so it cannot be passed as a Serializable intent extra as it stands.
 */
package com.android.baselibrary.bean.home;

/*
* 首页 banner(点击进入 /ShopWeb/frg)
* */
public class BannerInfo {

    //banner id
    private String id;
    //标题
    private String title;
    //图片(相对路径)
    private String img;
    //网页地址
    private String url;
    //分享地址
    private String share_url;
    //分享描述
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
