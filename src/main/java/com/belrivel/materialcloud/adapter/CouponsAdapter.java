/*
 * Binds the user's own coupons into rows that show the spend threshold, the discount amount, the
 * expiry and a status. The status also picks the row's background image. Every row gets the same
 * "通用券" label.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.CouponsEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class CouponsAdapter extends BaseQuickAdapter<CouponsEntity.ConuponsBean,BaseViewHolder>{

    public CouponsAdapter(@Nullable List<CouponsEntity.ConuponsBean> data) {
        super(R.layout.item_coupons, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsEntity.ConuponsBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        RelativeLayout item_coupons_rl = helper.getView(R.id.item_coupons_rl);
        helper.setText(R.id.item_coupons_limit_tv,"通用券");
        helper.setText(R.id.item_coupons_price_tv,"满"+item.big_money+"元可使用");
        // Appending an empty string turns small_money into text before it reaches setText.
        helper.setText(R.id.item_coupons_cheap_tv,item.small_money+"");
        // Unlike the claimable list, end_time is shown exactly as received, with no time
        // conversion.
        helper.setText(R.id.item_coupons_time_tv,"有效期至："+item.end_time);

        // State 1 is shown as unused and 2 as used. Every other value, including 0 or unknown
        // codes, falls through to the expired label and background.
        if(item.state==1){
            helper.setText(R.id.item_coupons_state_tv,"未使用");
            item_coupons_rl.setBackgroundResource(R.mipmap.coupons_unused);
        }else if(item.state==2){
            helper.setText(R.id.item_coupons_state_tv,"已使用");
            item_coupons_rl.setBackgroundResource(R.mipmap.coupons_used);
        }else {
            helper.setText(R.id.item_coupons_state_tv,"失效");
            item_coupons_rl.setBackgroundResource(R.mipmap.coupons_failure);
        }
    }
}
