package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.UserEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MyfunctionAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
   /**
    * Indexed by adapter position, so the data must follow this order; a ninth item would run past
    * the end of the array.
    */
   private int[] iconResoruses={R.mipmap.my_collection,R.mipmap.my_browsing,R.mipmap.my_account
           ,R.mipmap.my_address,R.mipmap.my_supplier,R.mipmap.my_coupons,R.mipmap.img_bank_card
   ,R.mipmap.my_sales};
    private UserEntity userEntity;


    public void setUserEntity(UserEntity userEntity) {this.userEntity = userEntity;}

    public MyfunctionAdapter(@Nullable List<String> data) {
        super(R.layout.item_function, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // When a user is set, invite_code_info must be non-null. When it is "0", the "我的分销" row is
        // left blank: no icon and no text, whatever a recycled view showed. Every other row binds
        // the same way in both branches.
        if(userEntity!=null&&userEntity.invite_code_info.equals("0")){
            if(!item.equals("我的分销")){
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
                helper.setImageResource(R.id.item_function_iv,iconResoruses[helper.getAdapterPosition()]);
                helper.setText(R.id.item_function_tv,item);
            }else {
                helper.setImageResource(R.id.item_function_iv,0);
                helper.setText(R.id.item_function_tv,"");
            }
        }else {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
            helper.setImageResource(R.id.item_function_iv,iconResoruses[helper.getAdapterPosition()]);
            helper.setText(R.id.item_function_tv,item);
        }
    }
}
