/*
 * Binds one selectable option chip for a product attribute group. It reflects the entity's
 * selected state through the view's selected flag and its editable state through the background
 * and clickability. Taps are reported as child clicks to whoever set the adapter's
 * OnItemChildClickListener.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.GoodsAttiesEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodsAttiesAdapter extends BaseQuickAdapter<GoodsAttiesEntity,BaseViewHolder>{

    public GoodsAttiesAdapter(@Nullable List<GoodsAttiesEntity> data) {
        super(R.layout.item_goods_atties, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsAttiesEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_goods_atties_tv,item.name);
        //让布局来控制TextView是否被选择(必要！)
        helper.getView(R.id.item_goods_atties_tv).setSelected(item.isSelected);
        TextView item_goods_atties_tv = helper.getView(R.id.item_goods_atties_tv);
        // Registering the chip as a child-click view routes its taps to the adapter's
        // OnItemChildClickListener, which the owning group adapter uses to toggle selection.
        helper.addOnClickListener(R.id.item_goods_atties_tv);
        // An editable chip uses the selector background, so its look follows the selected flag set
        // above. A non-editable chip gets a fixed grey background and dark text and ignores taps.
        if(item.canEdit){
            item_goods_atties_tv.setBackgroundDrawable(helper.getConvertView().getResources().getDrawable(R.drawable.selected_goods_atties));
            item_goods_atties_tv.setClickable(true);
        }else{//不可选择
            item_goods_atties_tv.setBackgroundDrawable(helper.getConvertView().getResources().getDrawable(R.drawable.rect_round_gray_fc));
            item_goods_atties_tv.setTextColor(helper.getConvertView().getResources().getColor(R.color.black_333));
            item_goods_atties_tv.setClickable(false);
        }
    }

}
