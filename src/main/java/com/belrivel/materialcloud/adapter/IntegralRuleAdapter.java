package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.conn.IntegralRulePost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class IntegralRuleAdapter extends BaseQuickAdapter<IntegralRulePost.Info.Content, BaseViewHolder> {
    public IntegralRuleAdapter(@Nullable List<IntegralRulePost.Info.Content> data) {
        super(R.layout.item_integral_rule, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralRulePost.Info.Content item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);

        // Only the row at adapter position 0 gets a top margin, 10 units scaled by the screen
        // helper; a recycled view bound to any other row gets its top margin back to 0.
        if (helper.getAdapterPosition() == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.setMargins(0, (int) ScaleScreenHelperFactory.getInstance().getSize(10), 0, 0);
            helper.itemView.setLayoutParams(layoutParams);
        } else {
            ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).topMargin = 0;
        }
        helper.setText(R.id.item_integral_rule_name_tv, item.content);
    }
}
