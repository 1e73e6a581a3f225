/*
 * Binds category names into a popup list, taking each row's selected look from the entity's
 * isSelect flag.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PopuCategoryAdapter extends BaseQuickAdapter<CategoryEntity,BaseViewHolder> {

    public PopuCategoryAdapter(@Nullable List<CategoryEntity> data) {
        super(R.layout.item_popu_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        TextView item_popu_category_tv= helper.getView(R.id.item_popu_category_tv);
        // The highlight comes only from the entity, so moving it means changing isSelect and
        // binding the row again.
        item_popu_category_tv.setSelected(item.isSelect);
        item_popu_category_tv.setText(item.title);
    }
}
