/*
 * Binds category names for a selection dialog, showing a mark next to each entry whose isSelect
 * flag is set.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class DialogCategoryAdapter extends BaseQuickAdapter<CategoryEntity,BaseViewHolder>{

    public DialogCategoryAdapter(@Nullable List<CategoryEntity> data) {
        super(R.layout.item_supplier_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_supplier_category_tv,item.title);
        // A selected entry shows the mark. An unselected one sets it to GONE, so it takes up no
        // space rather than only being hidden.
        if(item.isSelect){
            helper.setVisible(R.id.item_supplier_category_iv,true);
        }else {
            helper.setGone(R.id.item_supplier_category_iv,false);
        }
    }
}
