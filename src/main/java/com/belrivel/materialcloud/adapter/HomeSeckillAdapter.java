/*
 * Binds flash-sale goods into cards showing an image loaded from the shop host plus the item's pic
 * path, the title, and the current and original prices, with both prices masked when no user id is
 * stored.
 */
package com.belrivel.materialcloud.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.SpikeEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class HomeSeckillAdapter extends BaseQuickAdapter<SpikeEntity.SpikeGoods, BaseViewHolder> {

    public HomeSeckillAdapter(@Nullable List<SpikeEntity.SpikeGoods> data) {
        super(R.layout.item_home_header_seckill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpikeEntity.SpikeGoods item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_home_header_seckill_iv = helper.getView(R.id.item_home_header_seckill_iv);
        GlideBindAdapter.loadRectResImage(item_home_header_seckill_iv, R.mipmap.placeholder, "http://www.shop.example/"+item.pic);
        helper.setText(R.id.item_home_header_seckill_name_tv, item.title);
        // No stored user id means both prices show "¥***".
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            helper.setText(R.id.item_home_header_seckill_price_tv, "¥***");
            helper.setText(R.id.item_home_header_seckill_oldprice_tv, "¥***");
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            // e.g. price 9.9 with unit "m" gives "¥9.90/m"; the original price uses the same unit.
            helper.setText(R.id.item_home_header_seckill_price_tv, "¥" + df.format(item.price) + "/" + item.unit);
            helper.setText(R.id.item_home_header_seckill_oldprice_tv, "¥" + df.format(item.original_price) + "/" + item.unit);
            TextView seckill_oldprice_tv = helper.getView(R.id.item_home_header_seckill_oldprice_tv);
            // setFlags replaces the whole flag set with strike-through, which is why anti-aliasing
            // is switched back on right after.
            seckill_oldprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            seckill_oldprice_tv.getPaint().setAntiAlias(true);
        }
    }
}
