/*
 * Serializable user profile used both for the signed-in account, whose uid is the login
 * credential, and for other users nested in posts, comments, replies and messages. Relation flags
 * and counts are primitives that read 0 until set.
 */
package com.android.baselibrary.bean.user;

import java.io.Serializable;

/*
* 用户信息
* */
public class UserInfo implements Serializable {

    /**
     * Fixed so profiles serialized earlier keep loading after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    //登录凭证(本地保存为 UID)
    private String uid;
    //用户id
    private String user_id;
    //昵称
    private String name;
    //头像(相对路径)
    private String head_icon;
    //主页背景(相对路径)
    private String bg_image;
    //个性签名
    private String sign_info;
    //性别 1 男 2 女
    private int sex;
    //当前用户是否关注了他 0 否 1 是
    private int isfollow;
    //他是否关注了当前用户 0 否 1 是
    private int isfans;
    //关注数
    private int follownum;
    //粉丝数
    private int fansnum;
    //动态数
    private int pubnum;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_icon() {
        return head_icon;
    }

    public void setHead_icon(String head_icon) {
        this.head_icon = head_icon;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getSign_info() {
        return sign_info;
    }

    public void setSign_info(String sign_info) {
        this.sign_info = sign_info;
    }

    /**
     * 0, the default, matches neither 1 nor 2, so an unset value reads as neither sex.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * isfollow and isfans describe opposite directions; both 1 means the two users follow each
     * other.
     */
    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public int getIsfans() {
        return isfans;
    }

    public void setIsfans(int isfans) {
        this.isfans = isfans;
    }

    /**
     * Counts are plain ints, 0 until set; nothing here recomputes them when a follow or post
     * happens, so callers update them through the setters.
     */
    public int getFollownum() {
        return follownum;
    }

    public void setFollownum(int follownum) {
        this.follownum = follownum;
    }

    public int getFansnum() {
        return fansnum;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public int getPubnum() {
        return pubnum;
    }

    public void setPubnum(int pubnum) {
        this.pubnum = pubnum;
    }
}
