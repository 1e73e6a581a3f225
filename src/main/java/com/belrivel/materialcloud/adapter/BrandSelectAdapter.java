/*
 * Binds each brand-category row: a title, a TagFlowLayout of brand tags and a toggle text that
 * expands or collapses them. The flow layout reports its row count, which decides whether the
 * toggle shows, and a layout listener keeps the toggle's wording in step with the limited and
 * overflowing state. Tapping a tag changes single selection inside the row and reports both ids to
 * the callback stored for BrandSelectActivity. The open flag lives on the entities, and opening
 * one row first closes every other row.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.BrandSelectActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BrandSelectEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class BrandSelectAdapter extends BaseQuickAdapter<BrandSelectEntity, BaseViewHolder> {

    /**
     * Used by the tag adapter to inflate each brand tag and to read its text colors.
     */
    private Context context;

    public BrandSelectAdapter(Context context,@Nullable List<BrandSelectEntity> data) {
        super(R.layout.item_brand_select, data);
        this.context=  context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandSelectEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.tv_brand_type, item.title);
        TagFlowLayout fl_layout = helper.getView(R.id.fl_layout);
        TextView tv_more = helper.getView(R.id.tv_more);
        //根据不同状态设置布局
        fl_layout.setOnObtainRowNumberListener(new FlowLayout.OnObtainRowNumberListener() {
            @Override
            public void onObtainRowNumber(int rowNumber) {
                Log.e("哈哈", "rowNumber = " + rowNumber);
                //根据行数改变展开收起文字显示
                if (rowNumber > 3) {
                    //大于3行可以展开收起
                    tv_more.setTag("display");
                    tv_more.setVisibility(View.VISIBLE);
                    tv_more.setText("点击展开更多品牌");
                } else {
                    //如果不是则不显示
                    tv_more.setTag("");
                    tv_more.setVisibility(View.GONE);
                }
            }
        });
        // Builds one TextView per brand, inflated against fl_layout without attaching; selected
        // brands get red text and the select shape, others dark text and the unselect shape.
        TagAdapter tagAdapter = new TagAdapter<BrandSelectEntity.BrandBean>(item.beanList) {
            @Override
            public View getView(FlowLayout parent, int position, BrandSelectEntity.BrandBean brandBean) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_brand_select_brand_new,fl_layout, false);
                tv.setText(brandBean.title);
                if(brandBean.isSelect){
                    tv.setTextColor(context.getResources().getColor(R.color.red_e2231a));
                    tv.setBackgroundResource(R.drawable.shape_select);
                }else {
                    tv.setTextColor(context.getResources().getColor(R.color.black_2f3254));
                    tv.setBackgroundResource(R.drawable.shape_unselect);
                }
                return tv;
            }
        };
        fl_layout.setAdapter(tagAdapter);
        // The tag sits on the recycled view, not on the item, so this restores whatever the last
        // row count measured for this view decided.
        if (tv_more.getTag().equals("display")){
            tv_more.setVisibility(View.VISIBLE);
        }else {
            tv_more.setVisibility(View.GONE);
        }

        //设置布局 收起状态/展开状态
        if (item.isOpen()) {
            fl_layout.setLimit(false);
        } else {
            fl_layout.setLimit(true);
        }

        // Selection is updated before the callback is fetched, so any exception, such as a missing
        // callback or a failed cast, is printed and dropped while the selection change stays.
        fl_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                try {
                    setItemSelected(item, position,tagAdapter);
                    BrandSelectActivity.CallBack callBack = (BrandSelectActivity.CallBack) BaseApplication.INSTANCE.getAppCallBack(BrandSelectActivity.class);
                    callBack.onSelect(item.id, item.beanList.get(position).id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Runs on every layout pass. While the toggle is visible, a limited layout that overflows
        // shows the expand text; an unlimited layout, or a limited one that fits, shows the
        // collapse text.
        fl_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isOverFlow = fl_layout.isOverFlow();
                boolean isLimit = fl_layout.isLimit();
                if (tv_more.getVisibility() == View.VISIBLE) {
                    if (isLimit && isOverFlow) {
                        tv_more.setVisibility(View.VISIBLE);
                        tv_more.setText("点击展开更多品牌");
                    } else {
                        tv_more.setText("点击收起更多品牌");
                    }
                }
            }
        });

        tv_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setClose marks every entity closed and requests a full rebind, and only then is
                // this entity marked open, so on rebind this row stays expanded and all others
                // collapse. Collapsing leaves every row closed.
                if (fl_layout.isLimit()) {
                    //如果是收起状态则展开
                    fl_layout.setLimit(false);
                    tagAdapter.notifyDataChanged();
                    setClose();
                    item.isOpen = true;
                    item.setOpen(true);
                    item.setId(item.id);
                } else {
                    //否则收起
                    fl_layout.setLimit(true);
                    tagAdapter.notifyDataChanged();
                    setClose();
                    item.isOpen = false;
                    item.setOpen(false);
                    item.setId(item.id);
                }
            }
        });
    }

    /**
     * Flips the tapped brand and clears every brand with a different id. Example: with A selected,
     * tapping B leaves B selected and A cleared; tapping B again leaves none. Only this row's tags
     * are redrawn.
     */
    public void setItemSelected(BrandSelectEntity item,int postion,TagAdapter tagAdapter) {
        //刷新adapter更新状态
        item.beanList.get(postion).isSelect = !item.beanList.get(postion).isSelect;
        for (int i = 0; i < item.beanList.size(); i++) {
            //当前点击的位置与数据源循环时相同，不处理；不同设置为未选中
            if (item.beanList.get(postion).id != item.beanList.get(i).id) {
                item.beanList.get(i).isSelect = false;
            }
        }
        tagAdapter.notifyDataChanged();
    }

    //收起所有的item
    public void setClose(){
        // Clears the open flag on every entity and rebinds all rows; callers mark the wanted row
        // open afterwards.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).isOpen = false;
        }
        this.notifyDataSetChanged();
    }
}
