/*
 * Plain holder for one video: id, title, description, relative cover and file paths, and publish
 * time; not Serializable, with no logic beyond getters and setters.
 */
package com.android.baselibrary.bean.home;

/*
* 视频信息
* */
public class VideoPlay {

    //视频id
    private String id;
    //标题
    private String title;
    //简介
    private String desc;
    //封面(相对路径)
    private String img;
    //视频文件(相对路径)
    private String video;
    //发布时间(秒)
    private Long ctime;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Seconds, boxed; null when unset, so unbox only after a check.
     */
    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }
}
