/*
 * Plain holder for a comment on a video: id, author, text and time in seconds. Unlike DynamicRview
 * it has no reply fields and is not Serializable.
 */
package com.android.baselibrary.bean.home;

import com.android.baselibrary.bean.user.UserInfo;

/*
* 视频的评论
* */
public class VideoComment {

    //评论id
    private String id;
    //评论人
    private UserInfo user;
    //评论内容
    private String content;
    //评论时间(秒)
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Boxed, so null when unset.
     */
    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }
}
