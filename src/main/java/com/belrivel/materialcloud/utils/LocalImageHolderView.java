/*
 * Each banner page is one holder. createView builds a center-cropped ImageView, and UpdateUI loads
 * the banner's picurl, prefixed with a base address, into it with the banner placeholder.
 */
package com.belrivel.materialcloud.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.BannerEntity;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 轮播图的一页：一张图片。
 */
public class LocalImageHolderView implements Holder<BannerEntity.BannerBean> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerEntity.BannerBean data) {
        // Relies on createView having run for this holder first, since imageView stays null until
        // then.
        GlideBindAdapter.loadRectResImage(imageView, R.mipmap.placeholder_banner, "http://www.shop.example/" + data.picurl);
    }
}
