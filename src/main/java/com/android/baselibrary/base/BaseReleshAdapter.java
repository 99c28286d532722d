/*
 * Wraps a list adapter base so subclasses pass a row layout id and data.
 */
package com.android.baselibrary.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BaseReleshAdapter<T,VH extends BaseViewHolder> extends BaseQuickAdapter {

    public BaseReleshAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }


    /**
     * Binds nothing, so each row keeps its inflated layout unless overridden.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }
}
