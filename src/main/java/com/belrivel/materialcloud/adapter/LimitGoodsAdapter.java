/*
 * Binds one flash-sale goods row: picture, name, sale price and struck-through original price, a
 * sold percentage with a progress bar, and an action button shown only once buying has started.
 * Both prices are masked when no user id is stored.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.LimitBuyProductEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class LimitGoodsAdapter extends BaseQuickAdapter<LimitBuyProductEntity, BaseViewHolder> {

    private Context context;

    public LimitGoodsAdapter(Context context, @Nullable List<LimitBuyProductEntity> data) {
        super(R.layout.item_limit_buy_goods, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LimitBuyProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_limit_goods_iv = helper.getView(R.id.item_limit_goods_iv);
        GlideBindAdapter.loadRectResImage(item_limit_goods_iv, R.mipmap.placeholder, "http://www.server.example/" + item.pic);

        helper.setText(R.id.item_limit_goods_name_tv, item.title);
        TextView item_limit_goods_price_tv = helper.getView(R.id.item_limit_goods_price_tv);
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on after
        // it.
        item_limit_goods_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中横线
        item_limit_goods_price_tv.getPaint().setAntiAlias(true);//抗锯齿

        DecimalFormat df = new DecimalFormat();

        // A null or empty stored uid counts as logged out, and both prices become masked.
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            helper.setText(R.id.item_limit_goods_limit_price_tv, "¥****");
            item_limit_goods_price_tv.setText("¥****");
        } else {
            helper.setText(R.id.item_limit_goods_limit_price_tv, "¥" + df.format(item.price) + "/" + item.unit);
            item_limit_goods_price_tv.setText("¥" + df.format(item.original_price) + "/" + item.unit);
        }

        // current_count and sum_count must parse as numbers. percent is current_count's share of
        // sum_count and the label shows the rest: with 30 and 120, percent is 25, the label reads
        // 75.00 and the bar is set to 25.
        double percent = (Double.parseDouble(item.current_count) / Integer.parseInt(item.sum_count)) * 100;

        DecimalFormat format = new DecimalFormat("0.00");
        helper.setText(R.id.item_limit_percent_tv, "已售" + format.format(100 - percent) + "%");
        ProgressBar item_limit_goods_seek_bar = helper.getView(R.id.item_limit_goods_seek_bar);

        // When the truncated percent is exactly 100, the bar is filled to 100.
        if ((100 - (int) percent) == 0) {
            item_limit_goods_seek_bar.setProgress(100);
        } else {
            item_limit_goods_seek_bar.setProgress((int) percent);
        }

        if (item.isStartBuy) {
            // setVisible hides the button while keeping its space in the layout.
            helper.setVisible(R.id.item_limit_goods_action_tv, true);
        } else {
            helper.setVisible(R.id.item_limit_goods_action_tv, false);
        }
    }
}
