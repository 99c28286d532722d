/*
 * Supplies CommonNavigator with the title count, one title view per index and an optional
 * indicator. When that data changes, it notifies the registered observers through a
 * DataSetObservable.
 */
package com.android.baselibrary.widget.myIndicator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * CommonNavigator 的适配器：提供标题数量、每个标题 View 以及指示器
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * DataSetObservable throws if the same observer is registered twice;
     * CommonNavigator.setAdapter avoids this by skipping an unchanged adapter.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * 标题数据变化后调用，导航器会重建标题
     */
    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
