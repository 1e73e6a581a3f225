/*
 * Shows the delivery-policy image at full width. On creation it reads the "imgUrl" extra and, when
 * that extra is present, joins it to the fixed site prefix and passes it to loadIntoUseFitWidth.
 * Once Glide has the drawable, that method resizes the ImageView's height to keep the image's
 * aspect ratio. A separate request object has a success callback that first loads the returned
 * path as a bitmap to learn its height, then loads it again into the same view. Its failure path
 * shows a toast.
 */
package com.belrivel.materialcloud.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.conn.LogisticsPolicyPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 配送政策
 */


public class LogisticsPolicyActivity extends BaseActivity {
    /**
     * Bound from the layout by id. Every image load made in this class ends up in this view.
     */
    @BoundView(R.id.iv_policy)
    ImageView iv_policy;

    /**
     * Response handler for the policy request. info.data is a relative image path, joined to the
     * same prefix used in initLayoutView.
     */
    private LogisticsPolicyPost logisticsPolicyPost = new LogisticsPolicyPost(new AsyCallBack<LogisticsPolicyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, final LogisticsPolicyPost.Info info) throws Exception {
            // Loads into a SimpleTarget as a Bitmap so the decoded height can be checked first.
            // This bitmap is not itself displayed; the later loads below put the image on screen.
            Glide.with(LogisticsPolicyActivity.this).load("http://www.shop.example/" + info.data).asBitmap()
                    .placeholder(R.mipmap.img_loding)
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Images taller than 4096 px get a full-width view with a fixed height
                            // of 4096 px and are center-cropped into that box, so anything outside
                            // it is cut off. Shorter images load with default scaling and the
                            // view's size is left unchanged.
                            if (bitmap.getHeight() > 4096) {
                                int imageHeight = 4096;
                                ViewGroup.LayoutParams layoutParams = iv_policy.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//match parent
                                layoutParams.height = imageHeight;
                                iv_policy.setLayoutParams(layoutParams);

                                Glide.with(LogisticsPolicyActivity.this).load("http://www.shop.example/" + info.data)
                                        .placeholder(R.mipmap.img_loding)
                                        .dontAnimate()
                                        .centerCrop()
                                        .into(iv_policy);
                            } else {
                                Glide.with(context).load("http://www.shop.example/" + info.data)
                                        .placeholder(R.mipmap.img_loding)
                                        .dontAnimate()
                                        .into(iv_policy);
                            }

                        }
                    });

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // The server's toast text is ignored and a fixed message is shown instead.
            UtilToast.show("加载失败");
        }

    });
    @Override
    public int layoutId() {
        return R.layout.activity_logistics_policy;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        setToolbarRight("配送政策", "", getResources().getColor(R.color.white), null);
        // If the extra is missing or empty, nothing is loaded and the view keeps its layout size.
        String imgUrl = getIntent().getStringExtra("imgUrl");
        if (!TextUtils.isEmpty(imgUrl)) {
            loadIntoUseFitWidth(this, "http://www.shop.example/" + imgUrl, R.mipmap.img_loding, iv_policy);

        }

    }

    /**
     * Static, so it relies only on its arguments. errorImageId is passed to placeholder(), so it
     * is shown while the image loads.
     */
    public static void loadIntoUseFitWidth(Context context, String imageUrl, int errorImageId
            , final ImageView imageView) {

        Glide.with(context).load(imageUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide's default handling.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (imageView != null) {
                    // FIT_XY stretches the drawable to the view bounds. That matches the image
                    // exactly once the height below is set in proportion to its width.
                    if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();

                    /**
                     * 按照图片的宽高比例来计算,
                     * 得到View的实际高度,单位px
                     */
                    int vw = imageView.getWidth() - imageView.getPaddingLeft()
                            - imageView
                            .getPaddingRight();
                    // Worked example: a view 1080 px wide with 20 px left and right padding gives
                    // vw 1040, and a 520x1500 image gives scale 2.0 and vh 3000. The height then
                    // becomes 3000 plus the top and bottom padding. If the view has not been laid
                    // out yet, getWidth() is 0, so vh is 0 and only the padding remains.
                    float scale = (float) vw / resource.getIntrinsicWidth();
                    int vh = Math.round(resource.getIntrinsicHeight() * scale);

                    /**
                     * 修改imageView的height
                     */
                    params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                    imageView.setLayoutParams(params);

                }
                // Returning false lets Glide still set the drawable into imageView after the
                // resize.
                return false;
            }
        }).placeholder(errorImageId).into(imageView);
    }

}
