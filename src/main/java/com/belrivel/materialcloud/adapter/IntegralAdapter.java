/*
 * Binds a two-kind list for the points screen: rows of view type 0 show a sign-in summary with a
 * nested seven-column grid of days, and rows of type 1 show a nested two-column grid of goods.
 * Each row's type comes from its HomeEntity and picks both the layout and the cast in convert, so
 * a type-0 item must be a SingleInEntity and a type-1 item an IntegralGoodsEntity. Taps on sign-in
 * controls go out as child clicks of this adapter, while taps on a goods cell go to the listener
 * set through setListener.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.HomeEntity;
import com.belrivel.materialcloud.bean.IntegralGoodsEntity;
import com.belrivel.materialcloud.bean.SingleInEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class IntegralAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {

    /**
     * Read when a goods cell is tapped, not when the row is bound, so a listener set after binding
     * still gets taps; while it is null, taps are dropped.
     */
    private setOnGoodListener listener;

    /**
     * Used only to build the layout managers of the nested grids.
     */
    private Context context;

    public IntegralAdapter(Context context, List<HomeEntity> data) {
        super(data);
        this.context = context;
        // These type numbers must match what each HomeEntity reports, or convert casts the item to
        // the wrong entity class.
        addItemType(0, R.layout.item_sing_in_layout);
        addItemType(1, R.layout.item_integral_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        switch (helper.getItemViewType()) {
            case 0:
                SingleInEntity singleInEntity = (SingleInEntity) item;
                helper.setText(R.id.tv_today_integral, singleInEntity.today_inte);
                helper.setText(R.id.tv_integral_num, singleInEntity.user_integral);
                helper.setText(R.id.tv_day, "已连续签到 " + singleInEntity.coun + " 天");

                // A today_sign of "1" selects the already-signed text and icon; any other non-null
                // value selects the not-yet-signed pair.
                if (singleInEntity.today_sign.equals("1")) {
                    helper.setText(R.id.tv_day_integral, "明日继续签到可获+" + singleInEntity.today_will_inte + "积分");
                    helper.setImageResource(R.id.iv_singl_in, R.mipmap.img_singl_in);
                } else {
                    helper.setText(R.id.tv_day_integral, "今日签到可获+" + singleInEntity.today_will_inte + "积分");
                    helper.setImageResource(R.id.iv_singl_in, R.mipmap.img_singl_in_no);
                }

                RecyclerView recycle_view_day = helper.getView(R.id.recycle_view_day);
                // A new layout manager and adapter are built on every bind, so a recycled row
                // never keeps the previous item's days.
                recycle_view_day.setLayoutManager(new GridLayoutManager(context, 7));
                IntegralDayAdapter integralDayAdapter = new IntegralDayAdapter(singleInEntity.singlDaysList);
                recycle_view_day.setAdapter(integralDayAdapter);
                // These ids reach the item-child click listener of this outer adapter, not a
                // handler in this class.
                helper.addOnClickListener(R.id.iv_singl_in);
                helper.addOnClickListener(R.id.ll_integral_rule);
                helper.addOnClickListener(R.id.ll_purchase_record);
                break;

            case 1:
                final IntegralGoodsEntity integralGoodsEntity = (IntegralGoodsEntity) item;

                RecyclerView recyce_view = helper.getView(R.id.recyce_view);
                recyce_view.setLayoutManager(new GridLayoutManager(context, 2));
                IntegralGoodsAdapter integralGoodsAdapter = new IntegralGoodsAdapter(integralGoodsEntity.integralDayBeansList);
                recyce_view.setAdapter(integralGoodsAdapter);

                integralGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            // The position is within the nested goods list, and the id is read
                            // from that list at tap time.
                            listener.onGoods(position, integralGoodsEntity.integralDayBeansList.get(position).id);
                        }
                    }
                });
                break;
        }
    }

    public interface setOnGoodListener {
        void onGoods(int position, String goodsId);
    }

    public void setListener(setOnGoodListener listener) {
        this.listener = listener;
    }
}
