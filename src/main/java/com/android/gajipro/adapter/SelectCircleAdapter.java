/*
 * Binds circles for a picker list with the rounded image from the host prefix plus the item's
 * image path, the name, the description and the join count. Unlike the join-list adapter, it sets
 * no membership button.
 */
package com.android.gajipro.adapter;

import android.widget.ImageView;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.utils.ImageLoaderUtils;
import com.android.gajipro.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectCircleAdapter extends BaseQuickAdapter<CircleInfo, BaseViewHolder> {

    public SelectCircleAdapter(int layoutResId, List<CircleInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleInfo item) {
        ImageLoaderUtils.loadNormalRound(getContext(),(ImageView)helper.getView(R.id.tv_img),
                "https://api.example"+item.getImg());
        helper.setText(com.android.baselibrary.R.id.tv_name,item.getName());
        helper.setText(R.id.tv_intro,item.getDesc());
        // The count is joined to a fixed suffix, so a join count of 12 shows as "12人加入" (12 people
        // joined).
        helper.setText(R.id.tv_join_num,item.getJoin_num()+"人加入");
    }

}
