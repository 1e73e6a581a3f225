/*
 * Renders each product category as a section with a "more" header and a nested vertical list of
 * its goods. Every bind builds a fresh NoopsycheMaterialListAdapter over item.goodList. The
 * listeners attached here close over that same list, so a click position indexes straight into it.
 * Add-to-cart taps go to the fragment callback registered in BaseApplication, and row taps open
 * the product detail screen.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.ProductInfoEntity;
import com.belrivel.materialcloud.fragments.NoopsycheMaterialFragment;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class NoopsycheMaterialAdapter extends BaseQuickAdapter<ProductInfoEntity, BaseViewHolder> {
    private Context context;

    public NoopsycheMaterialAdapter(Context context,@Nullable List<ProductInfoEntity> data) {
        super(R.layout.item_noopsy_content, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductInfoEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.tv_more, "更多" + item.title);
        final RecyclerView recycle_view = helper.getView(R.id.recycle_view);
        recycle_view.setFocusableInTouchMode(false);
        recycle_view.requestFocus();
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(layout);
        NoopsycheMaterialListAdapter noopsycheMaterialListAdapter = new NoopsycheMaterialListAdapter(item.goodList);
        recycle_view.setAdapter(noopsycheMaterialListAdapter);
        // Clicks on rl_more are delivered to this adapter's own child-click listener, which
        // whoever holds the adapter sets.
        helper.addOnClickListener(R.id.rl_more);
        // Fires for iv_add_car, the only child view the list adapter registers for clicks. The
        // callback is looked up by fragment class and then cast. Any failure, such as no callback
        // being registered, is caught and only printed, so the tap then does nothing.
        noopsycheMaterialListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    ((NoopsycheMaterialFragment.CallBack) BaseApplication.INSTANCE.getAppCallBack(NoopsycheMaterialFragment.class)).addCar(item.goodList.get(position));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        noopsycheMaterialListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Starts the activity with the context given to the constructor, passing the tapped
               // good's id under "good_id".
               Intent intent=new Intent(context, ProductDetailsActivity.class);
               intent.putExtra("good_id",item.goodList.get(position).id);
               context.startActivity(intent);
            }
        });
    }
}
