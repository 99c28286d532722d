/*
 * Plain holder for one system message: a type code, time in seconds and text.
 */
package com.android.baselibrary.bean.notice;

/*
* 系统消息
* */
public class SystemMsgInfo {

    //1 系统通知 2 动态审核失败
    private int type;
    //时间(秒)
    private Long ctime;
    //内容
    private String content;

    /**
     * Primitive, so it reads 0, matching neither listed code, until set.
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
