/*
 * Wraps a message with a view-type code so a multi-type adapter can choose the like, review or
 * reply layout. getItemType returns whatever type was last given, with no check against the three
 * constants.
 */
package com.android.gajipro.adapter;

import com.android.baselibrary.bean.user.MessageInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NoticeMsgMultipleItem implements MultiItemEntity {

    public static final int LIKE_MSG = 3;

    public static final int REVIEW_MSG = 4;

    public static final int REPLY_MSG = 5;

    private int itemType;

    private MessageInfo result;

    public NoticeMsgMultipleItem(int type, MessageInfo result) {
        this.itemType = type;
        this.result = result;
    }

    public MessageInfo getResult() {
        return result;
    }

    public void setResult(MessageInfo result) {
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
