/*
 * Shows brands as a RecyclerView list with single selection: convert paints each row from its
 * isSelect flag, setItemSelected changes the flags and rebinds the list, and getSelectedId reads
 * the result back.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.BrandSelectEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class BrandSelectBrandAdapter extends BaseQuickAdapter<BrandSelectEntity.BrandBean, BaseViewHolder> {


    public BrandSelectBrandAdapter(@Nullable List<BrandSelectEntity.BrandBean> data) {
        super(R.layout.item_brand_select_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandSelectEntity.BrandBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        if(item.isSelect){
            helper.setTextColor(R.id.tv_brand,mContext.getResources().getColor(R.color.red_e2231a));
            helper.setBackgroundRes(R.id.rl_brand, R.mipmap.img_brand_select);
        }else {
            helper.setTextColor(R.id.tv_brand,mContext.getResources().getColor(R.color.black_2f3254));
            helper.setBackgroundRes(R.id.rl_brand,R.mipmap.img_brand_unselect);
        }
        helper.setText(R.id.tv_brand, item.title);
    }

    /**
     * Flips the tapped brand and clears every brand with a different id, so at most one stays
     * selected; tapping the selected brand again leaves none.
     */
    public void setItemSelected(int postion) {
        getData().get(postion).isSelect = !getData().get(postion).isSelect;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(postion).id != getData().get(i).id) {
                getData().get(i).isSelect = false;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the id of the last selected brand in list order, or an empty string when none is
     * selected.
     */
    public String getSelectedId() {
        String id = "";
        for (BrandSelectEntity.BrandBean entity : getData()) {
            if (entity.isSelect) {
                id = entity.id;
            }
        }
        return id;
    }
}
