/*
 * Binds product rows. Each shows a picture loaded from the app server behind a placeholder, a
 * title, and a price formatted to two decimals with its unit.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.SmartEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 项目名称： MaterialCloud
 */

public class SmartMaterialAdapter extends BaseQuickAdapter<SmartEntity.SmartBean, BaseViewHolder> {

    public SmartMaterialAdapter(@Nullable List<SmartEntity.SmartBean> data) {
        super(R.layout.item_smart_material, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartEntity.SmartBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);

        ImageView item_smart_mater_iv = helper.getView(R.id.item_smart_mater_iv);
        // picurl is appended to the fixed server host to build the image URL.
        GlideBindAdapter.loadRectResImage(item_smart_mater_iv,R.mipmap.placeholder,"http://www.appserver.example/" + item.picurl);

        helper.setText(R.id.item_smart_mater_name_tv, item.title);

        // Two decimals with no grouping, so price 8 with unit "m" reads "¥8.00/m".
        DecimalFormat df = new DecimalFormat("0.00");
        helper.setText(R.id.item_smart_mater_price_tv, "¥" + df.format(item.price) + "/" + item.unit);
    }
}
