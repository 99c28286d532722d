/*
 * Loads images for the picture selector with Glide through a single shared instance. Each method
 * first asks AndroidLifecycleUtils.canLoadImage and does nothing when it refuses. The preview
 * method decodes to a Bitmap so it can check the proportions and route long images to a
 * SubsamplingScaleImageView. The folder and grid methods request small, center-cropped thumbnails
 * with a placeholder.
 */
package com.android.baselibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.baselibrary.R;
import com.android.baselibrary.utils.AndroidLifecycleUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 使用的 Glide 图片加载引擎（单例）
 */
public class GlideEngine implements ImageEngine {

    /**
     * The volatile field makes the double-checked lock publish a fully built instance to other
     * threads.
     */
    private static volatile GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * The lock is taken only while the instance is still null, so calls after the first skip
     * synchronisation.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // When the context cannot load images, the call returns silently and the ImageView keeps
        // what it showed before.
        if (!AndroidLifecycleUtils.canLoadImage(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载网络图片（预览），长图交给 SubsamplingScaleImageView 显示
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        if (!AndroidLifecycleUtils.canLoadImage(context)) {
            return;
        }
        // Loading as a Bitmap gives direct access to the width and height needed for the
        // long-image decision.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // The callback calls are paired: loading is shown on start and hidden on
                        // failure or on delivery, so a progress indicator is not left visible.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        // A null resource has already hidden the loading indicator but leaves both
                        // views unchanged.
                        if (resource == null) {
                            return;
                        }
                        // An image counts as long only when a long-image view exists and
                        // MediaUtils.isLongImg accepts its width and height. With no such view,
                        // every image goes to the plain ImageView.
                        boolean isLongImage = longImageView != null
                                && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                        if (longImageView != null) {
                            longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                        }
                        // Exactly one of the two views ends up visible for each delivered bitmap.
                        imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                        if (isLongImage) {
                            // These settings are applied again on every load, so a reused
                            // long-image view always gets quick scale, zoom, a 100 ms double-tap
                            // zoom and center-crop minimum scaling.
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                            // The bitmap is handed over directly, with an initial state anchored
                            // at point (0,0).
                            longImageView.setImage(ImageSource.bitmap(resource),
                                    new ImageViewState(0, new PointF(0, 0), 0));
                        } else {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * 加载相册目录封面
     */
    @Override
    public void loadFolderImage(@NonNull final Context context, @NonNull String url, @NonNull final ImageView imageView) {
        if (!AndroidLifecycleUtils.canLoadImage(context)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource == null) {
                            return;
                        }
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so the 8 px corners look smaller on denser
                        // screens.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载图片列表的缩略图
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!AndroidLifecycleUtils.canLoadImage(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder)
                .into(imageView);
    }
}
