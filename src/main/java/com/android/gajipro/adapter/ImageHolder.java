/*
 * Holds the ImageView of a banner page, found once in the constructor by a depth-first search of
 * the item view.
 */
package com.android.gajipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图（Banner）图片条目的 ViewHolder
 * 布局根节点就是 ImageView；若根节点是容器，则取其中第一个 ImageView
 */
public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(@NonNull View view) {
        super(view);
        this.imageView = findImageView(view);
    }

    /**
     * Returns the view itself when it is an ImageView. Otherwise it returns the first ImageView
     * met in child order, going down into each child group before trying the next sibling. It
     * returns null when none exists, so imageView can be null.
     */
    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
