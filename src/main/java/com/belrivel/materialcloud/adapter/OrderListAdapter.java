/*
 * Binds order summaries, each showing the code, thumbnails, freight, total and item count. The
 * status-dependent parts of each row are left to a strategy chosen by status and then to a
 * ReDrawListener. Pay, logistics and bargain forward straight to the OnOrderListener. Cancel,
 * delete and take-goods first ask for confirmation through a TipDialog. Evaluation opens the
 * comment list, and return-goods offers a call to the stored phone number. Each forward to
 * OnOrderListener is skipped while none is set.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.CommentListActivity;
import com.belrivel.materialcloud.adapter.orderstrategy.StrategyManager;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.OrderEntity;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {
    /**
     * Called at the end of every bind without a null check, so it must be set before the first row
     * binds.
     */
    private ReDrawListener listener;
    /**
     * Receives the order actions. It may stay null, in which case the action methods do nothing
     * after any dialog.
     */
    private OnOrderListener orderListener;

    public OrderListAdapter(@Nullable List<OrderEntity> data) {
        super(R.layout.item_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_order_list_oderno_tv, "订单编号：" + item.order_code);
        LinearLayout item_order_list_goodimage_ll = helper.getView(R.id.item_order_list_goodimage_ll);
        // The thumbnails are rebuilt from picList on every bind; see setImageLayout.
        setImageLayout(helper.getConvertView().getContext(), item_order_list_goodimage_ll, item.picList);
        // Freight and total keep two decimals, e.g. a postage of 8 shows as ¥8.00.
        DecimalFormat df = new DecimalFormat("0.00");
        helper.setText(R.id.item_order_list_freight_tv, "(含运费¥" + df.format(item.postage) + "元)");
        helper.setText(R.id.item_order_list_price_tv, "合计：¥" + df.format(item.true_price));
        helper.setText(R.id.item_order_list_num_tv, "共" + item.number + "件商品");
        // selectStyle sets the shared static StrategyManager.style for this order's status, and
        // Redraw must follow right away to act on that choice. After that, the ReDrawListener gets
        // the holder and the order for its own changes to the row.
        StrategyManager.selectStyle(item.status);
        StrategyManager.style.Redraw(this);
        listener.reConvert(helper, item);
    }

    //付款
    public void pay(final OrderEntity entity) {
        if (orderListener != null) {
            orderListener.onPay(entity);
        }
    }

    //取消订单
    public void orderCancel(final Context context, final OrderEntity entity) {
        // The cancel request, carrying the order id, goes out only when the dialog is confirmed.
        new TipDialog(context, "是否取消该订单？") {
            @Override
            protected void onConfirm() {
                if (orderListener != null) {
                    orderListener.onCancel(entity.id);
                }
            }
        }.show();
    }

    //删除订单
    public void orderDel(final Context context, final OrderEntity item) {
        new TipDialog(context, "是否删除该订单？") {
            @Override
            protected void onConfirm() {
                if (orderListener != null) {
                    orderListener.onDelete(item.id);
                }
            }
        }.show();
    }

    //查看物流
    public void seeLogistics(Context context, final OrderEntity item) {
        if (orderListener != null) {
            orderListener.onLogistics(item.id);
        }
    }

    //去砍价
    public void toBargain(Context context, final OrderEntity item) {
        if (orderListener != null) {
            orderListener.onBargain(item.id);
        }
    }

    //确认收货
    public void takeGoods(Context context, final OrderEntity item) {
        new TipDialog(context, "是否确认收货？") {
            @Override
            protected void onConfirm() {
                if (orderListener != null) {
                    orderListener.onTake(item.id);
                }
            }
        }.show();
    }

    //订单评价
    public void orderEvaluation(Context context, int postion) {
        // Takes the order at the given position in the adapter data and passes its id as order_id
        // to the comment list screen. The position must lie within the data.
        Intent intent = new Intent();
        intent.setClass(context, CommentListActivity.class);
        intent.putExtra("order_id", getData().get(postion).id);
        context.startActivity(intent);
    }

    //退换货
    public void returnGoods(final Context context, OrderEntity item) {
        new TipDialog(context, "是否退换货物？") {
            @Override
            protected void onConfirm() {
                // After confirmation, the phone number from preferences is dialled only if one is
                // stored; otherwise nothing happens. FLAG_ACTIVITY_NEW_TASK lets the dial screen
                // start from a context that is not an activity.
                if (!TextUtils.isEmpty(BaseApplication.preferences.readTel())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("tel:" + BaseApplication.preferences.readTel()));
                    context.startActivity(intent);
                }
            }
        }.show();
    }

    public void setImageLayout(Context context, LinearLayout item_order_list_goodimage_ll, List<String> picList) {
        // Old thumbnails are removed first because the container comes from a recycled row. An
        // empty list leaves the container empty.
        item_order_list_goodimage_ll.removeAllViews();
        for (int i = 0; i < picList.size(); i++) {
            ImageView imageView = new ImageView(context);
            // Each thumbnail is 100 by 100 scaled units, with top 20, right 20 and bottom 26
            // margins. Only the first image also gets a left margin of 20, so the row starts
            // indented and the images sit 20 apart.
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams((int) ScaleScreenHelperFactory.getInstance().getSize(100), (int) ScaleScreenHelperFactory.getInstance().getSize(100));
            if (i == 0) {
                imageLp.setMargins((int) ScaleScreenHelperFactory.getInstance().getSize(20),
                        (int) ScaleScreenHelperFactory.getInstance().getSize(20),
                        (int) ScaleScreenHelperFactory.getInstance().getSize(20),
                        (int) ScaleScreenHelperFactory.getInstance().getSize(26));
            } else {
                imageLp.setMargins((int) ScaleScreenHelperFactory.getInstance().getSize(0),
                        (int) ScaleScreenHelperFactory.getInstance().getSize(20),
                        (int) ScaleScreenHelperFactory.getInstance().getSize(20),
                        (int) ScaleScreenHelperFactory.getInstance().getSize(26));
            }
            imageView.setLayoutParams(imageLp);
            GlideBindAdapter.loadRectResImagecenterCrop(imageView, R.mipmap.placeholder, "http://www.shop.example/" + picList.get(i));
            item_order_list_goodimage_ll.addView(imageView);
        }
    }


    /**
     * Lets the owner adjust a row after the adapter and the status strategy have bound it.
     */
    public interface ReDrawListener {
        void reConvert(BaseViewHolder helper, OrderEntity item);
    }

    public void setReDrawListener(ReDrawListener listener) {
        this.listener = listener;
    }

    /**
     * 订单操作类型
     */
    public void setOnOrderListener(OrderListAdapter.OnOrderListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * Order actions forwarded by the adapter. Each one gets the order id, except onPay, which gets
     * the whole order.
     */
    public interface OnOrderListener {
        void onCancel(String id);

        void onDelete(String id);

        void onPay(OrderEntity entity);

        void onLogistics(String id);

        void onBargain(String id);

        void onTake(String id);

        void onReturn(String id);
    }
}
