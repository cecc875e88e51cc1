package com.main.edu.project.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void loadImage(final Context context,
                                 final String imgUrl, int error_imageResId, int placeholderId, float thumbnail,
                                 com.bumptech.glide.load.b.b_2 diskCacheStrategy, ImageView imageView) {
        if (context == null)
            return;
        Glide.with(context)
                .load(imgUrl).c()
                .b(placeholderId)
                .a(error_imageResId)
                .diskCacheStrategy(diskCacheStrategy)
                .skipMemoryCache(false)
                .into(imageView);
    }

    public static void loadImage(final Context context,
                                 final String imgUrl, int error_imageResId, int placeholderId,
                                 ImageView imageView) {
        loadImage(context, imgUrl, error_imageResId, placeholderId, 1.0f, com.bumptech.glide.load.b.b_2.RESULT, imageView);
    }

    public static void loadImage(final Context context,
                                 final String imgUrl, int imageResId, ImageView imageView) {
        loadImage(context, imgUrl, imageResId, imageResId, imageView);
    }
}
