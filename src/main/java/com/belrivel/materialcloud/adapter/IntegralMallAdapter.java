/*
 * Binds one goods row of the points mall and colours its action button by whether the user's
 * points cover the item's price. The balance comes from setUserIntegral and is compared on every
 * bind, and taps on the button reach the outer click handling as a child click.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.ProductIntefralEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class IntegralMallAdapter extends BaseQuickAdapter<ProductIntefralEntity, BaseViewHolder> {

    /**
     * Stays 0 until setUserIntegral is called, so before that only items priced at 0 or below look
     * affordable.
     */
    private int user_integral;
    public IntegralMallAdapter(@Nullable List<ProductIntefralEntity> data) {
        super(R.layout.item_integral_mall, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductIntefralEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_integral_good_iv = helper.getView(R.id.item_integral_good_iv);
        GlideBindAdapter.loadRectResImage(item_integral_good_iv, R.mipmap.placeholder, "http://www.server.example/" + item.pic);
        helper.setText(R.id.item_integral_goodname_tv, item.title);
        helper.addOnClickListener(R.id.item_integral_action_tv);
        helper.setText(R.id.item_integral_integralpice_tv, "积分" + item.integral);
        TextView item_integral_action_tv = helper.getView(R.id.item_integral_action_tv);

        // A balance that covers the price is orange: with 500, an item priced exactly 500 is
        // orange and one priced 501 gray.
        if (user_integral - item.integral >= 0) {
            item_integral_action_tv.setBackgroundDrawable(helper.getConvertView().getResources().getDrawable(R.drawable.rect_round_orange));
        } else {
            item_integral_action_tv.setBackgroundDrawable(helper.getConvertView().getResources().getDrawable(R.drawable.rect_round_gray_fc));
        }
    }

    /**
     * Only stores the value; rows already on screen keep their colour until they are bound again,
     * so the list has to be refreshed after a change.
     */
    public void setUserIntegral(int user_integral) {
        this.user_integral = user_integral;
    }
}
