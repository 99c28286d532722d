/*
 * Serializable post record that nests a UserInfo, CircleInfo and GeoPointInfo, all Serializable
 * too, so a whole post can be serialized at once; the imgs field must also hold a serializable
 * List implementation at runtime. Getters and setters store and return references without copying.
 */
package com.android.baselibrary.bean.dynamic;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.user.UserInfo;

import java.io.Serializable;
import java.util.List;

/*
* 动态信息
* */
public class DynamicInfo implements Serializable {

    /**
     * Changing this value makes previously serialized posts fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    //动态id
    private String id;
    //动态内容
    private String content;
    //图片(相对路径，可带 ?w=&h= 参数)，没有图片时为 null
    private List<String> imgs;
    //发布人
    private UserInfo user;
    //所属圈子，可为 null
    private CircleInfo circle;
    //发布位置，可为 null
    private GeoPointInfo address;
    //点赞数
    private int likes;
    //当前用户是否已点赞 0 否 1 是
    private int islike;
    //评论数
    private int reviews;
    //发布时间(秒)
    private Long ctime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so edits through it change this post; null when there are no
     * images.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public CircleInfo getCircle() {
        return circle;
    }

    public void setCircle(CircleInfo circle) {
        this.circle = circle;
    }

    public GeoPointInfo getAddress() {
        return address;
    }

    public void setAddress(GeoPointInfo address) {
        this.address = address;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Primitive, so it reads 0, meaning not liked, until set.
     */
    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getReviews() {
        return reviews;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    /**
     * Boxed and in seconds; multiply by 1000 for millisecond APIs, e.g. 1500 s becomes 1500000 ms,
     * and check for null before unboxing.
     */
    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }
}
