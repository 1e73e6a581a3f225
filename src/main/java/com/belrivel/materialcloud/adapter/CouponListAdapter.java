/*
 * Binds each coupon from the claimable coupon list into one row and picks one of three looks:
 * already claimed, still claimable with a claimed-percentage bar, or fully claimed. The row's
 * use/claim image forwards a tap with the row's coupon to the single listener registered through
 * setListener. The listener can be set or replaced at any time, because it is read only when the
 * tap happens. In BaseQuickAdapter, setGone(id, true) makes a view visible and setGone(id, false)
 * sets it to GONE.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.CouponsListEntity;
import com.yancy.imageselector.utils.TimeUtils;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.NumberFormat;
import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<CouponsListEntity.ConuponsListBean,BaseViewHolder>{

    /**
     * Callback for taps on the row's use/claim image; stays null until setListener is called.
     */
    private setOnUserListener listener;

    public CouponListAdapter(@Nullable List<CouponsListEntity.ConuponsListBean> data) {
        super(R.layout.item_coupon_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CouponsListEntity.ConuponsListBean item) {
        try{
            NumberFormat numberFormat = NumberFormat.getInstance();
            // 不保留小数位
            numberFormat.setMaximumFractionDigits(0);
            // Runs the screen-scale helper over the row's view tree before any values are written
            // into it.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
            helper.setText(R.id.tv_name, item.title);
            helper.setText(R.id.tv_price, item.small_money);
            // Builds the text as "满" + big_money + "元可使用" (usable once spending reaches
            // big_money), followed by the end_time converted by TimeUtils.getStrTime.
            helper.setText(R.id.tv_tips, "满"+item.big_money+"元可使用  有效期至:"+TimeUtils.getStrTime(item.end_time));
            // A has value of "1" means the user already holds this coupon: the received stamp is
            // shown and the progress area is hidden.
            if (item.has.equals("1")){
                helper.setGone(R.id.iv_coupon_type, true);
                helper.setGone(R.id.ll_type, false);
                helper.setImageResource(R.id.iv_is_user,R.mipmap.img_use);
                helper.setImageResource(R.id.iv_coupon_type,R.mipmap.img_coupon_already_received);
                helper.setBackgroundRes(R.id.ll_coupon,R.mipmap.img_coupon);
            }else {
                // Still claimable while the claimed count is below the total: the stamp is hidden
                // and the progress area shows the claimed share. Otherwise the row is drawn sold
                // out with the greyed background.
                if (item.rceive_num < item.number){
                    helper.setGone(R.id.iv_coupon_type, false);
                    helper.setGone(R.id.ll_type, true);
                    helper.setBackgroundRes(R.id.ll_coupon,R.mipmap.img_coupon);
                    helper.setImageResource(R.id.iv_is_user,R.mipmap.img_already_received);
                    // The percentage is rounded to a whole number, for example 1 of 3 claimed
                    // gives 33.33, which formats as "33". The value stays below 100 because this
                    // branch needs rceive_num < number, so no grouping separator ends up in the
                    // text that parseInt reads next.
                    String result = numberFormat.format((float) item.rceive_num / (float) item.number * 100);
                    helper.setText(R.id.tv_number, result+"%");
                    ProgressBar rate = helper.getView(R.id.pb_rate);
                    rate.setProgress(Integer.parseInt(result));
                }else {
                    helper.setGone(R.id.iv_coupon_type, true);
                    helper.setGone(R.id.ll_type, false);
                    helper.setImageResource(R.id.iv_coupon_type,R.mipmap.img_no);
                    helper.setImageResource(R.id.iv_is_user,R.mipmap.img_already_received_no);

                    helper.setBackgroundRes(R.id.ll_coupon,R.mipmap.img_coupon_no);
                }
            }
            ImageView iv_is_user = helper.getView(R.id.iv_is_user);
            // The click handler is set again on every bind, so a recycled row always reports the
            // coupon it currently shows. It is attached in all three states.
            iv_is_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onUserListener(item);
                    }
                }
            });

        }catch (Exception e){
            // Any exception stops binding this row at the point where it was thrown, and is only
            // printed.
            e.printStackTrace();
        }
    }

    public void setListener(setOnUserListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the coupon whose use/claim image was tapped.
     */
    public interface setOnUserListener{
        void onUserListener(CouponsListEntity.ConuponsListBean item);
    }
}
