/*
 * Supplies the page view for a ConvenientBanner carousel: createView makes one center-cropped
 * ImageView, and UpdateUI fills it for each position through ImageLoader.
 */
package com.main.edu.project.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.main.edu.project.R;

public class BannerImageHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context  context, int position, String data) {
        Log.e("banner",data);
       // A comma as data stands for a built-in image: positions 0 and 1 get the bundled banner
       // drawables, other positions are left unchanged, and any other string is loaded as an image
       // address with a default fallback.
       if(position==0&&data.equals(",")){
           ImageLoader.loadImage(context.getApplicationContext(), "", R.drawable.image_banner1, imageView);
       }else if(position==1&&data.equals(",")){
           ImageLoader.loadImage(context.getApplicationContext(), "", R.drawable.image_banner2, imageView);
       } else if (!   data.equals(",")) {
           ImageLoader.loadImage(context.getApplicationContext(), data, R.drawable.my_question_def, imageView);
       }

    }
}
