/*
 * Static helpers that load a url into an ImageView with Glide. They differ in shape and scaling: a
 * circular crop, no explicit transform, a center crop, or neither placeholder nor error image.
 */
package com.belrivel.materialcloud.utils;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide 图片加载。The placeholder id is shown while loading and when the url is null or fails.
 */
public class GlideBindAdapter {

    public static void loadCircleImage(final ImageView imageView, int placeholder, String url) {
        // The bitmap is center-cropped first, then wrapped in a circular RoundedBitmapDrawable in
        // setResource, which replaces the target's plain bitmap display. The placeholder and error
        // image do not pass through setResource, so they are shown unrounded.
        Glide.with(imageView.getContext()).load(url).asBitmap().centerCrop().placeholder(placeholder).error(placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circle.setCircular(true);
                        imageView.setImageDrawable(circle);
                    }
                });
    }

    public static void loadRectResImage(ImageView imageView, int placeholder, String url) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadRectResImagecenterCrop(ImageView imageView, int placeholder, String url) {
        Glide.with(imageView.getContext()).load(url).centerCrop().placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadRectImageNoHolder(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
