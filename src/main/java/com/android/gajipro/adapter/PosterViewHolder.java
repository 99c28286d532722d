/*
 * Shows a list of PosterInfo as pages of a banner carousel. onCreateHolder inflates
 * user_poster_item and wraps it in an ImageHolder, then onBindView loads each poster's image into
 * that holder's imageView with Glide.
 */
package com.android.gajipro.adapter;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.android.baselibrary.bean.user.PosterInfo;
import com.android.gajipro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class PosterViewHolder extends BannerAdapter<PosterInfo, ImageHolder> {

    public PosterViewHolder( List<PosterInfo> datas) {
        super(datas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(BannerUtils.getView(parent, R.layout.user_poster_item));
    }

    @Override
    public void onBindView(ImageHolder holder, PosterInfo data, int position, int size) {
        // The same drawable serves as placeholder and error image. The 5dp radius becomes pixels
        // through system density and is truncated by the cast, e.g. density 2.625 gives 13.125, so
        // 13 px. CenterCrop runs before RoundedCorners, so the corners are cut on the cropped
        // bitmap.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.gaji_error_corner)
                .placeholder(R.mipmap.gaji_error_corner)
                .transforms(new CenterCrop(), new RoundedCorners((int) (5* Resources.getSystem().getDisplayMetrics().density)));
        // The URL is a fixed base joined directly to getImg(), with no separator added.
        Glide.with(holder.itemView)
                .load("https://api.example"+data.getImg())
                .apply(options)
                .into(holder.imageView);
    }
}
