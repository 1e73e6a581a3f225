/*
 * Binds the personal info list, where the first row shows the avatar and every other row shows a
 * text value beside its item name. The adapter position picks the row kind and also sets the item
 * label's margins, so the avatar row gets larger top and bottom margins.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.PersonalEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PersonalInfoAdapter extends BaseQuickAdapter<PersonalEntity,BaseViewHolder>{

    public PersonalInfoAdapter(@Nullable List<PersonalEntity> data) {
        super(R.layout.item_personalinfo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        // The label's layout params are changed in place and set back further down. This must
        // happen on every bind, since a recycled view keeps its last margins.
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) helper.getView(R.id.item_personalinfo_item_tv).getLayoutParams();
        // Row 0 gets top and bottom margins of 51 and 47 scaled units, and the other rows get 30
        // and 30. The left margin is 40 for both.
        if(helper.getAdapterPosition()==0){
            helper.setVisible(R.id.item_personalinfo_header_iv,true);
            helper.setGone(R.id.item_personalinfo_name_tv,false);
            params.setMargins((int) ScaleScreenHelperFactory.getInstance().getSize(40)
                    ,(int) ScaleScreenHelperFactory.getInstance().getSize(51)
                    ,0,(int) ScaleScreenHelperFactory.getInstance().getSize(47));
        }else{
            helper.setVisible(R.id.item_personalinfo_name_tv,true);
            helper.setGone(R.id.item_personalinfo_header_iv,false);
            params.setMargins((int) ScaleScreenHelperFactory.getInstance().getSize(40)
                    ,(int) ScaleScreenHelperFactory.getInstance().getSize(30)
                    ,0,(int) ScaleScreenHelperFactory.getInstance().getSize(30));
        }
        helper.getView(R.id.item_personalinfo_item_tv).setLayoutParams(params);
        helper.setText(R.id.item_personalinfo_item_tv,item.itemName);
        ImageView item_personalinfo_header_iv= helper.getView(R.id.item_personalinfo_header_iv);
        // An empty path, or one without http, is treated as relative and appended to the fixed
        // host, e.g. img/a.png. A path containing http is used as it is. Every row loads the
        // avatar, even where it is hidden.
        if(TextUtils.isEmpty(item.headerUrl)||!item.headerUrl.contains("http")){
            GlideBindAdapter.loadCircleImage(item_personalinfo_header_iv,R.mipmap.placeholder_header,"http://www.shop.example/"+item.headerUrl);
        }else{
            GlideBindAdapter.loadCircleImage(item_personalinfo_header_iv,R.mipmap.placeholder_header,item.headerUrl);
        }
        helper.setText(R.id.item_personalinfo_name_tv,item.content);
    }
}
