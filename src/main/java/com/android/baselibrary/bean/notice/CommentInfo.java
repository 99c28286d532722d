/*
 * Plain data holder for a comment or reply: its text, the dynamic it belongs to, the like count
 * and the user who wrote it, read and written through getters and setters with no checks. likenum
 * is an Integer, so it can be null when no count is set.
 */
package com.android.baselibrary.bean.notice;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.bean.user.UserInfo;

/*
* 评论信息
* */
public class CommentInfo {

    //评论 或 评论回复
    private String content;
    //评论动态信息
    private DynamicInfo dynamic;
    //点赞数
    private Integer likenum;
    //评论人信息
    private UserInfo pointUser;

    public UserInfo getPointUser() {
        return pointUser;
    }

    public void setPointUser(UserInfo pointUser) {
        this.pointUser = pointUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DynamicInfo getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicInfo dynamic) {
        this.dynamic = dynamic;
    }

    public Integer getLikenum() {
        return likenum;
    }

    public void setLikenum(Integer likenum) {
        this.likenum = likenum;
    }
}
