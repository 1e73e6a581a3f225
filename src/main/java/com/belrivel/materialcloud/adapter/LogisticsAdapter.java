/*
 * Binds one logistics step with its name and time, hiding the connecting line on the last row.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.LogisticsEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsEntity, BaseViewHolder> {

    /**
     * The list handed to the constructor, read only for its size, so it matches the rows only
     * while the adapter shows that same list.
     */
    private List<LogisticsEntity> logisticsEntityList;
    public LogisticsAdapter(@Nullable List<LogisticsEntity> data) {
        super(R.layout.item_logistics, data);
        logisticsEntityList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.tv_type, item.name);
        helper.setText(R.id.tv_time, item.create_time);

        // With four entries, layout position 3 is last and its line is gone; every earlier row
        // shows the line.
        if (logisticsEntityList.size() == (helper.getLayoutPosition()+1)) {
            helper.setGone(R.id.ll_line,false);
        } else {
            helper.setGone(R.id.ll_line,true);
        }
    }
}
