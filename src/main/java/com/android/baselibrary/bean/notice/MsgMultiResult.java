/*
 * Wraps a single SystemMsgInfo, read and replaced through the data accessors.
 */
package com.android.baselibrary.bean.notice;

/*
* 消息详情
* */
public class MsgMultiResult {

    /**
     * Null until setData runs.
     */
    private SystemMsgInfo data;

    public SystemMsgInfo getData() {
        return data;
    }

    public void setData(SystemMsgInfo data) {
        this.data = data;
    }
}
