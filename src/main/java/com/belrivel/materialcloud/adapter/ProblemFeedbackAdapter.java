/*
 * Lists feedback categories as a single-choice list, keeping the choice in each entity's isSelect
 * flag. setSelectItem moves the selection and redraws, convert mirrors the flag into the text
 * view's selected state, and selectedData reads it back.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.MineFeedBackEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 项目名称： MaterialCloud：问题反馈
 */

public class ProblemFeedbackAdapter extends BaseQuickAdapter<MineFeedBackEntity, BaseViewHolder> {

    public ProblemFeedbackAdapter(@Nullable List<MineFeedBackEntity> data) {
        super(R.layout.item_problem_feedback, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineFeedBackEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_problem_feedback_tv, item.title);
        // Set on every bind so that a reused row drops a previous highlight.
        helper.getView(R.id.item_problem_feedback_tv).setSelected(item.isSelect);

    }

    /**
     * Clears every flag before setting one, so at most one entity is selected; postion must be
     * inside getData() or get throws IndexOutOfBoundsException.
     */
    public void setSelectItem(int postion) {
        for (MineFeedBackEntity bean : getData()) {
            bean.isSelect = false;
        }
        getData().get(postion).isSelect = true;
        notifyDataSetChanged();
    }

    /**
     * Returns the first entity whose isSelect is set, or null when nothing has been chosen.
     */
    public MineFeedBackEntity selectedData() {
        MineFeedBackEntity result = null;
        for (MineFeedBackEntity bean : getData()) {
            if (bean.isSelect) {
                result = bean;
                break;
            }
        }
        return result;
    }
}
