/*
 * Renders a bargaining page as a two-type list: type 0 is an info header for a BargainInfoEntity,
 * and type 1 holds a nested list from a BargainListEntity. Each HomeEntity is cast to the class
 * matching its view type, so items must report type 0 only as BargainInfoEntity and type 1 only as
 * BargainListEntity. The header shows images, prices, a progress bar for how much has been cut,
 * and one of two button sets chosen by can_status. The public tag is handed to the header's
 * countdown view, so it must be assigned before the header binds.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.BargainInfoEntity;
import com.belrivel.materialcloud.bean.BargainListEntity;
import com.belrivel.materialcloud.bean.HomeEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.belrivel.materialcloud.widget.CountDownView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.NumberFormat;
import java.util.List;

public class BargainAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {
    /**
     * Kept for building the nested list's layout manager.
     */
    private Context context;
    /**
     * Timer tag passed to the countdown view when the header binds with a can_status other than
     * "0".
     */
    public String tag;
    public BargainAdapter(Context context, List<HomeEntity> data) {
        super(data);
        this.context=context;
        addItemType(0, R.layout.item_bargaim_info_layout);
        addItemType(1, R.layout.item_argain_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        switch (helper.getItemViewType()) {
            case 0:
                // Zero fraction digits makes the formatter round to a whole number, so the result
                // parses as an int for the progress bar, e.g. 33.3 becomes "33".
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(0);
                BargainInfoEntity bargainInfoEntity= (BargainInfoEntity) item;
                RoundedImageView img_my_head=helper.getView(R.id.img_my_head);
                RoundedImageView img_good_pic=helper.getView(R.id.img_good_pic);
                GlideBindAdapter.loadCircleImage(img_my_head,R.mipmap.placeholder_header,"http://www.image-server"+
                        ".example/"+bargainInfoEntity.user_picurl);
                GlideBindAdapter.loadRectResImage(img_good_pic,R.mipmap.placeholder,"http://www.image-server"+
                        ".example/"+bargainInfoEntity.picurl);
                helper.setText(R.id.tv_my_name,bargainInfoEntity.username);
                helper.setText(R.id.tv_goods_title,bargainInfoEntity.title);
                helper.setText(R.id.tv_title,bargainInfoEntity.share_title);
                helper.setText(R.id.tv_goods_price,"¥"+bargainInfoEntity.price+"/"+bargainInfoEntity.unit);
                helper.setText(R.id.tv_people_num,"已有"+bargainInfoEntity.bargain_count+"人成功砍掉");
                helper.setText(R.id.tv_bargin_price,""+bargainInfoEntity.bargain_money);
                helper.setText(R.id.tv_low_price,""+bargainInfoEntity.true_price);
                // Percent already cut = bargain_money / (total_price - low_price) * 100. With
                // floating-point fields, 30 cut from a range of 100 down to 40 gives 30 / 60 * 100
                // = 50. A price already at its low price has nothing left to cut and shows 100.
                String result=numberFormat.format(bargainInfoEntity.total_price<=bargainInfoEntity.low_price?100:
                        bargainInfoEntity.bargain_money/(bargainInfoEntity.total_price-bargainInfoEntity.low_price)*100);
                ProgressBar  rate= helper.getView(R.id.pb_rate);
                rate.setProgress(Integer.parseInt(result));
                // setGone's second argument says whether the view stays visible. A status of "0"
                // shows the end tips, hides the online block and uses the pay and end backgrounds.
                // Any other value does the reverse and binds the countdown view.
                if (bargainInfoEntity.can_status.equals("0")){//可以支付
                    helper.setGone(R.id.tv_end_tips,true);
                    helper.setGone(R.id.ll_online,false);
                    helper.setBackgroundRes(R.id.rl_left,R.mipmap.img_bargain_want_pay);
                    helper.setBackgroundRes(R.id.rl_right,R.mipmap.img_bargain_end);
                }else {
                    helper.setGone(R.id.tv_end_tips,false);
                    helper.setGone(R.id.ll_online,true);
                    helper.setBackgroundRes(R.id.rl_left,R.mipmap.img_bargain_get);
                    helper.setBackgroundRes(R.id.rl_right,R.mipmap.img_bargain_people);
                    CountDownView seckill_timeview=helper.getView(R.id.seckill_timeview);
                    seckill_timeview.setTimerTag(tag);
                }
                // Both halves forward clicks to the adapter's child-click listener whatever the
                // status, and the owner decides what each does.
                helper.addOnClickListener(R.id.rl_left);
                helper.addOnClickListener(R.id.rl_right);
                break;
            case 1:
                // A fresh layout manager and adapter are made on each bind, so the nested list
                // always shows this item's bargainListBeans.
                BargainListEntity bargainListEntity= (BargainListEntity) item;
                RecyclerView recyce_view=helper.getView(R.id.recyce_view);
                recyce_view.setLayoutManager(new LinearLayoutManager(context));
                BargainListAdapter bargainListAdapter=new BargainListAdapter(bargainListEntity.bargainListBeans);
                // Stops the nested list from taking focus on touch before focus is requested.
                recyce_view.setFocusableInTouchMode(false);
                recyce_view.requestFocus();
                recyce_view.setAdapter(bargainListAdapter);
                break;
        }
    }
}
