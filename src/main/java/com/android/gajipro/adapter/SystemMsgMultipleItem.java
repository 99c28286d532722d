/*
 * Pairs a system notice with a view-type code that a multi-type adapter reads through getItemType
 * to pick a row layout. Codes 1 and 2 here stay apart from the notice item's 3 to 5, and the type
 * can be changed later.
 */
package com.android.gajipro.adapter;

import com.android.baselibrary.bean.notice.SystemMsgInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SystemMsgMultipleItem implements MultiItemEntity {

    public static final int SYSTEM_MSG = 1;

    public static final int CHECK_TYPE = 2;

    private int itemType;

    private SystemMsgInfo result;

    public SystemMsgMultipleItem(int type, SystemMsgInfo result) {
        this.itemType = type;
        this.result = result;
    }

    public SystemMsgInfo getResult() {
        return result;
    }

    public void setResult(SystemMsgInfo result) {
        this.result = result;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
