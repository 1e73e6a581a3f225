/*
 * Shows a two-type list of alert entries. TITLE items use the title layout with one text, and
 * CONTENT items use the content layout with a title, a text and a state icon. The constructor
 * registers which layout goes with each type, and convert picks the fields by the holder's view
 * type.
 */
package com.belrivel.materialcloud.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.AlertEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AlertAdapter extends BaseMultiItemQuickAdapter<AlertEntity, BaseViewHolder> {
    public AlertAdapter(List<AlertEntity> data) {
        super(data);
        addItemType(AlertEntity.TITLE, R.layout.item_alert_title);
        addItemType(AlertEntity.CONTENT, R.layout.item_alert_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlertEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        switch (helper.getItemViewType()) {
            case AlertEntity.TITLE:
                helper.setText(R.id.item_alert_title_tv, item.title);
                break;
            case AlertEntity.CONTENT:
                helper.setText(R.id.item_alert_content_title_tv, item.content_title);
                helper.setText(R.id.item_alert_content_tv,item.content);
                ImageView item_alert_content_state_tv=helper.getView(R.id.item_alert_content_state_tv);
                // The icon's selected state mirrors item.state. Its clicks are forwarded to the
                // adapter's child-click listener so the owner can toggle that state.
                item_alert_content_state_tv.setSelected(item.state);
                helper.addOnClickListener(R.id.item_alert_content_state_tv);
                break;
        }
    }
}
