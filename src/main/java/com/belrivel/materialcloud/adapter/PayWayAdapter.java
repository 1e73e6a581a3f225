/*
 * Lists payment ways, each with an icon and a single-choice mark, and keeps the choice in a
 * SparseBooleanArray keyed by position. The constructor marks the first way, selected moves the
 * mark and redraws, and isSelected reports the chosen position to the caller.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PayWayAdapter extends BaseQuickAdapter<String ,BaseViewHolder> {
    private SparseBooleanArray selectStates= new SparseBooleanArray();
    /**
     * Icon for each adapter position. A value of 0 means that row has no icon, and its image view
     * is hidden.
     */
    private int []imageRersouces = new int[]{R.mipmap.pay_wx,R.mipmap.pay_ali,0};
    public PayWayAdapter(@Nullable List<String> data) {
        super(R.layout.item_pay_way, data);
        // Starts with position 0 chosen and every other position cleared.
        for(int i=0;i<data.size();i++){
            if(i==0){
                selectStates.put(i,true);
            }else{
                selectStates.put(i,false);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        if(imageRersouces[helper.getAdapterPosition()]==0){
            helper.setGone(R.id.item_payway_iv,false);
        }else{
            helper.setVisible(R.id.item_payway_iv,true);
            ImageView imageView= helper.getView(R.id.item_payway_iv);
            imageView.setImageResource(imageRersouces[helper.getAdapterPosition()]);
        }
        helper.setText(R.id.item_payway_tv,item);
        helper.getView(R.id.item_payway_select_iv).setSelected(selectStates.get(helper.getAdapterPosition()));
    }

    /**
     * Clears every position before setting the given one, so only one way stays marked.
     */
    public void selected(int postion){
        for(int i=0;i<getData().size();i++){
            selectStates.put(i,false);
        }
        selectStates.put(postion,true);
        notifyDataSetChanged();
    }

    /**
     * Returns the first marked position, or 0 when none is marked.
     */
    public int isSelected(){

        for(int i=0;i<getData().size();i++){
            if(selectStates.get(i)){
              return i;
            }
        }

        return 0;
    }
}
