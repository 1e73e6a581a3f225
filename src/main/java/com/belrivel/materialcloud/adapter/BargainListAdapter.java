/*
 * Binds each bargain record to a row with the user's portrait, the user name, the creation time
 * and the amount. The portrait is loaded from a fixed image host prefix plus the record's portrait
 * path, with the header placeholder shown while it loads.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.BargainListEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class BargainListAdapter extends BaseQuickAdapter<BargainListEntity.BargainListBean, BaseViewHolder> {
    public BargainListAdapter(@Nullable List<BargainListEntity.BargainListBean> data) {
        super(R.layout.item_bargain_list_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BargainListEntity.BargainListBean item) {
        // Rescales the row's views for the screen before they are filled.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        RoundedImageView iv_user_img=helper.getView(R.id.iv_user_img);
        GlideBindAdapter.loadRectResImage(iv_user_img,R.mipmap.placeholder_header,"http://www.image-server"+
                ".example/"+item.portrait);
        helper.setText(R.id.tv_user_name,item.user_name);
        helper.setText(R.id.tv_time,item.create_time);
        helper.setText(R.id.tv_price,item.money);
    }
}
