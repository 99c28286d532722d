/*
 * Plain holder for one interaction message: a type code, time in seconds, the users involved, the
 * related post and any comment or reply text.
 */
package com.android.baselibrary.bean.user;

import com.android.baselibrary.bean.dynamic.DynamicInfo;

import java.util.List;

/*
* 互动消息 /api/home/msg_list
* */
public class MessageInfo {

    //3 点赞 4 评论 5 回复
    private int type;
    //时间(秒)
    private Long ctime;
    //操作人(点赞为全部点赞的人)
    private List<UserInfo> user;
    //相关动态
    private DynamicInfo dynamic;
    //评论或回复内容
    private String content;

    /**
     * Primitive, so it reads 0, not a listed code, until set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    /**
     * A list so one like entry can name several users; returned without copying and null if never
     * set.
     */
    public List<UserInfo> getUser() {
        return user;
    }

    public void setUser(List<UserInfo> user) {
        this.user = user;
    }

    public DynamicInfo getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicInfo dynamic) {
        this.dynamic = dynamic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
