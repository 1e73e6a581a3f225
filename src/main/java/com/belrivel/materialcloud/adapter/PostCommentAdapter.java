/*
 * Shows the picked comment images in a grid, plus one trailing cell for adding another while fewer
 * than three are present. getItemCount and getItemViewType together fix the layout: every position
 * below the list size is an image cell, and the position equal to the size is the add cell. Both
 * kinds share one layout. Binding picks the image and which host callback a tap fires, so the host
 * Context must implement SubmitOnclickListener.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PostCommentAdapter extends RecyclerView.Adapter<PostCommentAdapter.MyHolder> {

    private List<String> mList;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_ADD_PICTURE = 1;  //末尾的添加图片Item View

    /**
     * Host callbacks, taken from the Context given to the constructor.
     */
    private SubmitOnclickListener submitOnclickListener;


    public PostCommentAdapter(Context context,List<String> list){

        mList = list;
        // The cast throws ClassCastException unless the Context implements SubmitOnclickListener.
        this.submitOnclickListener = (SubmitOnclickListener) context;

    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two declared types are handled; any other view type falls to default and
        // returns a null holder.
        MyHolder myHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
            case TYPE_ADD_PICTURE:
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment,null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            myHolder = new MyHolder(view);
            break;
            default:
               break;
        }
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Image cells report taps through onClickDeleterlistener and the add cell through
        // onClickListener, each with the position as bound. A listener is set in both branches
        // because a holder can be reused for either kind of cell.
        if (getItemViewType(position) == TYPE_ITEM) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOnclickListener.onClickDeleterlistener(position);
                }
            });
        } else{
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOnclickListener.onClickListener(position);
                }
            });

        }

        // With 2 images, positions 0 and 1 load their paths over the placeholder, and position 2
        // (equal to the size) shows the add_picture resource with a null source.
        if (mList != null &&  position < mList.size() ){

            GlideBindAdapter.loadRectResImage(holder.item_post_comment_iv, R.mipmap.placeholder,mList.get(position));

        }else {

            GlideBindAdapter.loadRectResImage(holder.item_post_comment_iv, R.mipmap.add_picture,null);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // The cell after the last image gets TYPE_ADD_PICTURE. With 3 images there is no such cell.
        if (mList == null || position == mList.size()){
            return TYPE_ADD_PICTURE;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list gives 1 cell (only the add cell), 0 to 2 images give size + 1, and 3 or more
        // give size with no add cell; e.g. 2 images give 3 cells, and 3 images also give 3.
        return mList ==null? 1 : (mList.size() < 3? (mList.size() + 1) : mList.size() );
    }

    /**
     * Caches the cell's ImageView so binding does not look it up again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView  item_post_comment_iv;

        public MyHolder(View itemView) {
            super(itemView);
            item_post_comment_iv = itemView.findViewById(R.id.item_post_comment_iv);
        }
    }

    /**
     * Implemented by the Context passed to the constructor; both methods receive the adapter
     * position of the tapped cell.
     */
    public interface SubmitOnclickListener {

        public   void onClickListener(int position);

        public   void onClickDeleterlistener(int position);
    }
}
