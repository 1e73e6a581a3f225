/*
 * Binds each message entry into a list row with its title, body, a formatted creation time and a
 * read or unread style. Before the views are filled, the row is passed through the screen-scaling
 * helper. The state string alone decides which of the two colour and selection sets is applied.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.MessageEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageEntity.MessageBean, BaseViewHolder> {


    public MessageCenterAdapter(@Nullable List<MessageEntity.MessageBean> data) {
        super(R.layout.item_message_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity.MessageBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView readstate_iv=helper.getView(R.id.item_message_center_readstate_iv);
        TextView title_tv=helper.getView(R.id.item_message_center_title_tv);
        TextView content_tv=helper.getView(R.id.item_message_center_content_tv);
        TextView time_tv=helper.getView(R.id.item_message_center_time_tv);
        title_tv.setText(item.title);
        content_tv.setText(item.content);
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // create_time is read as seconds since the epoch, and the long literal keeps the multiply
        // in long arithmetic. For example, 1,500,000,000 becomes 1,500,000,000,000 ms, which is
        // shown as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        time_tv.setText(format.format(new Date(item.create_time*1000L)));
        // state must be non-null or this throws. Only "2" counts as read, and any other value
        // falls to the unread branch. Both branches set every colour and the selected flag, so a
        // recycled row never keeps the previous message's style.
        if(item.state.equals("2")){
            //已读
            readstate_iv.setSelected(true);
            title_tv.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.gray_99));
            content_tv.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.gray_99));
            time_tv.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.gray_cc));
        }else {
            readstate_iv.setSelected(false);
            title_tv.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.black_333));
            content_tv.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.gray_65));
            time_tv.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.gray_9a));
        }
    }
}
