/*
 * Wraps one ShopMultiResult with an item type so a multi-layout adapter can pick a layout for each
 * row. getItemType returns whichever of BANNER, CIRCLE, VIDEO or DYNAMIC was passed in, and
 * setItemType can change it later. The type value is stored with no range check.
 */
package com.android.gajipro.adapter;

import com.android.baselibrary.bean.home.ShopMultiResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页多布局条目
 */
public class HomeMainMultipleItem implements MultiItemEntity {

    /** 轮播图 */
    public static final int BANNER = 1;
    /** 热门圈子 */
    public static final int CIRCLE = 2;
    /** 视频 */
    public static final int VIDEO = 3;
    /** 最新动态 */
    public static final int DYNAMIC = 4;

    private int itemType;

    private ShopMultiResult result;

    public HomeMainMultipleItem(int type, ShopMultiResult result) {
        this.itemType = type;
        this.result = result;
    }

    public ShopMultiResult getResult() {
        return result;
    }

    public void setResult(ShopMultiResult result) {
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
