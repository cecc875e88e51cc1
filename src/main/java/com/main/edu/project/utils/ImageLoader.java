/*
 * Wraps Glide loading in three overloads, each filling in defaults and calling the next fuller
 * one. The shortest uses one resource as both placeholder and error image; the middle one picks
 * the RESULT disk cache strategy. Every load center-crops and keeps the memory cache on.
 */
package com.main.edu.project.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {

    public static void loadImage(final Context context,
                                 final String imgUrl, int error_imageResId, int placeholderId, float thumbnail,
                                 DiskCacheStrategy diskCacheStrategy, ImageView imageView) {
        // A null context skips the load and leaves the view unchanged.
        if (context == null)
            return;
        Glide.with(context)
                .load(imgUrl).centerCrop()
                .placeholder(placeholderId)
                .error(error_imageResId)
                .diskCacheStrategy(diskCacheStrategy)
                .skipMemoryCache(false)
                .into(imageView);
    }

    public static void loadImage(final Context context,
                                 final String imgUrl, int error_imageResId, int placeholderId,
                                 ImageView imageView) {
        loadImage(context, imgUrl, error_imageResId, placeholderId, 1.0f, DiskCacheStrategy.RESULT, imageView);
    }

    public static void loadImage(final Context context,
                                 final String imgUrl, int imageResId, ImageView imageView) {
        loadImage(context, imgUrl, imageResId, imageResId, imageView);
    }
}
