/*
 * Wraps Glide loads for fixed image styles: rounded corners, circles, plain center-crop and a
 * profile background. Each public method first asks with for a RequestManager and returns silently
 * when it gets null, which happens for a null ImageView or a gone Activity. Otherwise it builds
 * request options with placeholder and error images and loads into the view.
 */
package com.android.baselibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.android.baselibrary.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载封装。context 可以为 null，此时使用 ImageView 自身的 Context。
 */
public final class ImageLoaderUtils {

    /** 圆角图片的圆角大小（dp） */
    private static final float ROUND_RADIUS_DP = 5f;

    private ImageLoaderUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 取得可用的 RequestManager；界面已销毁时返回 null
     */
    private static RequestManager with(Context context, ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        // A null context falls back to the view's own, so callers that have only the view can pass
        // null.
        Context ctx = context != null ? context : imageView.getContext();
        // Checked here because Glide.with on a destroyed Activity throws; returning null lets
        // every caller skip the load.
        if (!AndroidLifecycleUtils.canLoadImage(ctx)) {
            return null;
        }
        return Glide.with(ctx);
    }

    /**
     * 圆角图片（5dp，centerCrop）
     */
    public static void loadNormalRound(Context context, ImageView imageView, String url) {
        // The same corner image serves as both the error and the placeholder image.
        loadNormalRound(context, imageView, url, R.mipmap.gaji_error_corner, R.mipmap.gaji_error_corner);
    }

    /**
     * 圆角图片（5dp，centerCrop），自定义加载失败图和占位图
     */
    public static void loadNormalRound(Context context, ImageView imageView, String url,
                                       @DrawableRes int errorRes, @DrawableRes int placeholderRes) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        // The radius is computed from the view's context on every call, so 5 dp at density 3 gives
        // 15 px.
        int radius = ConvertUtils.dp2px(imageView.getContext(), ROUND_RADIUS_DP);
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image. The
        // radius is kept at least 1 because RoundedCorners rejects a non-positive value.
        manager.load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1)))
                        .placeholder(placeholderRes)
                        .error(errorRes))
                .into(imageView);
    }

    /**
     * 圆形图片（头像）
     */
    public static void loadCircle(Context context, ImageView imageView, String url) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        // The default avatar covers both the loading state and a failed load.
        manager.load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.icon_default_photo)
                        .error(R.mipmap.icon_default_photo))
                .into(imageView);
    }

    /**
     * 圆形图片（本地资源）
     */
    public static void loadCircle(Context context, ImageView imageView, @DrawableRes int resId) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        // A local resource gets no placeholder or error image.
        manager.load(resId)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * 普通图片（centerCrop）
     */
    public static void loadImaNormal(Context context, ImageView imageView, String url) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        // The cross-fade animates from the placeholder to the loaded image.
        manager.load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.gaji_error_zheng)
                        .error(R.mipmap.gaji_error_zheng))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 个人主页背景图（centerCrop，无占位图，加载失败时显示长图默认图）
     */
    public static void loadImaPagerBGNormal(Context context, ImageView imageView, String url) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        // Only an error image is set, so a failed load shows the long default image.
        manager.load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.gaji_error_chang))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
