/*
 * Renders each circle category as a name label and marks the selected one by its background,
 * driven by the item's check flag.
 */
package com.android.gajipro.adapter;

import com.android.baselibrary.R;
import com.android.baselibrary.bean.circle.CircleType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LinkTypeAdapter extends BaseQuickAdapter<CircleType, BaseViewHolder> {

    public LinkTypeAdapter(int layoutResId, List<CircleType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleType item) {
        helper.setText(R.id.tv_name,item.getName());
        // Both branches set a colour, so a recycled row never keeps the highlight of the category
        // it showed before.
        if(item.isIscheck()){
            helper.setBackgroundColor(R.id.tv_name,getContext().getColor(com.android.gajipro.R.color.bg_write));
        }else{
            helper.setBackgroundColor(R.id.tv_name,getContext().getColor(com.android.gajipro.R.color.line_space_color1));
        }
    }

}
