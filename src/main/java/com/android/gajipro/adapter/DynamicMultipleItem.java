/*
 * Wraps one post together with the list item type that BaseMultiItemQuickAdapter reads through
 * getItemType. The type constants equal the image count from 0 to 9. HomeMainMultiAdapter builds
 * items from the post's image count, so a post with 3 images gets three_image.
 */
package com.android.gajipro.adapter;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DynamicMultipleItem  implements MultiItemEntity {

    public static final int zero_image = 0;
    public static final int one_image = 1;
    public static final int two_image = 2;
    public static final int three_image = 3;
    public static final int four_image = 4;
    public static final int five_image = 5;
    public static final int six_image = 6;
    public static final int seven_image = 7;
    public static final int eight_image = 8;
    public static final int nine_image = 9;

    /**
     * Not checked against the constants; a value outside 0..9 has no layout registered in
     * DynamicMultiAdapter.
     */
    private int itemType;

    private DynamicInfo dynamicInfo;

    public DynamicMultipleItem(int type, DynamicInfo bean) {
        this.itemType = type;
        this.dynamicInfo = bean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public DynamicInfo getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(DynamicInfo result) {
        this.dynamicInfo = result;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
