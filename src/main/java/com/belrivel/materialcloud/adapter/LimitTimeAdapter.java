/*
 * Binds one time slot of the flash-sale tab strip, each slot a third of the screen wide, with the
 * selected slot taller and drawn on an image background instead of a flat colour.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.LimitBuyEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LimitTimeAdapter extends BaseQuickAdapter<LimitBuyEntity, BaseViewHolder> {
    private Context context;

    public LimitTimeAdapter(Context context, @Nullable List<LimitBuyEntity> data) {
        super(R.layout.item_limit_buy_time, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LimitBuyEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

        // Dividing the display width by 3 fits three slots per screen, so a 1080-pixel display
        // gives 360-pixel slots. The change takes effect through the setLayoutParams call in
        // either branch below.
        params.width = manager.getDefaultDisplay().getWidth() / 3;
        LinearLayout item_limit_buy_time_ll = helper.getView(R.id.item_limit_buy_time_ll);
        helper.setText(R.id.item_limit_buy_time_tv, item.time);

        helper.setText(R.id.item_limit_buy_desc_tv, item.state_name);

        if (item.select) {
            item_limit_buy_time_ll.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.limit_buy));
            // Selected slots are 112 scaled units tall and others 96, so flipping select and
            // binding again changes the height.
            params.height = ScaleScreenHelperFactory.getInstance().getWidthHeight(112);
            helper.itemView.setLayoutParams(params);
        } else {
            item_limit_buy_time_ll.setBackgroundColor(context.getResources().getColor(R.color.black_333));
            params.height = ScaleScreenHelperFactory.getInstance().getWidthHeight(96);
            helper.itemView.setLayoutParams(params);
        }
        // Taps on the slot reach the item-child click listener of this adapter.
        helper.addOnClickListener(R.id.item_limit_buy_time_ll);
    }
}
