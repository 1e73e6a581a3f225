/*
 * Binds CommentProductEntity rows: picture, title, attributes, unit price with count, and an
 * action label that depends on is_comment.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.CommentProductEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单中待评价的商品. Only rows not yet commented send the "评价" tap to the child-click listener.
 */
public class CommentListAdapter extends BaseQuickAdapter<CommentProductEntity, BaseViewHolder> {

    public CommentListAdapter(@Nullable List<CommentProductEntity> data) {
        super(R.layout.item_comment_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_comment_list_iv = helper.getView(R.id.item_comment_list_iv);
        GlideBindAdapter.loadRectResImage(item_comment_list_iv, R.mipmap.placeholder, "http://www.shop.example/" + item.pic);
        helper.setText(R.id.item_comment_list_name_tv, item.title);
        helper.setText(R.id.item_comment_list_attr_tv, item.attr);
        DecimalFormat df = new DecimalFormat("0.00");
        // For example, price 8.5 and number 2 give "¥8.50  X2". The count is not multiplied into
        // the price.
        helper.setText(R.id.item_comment_list_price_tv, "¥" + df.format(item.price) + "  X" + item.number);
        // Only the string "1" counts as commented. null or any other value shows the 评价 action.
        if ("1".equals(item.is_comment)) {
            helper.setText(R.id.item_comment_list_action_tv, "已评价");
            // Removes the listener a recycled row may still hold from an uncommented item, so
            // tapping 已评价 does nothing.
            helper.getView(R.id.item_comment_list_action_tv).setOnClickListener(null);
        } else {
            helper.setText(R.id.item_comment_list_action_tv, "评价");
            helper.addOnClickListener(R.id.item_comment_list_action_tv);
        }
    }
}
