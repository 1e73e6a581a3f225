/*
 * Bridges the image selector's loader callback to Glide, center-cropping each local path into the
 * view with the default placeholder while it loads.
 */
package com.belrivel.materialcloud.utils;

import android.content.Context;
import android.widget.ImageView;

import com.belrivel.materialcloud.R;
import com.bumptech.glide.Glide;
import com.yancy.imageselector.ImageLoader;

/**
 * Loads the image selector's pictures (local paths) with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().placeholder(R.mipmap.placeholder).into(imageView);
    }
}
