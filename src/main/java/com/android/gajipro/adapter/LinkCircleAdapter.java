/*
 * Binds each circle to a list row. It loads the circle's image, rounded, from a fixed host prefix
 * plus the item's image path, then fills in the name, description and join count. Last, it styles
 * the join button by membership. BaseQuickAdapter calls convert for each row it shows, so each
 * branch must set text, colour and background together or a recycled row keeps stale styling.
 */
package com.android.gajipro.adapter;

import android.widget.ImageView;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.utils.ImageLoaderUtils;
import com.android.gajipro.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LinkCircleAdapter extends BaseQuickAdapter<CircleInfo, BaseViewHolder> {

    public LinkCircleAdapter(int layoutResId, List<CircleInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleInfo item) {
        //设置图片
        ImageLoaderUtils.loadNormalRound(getContext(),(ImageView)helper.getView(R.id.tv_img),
                "https://api.example"+item.getImg());
        helper.setText(com.android.baselibrary.R.id.tv_name,item.getName());
        helper.setText(R.id.tv_intro,item.getDesc());
        helper.setText(R.id.tv_join_num,item.getJoin_num()+"人加入");
        // An is_join of 0 shows the white "Join" label on the blue style. Any other value, not
        // only 1, counts as joined and shows "Joined" in grey.
        if(item.getIs_join() == 0){
            helper.setText(R.id.tv_join,"加入");
            helper.setTextColor(R.id.tv_join,getContext().getColor(R.color.text_color_write));
            helper.setBackgroundResource(R.id.tv_join,R.drawable.bg_join_blue_style);
        } else {
            helper.setText(R.id.tv_join,"已加入");
            helper.setTextColor(R.id.tv_join,getContext().getColor(R.color.text_color_gray));
            helper.setBackgroundResource(R.id.tv_join,R.drawable.bg_joinun_blue_style);
        }
    }

}
