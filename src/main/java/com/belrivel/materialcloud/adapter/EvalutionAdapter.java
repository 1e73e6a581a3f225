/*
 * Binds product reviews: a round avatar, the reviewer's name, the time plus the purchased option,
 * the text, and up to three review pictures. Image paths from the item are relative and get a
 * fixed image host prefix before Glide loading through GlideBindAdapter. The three picture slots
 * are cleared first and then filled in list order.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.ProductCommentEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class EvalutionAdapter extends BaseQuickAdapter<ProductCommentEntity.ProductCommentBean,BaseViewHolder>{

    public EvalutionAdapter(@Nullable List<ProductCommentEntity.ProductCommentBean> data) {
        super(R.layout.item_evalution, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductCommentEntity.ProductCommentBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_evaluation_header_iv = helper.getView(R.id.item_evaluation_header_iv);
        // picurl is only a path, so the host prefix is added here. The header placeholder shows
        // until the image loads.
        GlideBindAdapter.loadCircleImage(item_evaluation_header_iv, R.mipmap.placeholder_header, "http://img.shop.example/"+item.picurl);
        helper.setText(R.id.item_evaluation_nickname_tv,item.username);
        // The creation time and attr are joined by one space into a single line.
        helper.setText(R.id.item_evaluation_timestyle_tv,item.create_time+" "+item.attr);
        helper.setText(R.id.item_evaluation_content_tv,item.content);

        // All three picture slots are set to GONE first, because a recycled row may still show
        // pictures from an earlier review.
        ImageView item_evalution_one_iv = helper.getView(R.id.item_evalution_one_iv);
        item_evalution_one_iv.setVisibility(View.GONE);

        ImageView item_evalution_two_iv = helper.getView(R.id.item_evalution_two_iv);
        item_evalution_two_iv.setVisibility(View.GONE);

        ImageView item_evalution_three_iv = helper.getView(R.id.item_evalution_three_iv);
        item_evalution_three_iv.setVisibility(View.GONE);

        // Only indexes 0 to 2 fill a slot, and any further pictures are ignored. For example, a
        // review with two pictures shows slots one and two, while slot three stays gone. A null
        // picarrList would throw here.
        for (int i = 0; i < item.picarrList.size(); i++) {
            if (i == 0){
                item_evalution_one_iv.setVisibility(View.VISIBLE);
                GlideBindAdapter.loadRectResImage(item_evalution_one_iv,R.mipmap.placeholder, "http://img.shop.example/"+item.picarrList.get(i));

            }else if (i == 1) {
                item_evalution_two_iv.setVisibility(View.VISIBLE);
                GlideBindAdapter.loadRectResImage(item_evalution_two_iv,R.mipmap.placeholder, "http://img.shop.example/"+item.picarrList.get(i));

            }else if (i == 2){
                item_evalution_three_iv.setVisibility(View.VISIBLE);
                GlideBindAdapter.loadRectResImage(item_evalution_three_iv,R.mipmap.placeholder, "http://img.shop.example/"+item.picarrList.get(i));

            }
        }
    }
}
