/*
 * Binds one goods cell of the nested grid that IntegralAdapter shows: picture, name, price, and a
 * shop icon whose tap is handed to a callback registered for IntegralStoreActivity in
 * BaseApplication.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.IntegralStoreActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.IntegralGoodsEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class IntegralGoodsAdapter extends BaseQuickAdapter<IntegralGoodsEntity.IntegralDayBean, BaseViewHolder> {

    public IntegralGoodsAdapter(@Nullable List<IntegralGoodsEntity.IntegralDayBean> data) {
        super(R.layout.item_integral_goods_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IntegralGoodsEntity.IntegralDayBean item) {

        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);

        RoundedImageView iv_good_img = helper.getView(R.id.iv_good_img);

        // The picture URL is the fixed server prefix followed by picurl.
        GlideBindAdapter.loadRectResImage(iv_good_img, R.mipmap.placeholder, "http://www.server.example/" + item.picurl);

        helper.setText(R.id.tv_goods_name, item.title);
        helper.setText(R.id.tv_goods_price, "¥ " + item.price);
        ImageView imageView = helper.getView(R.id.tv_goods_shop);
        // A new listener is set on every bind, so a recycled cell always acts on the item it
        // currently shows; item is final so the listener can capture it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while looking up, casting or calling the callback is caught and
                // printed, so without a usable callback the tap does nothing beyond the log.
                try {
                    ((IntegralStoreActivity.CallBakc) BaseApplication.INSTANCE.getAppCallBack(IntegralStoreActivity.class)).onShop(item.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
