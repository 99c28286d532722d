/*
 * Binds each video to a row with its title, its description and a rounded cover loaded from the
 * host prefix plus the item's image path.
 */
package com.android.gajipro.adapter;

import android.widget.ImageView;

import com.android.baselibrary.bean.home.VideoPlay;
import com.android.baselibrary.utils.ImageLoaderUtils;
import com.android.gajipro.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VideoHomeAdapter extends BaseQuickAdapter<VideoPlay, BaseViewHolder> {

    public VideoHomeAdapter(int layoutResId, List<VideoPlay> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoPlay item) {
        helper.setText(R.id.tv_name,item.getTitle());
        helper.setText(R.id.tv_intro,item.getDesc());
        // Unlike the circle adapters, this call also passes two extra image arguments to the
        // loader, and both are the same mipmap image.
        ImageLoaderUtils.loadNormalRound(getContext(),(ImageView)helper.getView(R.id.video_img),
                "https://api.example"+item.getImg(), R.mipmap.gaji_error_chang,R.mipmap.gaji_error_chang);
    }

}
