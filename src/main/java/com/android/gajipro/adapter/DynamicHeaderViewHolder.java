/*
 * Banner adapter that shows each image path of a post in a carousel. onCreateHolder inflates a
 * single-image item. onBindView prefixes the path with a fixed host and loads it with Glide into
 * the holder's image view.
 */
package com.android.gajipro.adapter;

import android.view.ViewGroup;

import com.android.gajipro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 动态详情头部的图片轮播 adapter（图片地址为相对路径，可能带有 ?w=&h= 参数）
 */
public class DynamicHeaderViewHolder extends BannerAdapter<String, ImageHolder> {

    public DynamicHeaderViewHolder(List<String> imgs) {
        super(imgs);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // BannerUtils.getView inflates the item layout for the banner's parent.
        return new ImageHolder(BannerUtils.getView(parent, R.layout.dynamic_banner_image_item));
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        // The same drawable serves as placeholder and error image, so a failed load looks like one
        // still loading.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.gaji_error_zheng)
                .placeholder(R.mipmap.gaji_error_zheng)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new CenterCrop());
        // Binding Glide to the item view ties the request to that view, so a recycled holder
        // replaces the earlier request. The path is used as given, any ?w=&h= part included.
        Glide.with(holder.itemView)
                .load("https://media.example" + data)
                .apply(options)
                .into(holder.imageView);
    }
}
