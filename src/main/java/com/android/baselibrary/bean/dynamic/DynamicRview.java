/*
 * Serializable comment on a post, carrying its author, text, time, a total reply count and a list
 * of DynamicReply items.
 */
package com.android.baselibrary.bean.dynamic;

import com.android.baselibrary.bean.user.UserInfo;

import java.io.Serializable;
import java.util.List;

/*
* 动态的评论
* */
public class DynamicRview implements Serializable {

    /**
     * Kept fixed so comments serialized earlier still load.
     */
    private static final long serialVersionUID = 1L;

    //评论id
    private String id;
    //评论人
    private UserInfo user;
    //评论内容
    private String content;
    //评论时间(秒)
    private Long ctime;
    //回复总数
    private int replys;
    //回复列表(评论列表中为前几条预览)
    private List<DynamicReply> reply_list;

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

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    /**
     * Counts all replies, so it can exceed reply_list's size, e.g. 12 replies with 3 in the
     * preview; a total taken from the list size would undercount.
     */
    public int getReplys() {
        return replys;
    }

    public void setReplys(int replys) {
        this.replys = replys;
    }

    /**
     * Returns the stored list itself, without copying; null when unset.
     */
    public List<DynamicReply> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<DynamicReply> reply_list) {
        this.reply_list = reply_list;
    }
}
