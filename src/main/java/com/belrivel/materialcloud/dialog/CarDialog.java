/*
 * Edits the attributes of one cart line in a bottom dialog. The constructor fills the image, price
 * and label from the cart line, lists the attribute groups and restores the line's current choices
 * from its comma-separated eitcar text. Each selection change rebuilds the label through
 * getArrayAtties. When the count of selected values matches the group count, skuPost asks for the
 * matching SKU and its reply becomes entity. Sure sends that SKU id with the cart line id through
 * productPost, and on success the subclass's onCarRefresh runs before the dialog closes.
 */
package com.belrivel.materialcloud.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.CarMainAttiesAdapter;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.GoodsAttiesEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodsEntity;
import com.belrivel.materialcloud.conn.CartProductPost;
import com.belrivel.materialcloud.conn.ProductSkuPost;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CarDialog extends BaseDialog implements View.OnClickListener, CarMainAttiesAdapter.OnCarListener {
    private ImageView popu_car_iv;
    private TextView popu_car_price_tv;
    private TextView popu_car_atties_tv;
    private RecyclerView popu_car_atties_rv;
    private ImageView popu_car_close_iv;
    private TextView popu_car_sure_tv;
    /**
     * Attribute groups, each holding its values and their isSelected flags; the list is given to
     * the adapter and read by setSelectPostion and getArrayAtties.
     */
    List<GoodMainAttiesEntity> attrList = new ArrayList<>();
    /**
     * SKU returned by skuPost; it is cleared whenever a new lookup starts, so Sure refuses while a
     * reply is pending.
     */
    private ProductEntity entity;
    /**
     * Selected value names joined with commas, rebuilt on every getArrayAtties call and shown as
     * the label.
     */
    private StringBuffer atties;
    private OrderGoodsEntity goodsEntity;

    /**
     * Stays true until the user changes a selection through onSelected; while it is true, Sure
     * closes the dialog without sending any request.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog window to the bottom of the screen; the content itself was already
        // set up in the constructor, which runs before onCreate.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public CarDialog(Context context, final OrderGoodsEntity goodsEntity, List<GoodMainAttiesEntity> attrList) {
        super(context);
        setContentView(R.layout.popu_car_edit);
        isFirst = true;
        this.goodsEntity = goodsEntity;
        this.attrList = attrList;
        popu_car_iv = findViewById(R.id.popu_car_iv);
        popu_car_price_tv = findViewById(R.id.popu_car_price_tv);
        popu_car_atties_tv = findViewById(R.id.popu_car_atties_tv);
        popu_car_atties_rv = findViewById(R.id.popu_car_atties_rv);
        popu_car_close_iv = findViewById(R.id.popu_car_close_iv);
        popu_car_sure_tv = findViewById(R.id.popu_car_sure_tv);
        popu_car_close_iv.setOnClickListener(this);
        popu_car_sure_tv.setOnClickListener(this);
        GlideBindAdapter.loadRectResImage(popu_car_iv, R.mipmap.placeholder, "http://www.shophost.example/" + goodsEntity.pic);
        popu_car_price_tv.setText("￥" + goodsEntity.price);
        popu_car_atties_tv.setText(goodsEntity.eitcar);
        popu_car_atties_rv.setLayoutManager(new LinearLayoutManager(context));
        CarMainAttiesAdapter adapter = new CarMainAttiesAdapter(attrList, this);
        popu_car_atties_rv.setAdapter(adapter);
        // Marks the cart line's saved choices in attrList without calling onSelected, so isFirst
        // stays true and no SKU lookup starts until the user changes something.
        setSelectPostion();
    }

    private ProductSkuPost skuPost = new ProductSkuPost(new AsyCallBack<ProductEntity>() {

        @Override
        public void onSuccess(String toast, int type, ProductEntity t) throws Exception {
            // Replaces entity with the SKU that matches the current selection, then shows that
            // SKU's picture and price together with the joined label.
            entity = t;
            showProduct(entity);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private CartProductPost productPost = new CartProductPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String t) throws Exception {
            // Shows the server's message from the result body rather than the toast argument, lets
            // the subclass reload the cart, then closes.
            UtilToast.show(t);
            onCarRefresh();
            dismiss();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private void showProduct(ProductEntity entity) {
        GlideBindAdapter.loadRectResImage(popu_car_iv, R.mipmap.placeholder, "http://www.shophost.example/" + entity.pic);
        popu_car_price_tv.setText("￥" + entity.price);
        popu_car_atties_tv.setText(atties);

    }

    private void setSelectPostion() {
        // eitcar is a comma-separated list of value names, e.g. "Red,L". A value becomes the
        // only one marked in every group that holds an exact name match, in place of the
        // group's preselected first value.
        String[] blockAtties = goodsEntity.eitcar.split(",");
        for (int i = 0; i < blockAtties.length; i++) {
            for (int j = 0; j < attrList.size(); j++) {
                for (int k = 0; k < attrList.get(j).attiesList.size(); k++) {
                    if (blockAtties[i].equals(attrList.get(j).attiesList.get(k).name)) {
                        for (GoodsAttiesEntity other : attrList.get(j).attiesList)
                            other.isSelected = false;
                        attrList.get(j).attiesList.get(k).isSelected = true;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popu_car_close_iv:
                dismiss();
                break;
            case R.id.popu_car_sure_tv:
                try {
                    // Nothing was changed, so there is nothing to save.
                    if (isFirst) {
                        dismiss();
                        return;
                    } else if (null == entity || null == atties || atties.toString().equals("")) {
                        UtilToast.show("请选择修改的属性");
                        return;
                    }

                    // Moves the cart line to the chosen SKU while keeping its quantity and
                    // is_limit value.
                    productPost.shopcart_id = goodsEntity.id;
                    productPost.sku_id = entity.id;
                    productPost.number = goodsEntity.current_count;
                    productPost.is_limit = goodsEntity.is_limit;
                    productPost.execute(getContext());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Walks every group and collects each selected value as a title/value JSON object, rebuilding
     * atties on the way. A comma follows a value unless its group is the last one. For example,
     * Color=Red and Size=L give two objects and the label "Red,L".
     */
    public JSONArray getArrayAtties() {
        atties = new StringBuffer();
        JSONArray array = new JSONArray();
        int j = 0;
        for (GoodMainAttiesEntity group : attrList) {
            j++;
            for (GoodsAttiesEntity value : group.attiesList) {
                if (value.isSelected) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("title", group.title);
                        object.put("value", value.name);
                        array.put(object);
                        atties.append(value.name);
                        if (j != attrList.size()) {
                            atties.append(",");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return array;
    }

    /**
     * Called after the cart line is saved and before dismiss; subclasses reload their cart data
     * here.
     */
    public abstract void onCarRefresh();

    @Override
    public boolean isAllSelect() {
        // Counts selected values against the group count. For example, two groups with one pick
        // each give 2 == 2 and start the SKU lookup. getArrayAtties runs a second time to build
        // the attr string, which also refreshes atties.
        if (getArrayAtties().length() == attrList.size()) {
            entity = null;
            skuPost.attr = getArrayAtties().toString();
            skuPost.product_id = goodsEntity.product_id;
            skuPost.execute(getContext());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSelected() {
        // The first user change arms Sure for saving and refreshes the label.
        isFirst = false;
        getArrayAtties();
        popu_car_atties_tv.setText(atties.toString());
    }
}
