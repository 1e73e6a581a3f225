/*
 * Builds the order-status shortcut row. Each string item is a label, its icon comes from a fixed
 * array by position, and a count badge is filled from the user entity given to setUserEntity. Each
 * label is matched by exact text to choose which count field feeds its badge.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.UserEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Icons are matched to rows by adapter position. The data list must therefore hold its labels
     * in this same order with at most five entries, or a position past the end throws.
     */
    private int[] iconResources={R.mipmap.order_payment,R.mipmap.order_waiting_food,R.mipmap.order_evaluate,R.mipmap.order_return,R.mipmap.order_all};
    final String[] orderName={"待付款","待收货","待评价","退换货","全部订单"};
    private UserEntity userEntity;
    public MyOrderAdapter(@Nullable List<String> data) {
        super(R.layout.item_my_order, data);
    }

    /**
     * Only stores the entity. Rows already on screen show the new counts after the adapter is
     * notified and they rebind.
     */
    public void setUserEntity(UserEntity userEntity) {this.userEntity = userEntity;}

    @Override
    protected void convert(BaseViewHolder helper,String item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setImageResource(R.id.item_my_order_iv,iconResources[helper.getAdapterPosition()]);
        helper.setText(R.id.item_my_order_tv,item);
        // With no user set, badge visibility is left as the layout or a recycled row had it.
        if(userEntity!=null) {
            if (item.equals("待付款")) {
                // The badge shows only for a non-empty count other than "0". For example, dai_pay
                // "3" shows badge "3", while "" or "0" hides it. The next three labels follow the
                // same rule with their own fields.
                if(!TextUtils.isEmpty(userEntity.dai_pay)&&!userEntity.dai_pay.equals("0")) {
                    helper.setVisible(R.id.rl_number_message, true);
                    helper.setText(R.id.tv_number_message, userEntity.dai_pay);
                }else {
                    helper.setVisible(R.id.rl_number_message, false);
                }
            }
            if (item.equals("待收货")) {
                if(!TextUtils.isEmpty(userEntity.dai_shou)&&!userEntity.dai_shou.equals("0")) {
                    helper.setVisible(R.id.rl_number_message, true);
                    helper.setText(R.id.tv_number_message, userEntity.dai_shou);
                }else {
                    helper.setVisible(R.id.rl_number_message, false);
                }
            }
            if (item.equals("待评价")) {
                if(!TextUtils.isEmpty(userEntity.dai_ping)&&!userEntity.dai_ping.equals("0")) {
                    helper.setVisible(R.id.rl_number_message, true);
                    helper.setText(R.id.tv_number_message, userEntity.dai_ping);
                }else {
                    helper.setVisible(R.id.rl_number_message, false);
                }
            }
            if (item.equals("退换货")) {
                if(!TextUtils.isEmpty(userEntity.tuihuan)&&!userEntity.tuihuan.equals("0")) {
                    helper.setVisible(R.id.rl_number_message, true);
                    helper.setText(R.id.tv_number_message, userEntity.tuihuan);
                }else {
                    helper.setVisible(R.id.rl_number_message, false);
                }
            }
            if (item.equals("全部订单")) {
                helper.setVisible(R.id.rl_number_message, false);
            }
        }

    }
}
