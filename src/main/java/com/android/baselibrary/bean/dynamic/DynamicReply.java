/*
 * Serializable reply to a comment, holding its author, an optional target user, text and time in
 * seconds; both user fields are UserInfo, itself Serializable.
 */
package com.android.baselibrary.bean.dynamic;

import com.android.baselibrary.bean.user.UserInfo;

import java.io.Serializable;

/*
* 评论的回复
* */
public class DynamicReply implements Serializable {

    /**
     * Must stay unchanged for replies serialized earlier to load.
     */
    private static final long serialVersionUID = 1L;

    //回复id
    private String id;
    //回复人
    private UserInfo user;
    //被回复的人，直接回复评论时为 null
    private UserInfo reply_user;
    //回复内容
    private String content;
    //回复时间(秒)
    private Long ctime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserInfo getReply_user() {
        return reply_user;
    }

    public void setReply_user(UserInfo reply_user) {
        this.reply_user = reply_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Boxed, so null when unset; unbox only after a null check.
     */
    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }
}
