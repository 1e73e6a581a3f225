/*
 * Lets the user pick attributes and a quantity for a product and add it to the cart from a bottom
 * dialog. The constructor shows the product's image, price and stock, then runs onSelected and
 * isAllSelect once, so preselected values can start a SKU lookup at once. Whenever the count of
 * selected values matches the group count, skuPost fetches that SKU. Its reply sets entity and
 * replaces the image, price, stock limit and quantity. Sure needs both entity and a nonzero
 * quantity before addCartPost sends the user, product, SKU and number; success refreshes cart
 * views elsewhere and closes.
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

import com.belrivel.ammountmanager.AmountView;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.MoreGoodsActivity;
import com.belrivel.materialcloud.activity.NoopsycheMaterialActivity;
import com.belrivel.materialcloud.activity.SpecialActivity;
import com.belrivel.materialcloud.adapter.CarMainAttiesAdapter;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.GoodsAttiesEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.conn.ProductAddCartPost;
import com.belrivel.materialcloud.conn.ProductSkuPost;
import com.belrivel.materialcloud.fragments.CarFragment;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfoDialog extends BaseDialog implements View.OnClickListener, CarMainAttiesAdapter.OnCarListener {

    private ImageView popu_car_iv;
    private TextView popu_car_price_tv;
    private TextView popu_car_atties_tv;
    private RecyclerView popu_car_atties_rv;
    private ImageView popu_car_close_iv;
    private TextView popu_car_sure_tv;
    private AmountView pupu_num_av;
    /**
     * Attribute groups with per-value isSelected flags, given to the adapter and read by
     * getArrayAtties.
     */
    List<GoodMainAttiesEntity> attrList = new ArrayList<>();
    /**
     * SKU matching the full selection, set only by the skuPost reply and cleared each time a new
     * lookup starts.
     */
    private ProductEntity entity;
    private StringBuffer atties;
    private ProductEntity goodsEntity;
    /**
     * Quantity to add, starting at 1 and updated only by the amount listener.
     */
    private int number = 1;
    private int Goodsnumber;
    /**
     * True until the first SKU reply arrives; it decides whether hitting the stock limit is
     * reported as low stock.
     */
    private boolean isFirst = true;

    private ProductSkuPost skuPost = new ProductSkuPost(new AsyCallBack<ProductEntity>() {

        @Override
        public void onSuccess(String toast, int type, ProductEntity t) throws Exception {
            // entity is set before showProduct, so Sure accepts the SKU as soon as the display
            // updates.
            entity = t;
            showProduct(entity);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private ProductAddCartPost addCartPost = new ProductAddCartPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String t) throws Exception {
            UtilToast.show(t);
            // The cart screen's static listener is null when no cart fragment has set one, so it
            // is checked before use.
            if (CarFragment.refreshListener != null) {
                CarFragment.refreshListener.onRefresh();
            }
            // Each activity's count refresh sits in its own try block, so an exception from
            // looking up or calling one callback does not stop the others or the dismiss at the
            // end.
            try {
                NoopsycheMaterialActivity.CallBack callBack = BaseApplication.INSTANCE.getAppCallBack(NoopsycheMaterialActivity.class);
                callBack.onRefreshCarNum();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MoreGoodsActivity.CallBack callBack = BaseApplication.INSTANCE.getAppCallBack(MoreGoodsActivity.class);
                callBack.onRefreshCarNum();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                SpecialActivity.SpecialGoodsCallBack carNum = BaseApplication.INSTANCE.getAppCallBack(SpecialActivity.class);
                carNum.onRefreshCarNum();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public GoodsInfoDialog(Context context, ProductEntity goodsEntity, List<GoodMainAttiesEntity> attrList) {
        super(context);
        setContentView(R.layout.dialog_goods_info);
        this.goodsEntity = goodsEntity;
        this.attrList = attrList;
        popu_car_iv = findViewById(R.id.popu_car_iv);
        popu_car_price_tv = findViewById(R.id.popu_car_price_tv);
        popu_car_atties_tv = findViewById(R.id.popu_car_atties_tv);
        popu_car_atties_rv = findViewById(R.id.popu_car_atties_rv);
        popu_car_close_iv = findViewById(R.id.popu_car_close_iv);
        pupu_num_av = findViewById(R.id.pupu_num_av);
        popu_car_sure_tv = findViewById(R.id.popu_car_sure_tv);
        popu_car_close_iv.setOnClickListener(this);
        popu_car_sure_tv.setOnClickListener(this);
        // Until a SKU is known, the product-level picture, price and stock are shown, and the
        // label asks for attributes.
        GlideBindAdapter.loadRectResImage(popu_car_iv, R.mipmap.placeholder, "http://www.shophost.example/" + goodsEntity.pic);
        isFirst = true;
        popu_car_price_tv.setText("￥" + goodsEntity.price);
        pupu_num_av.setAmount(number);
        pupu_num_av.setGoods_storage(goodsEntity.current_count);
        popu_car_atties_tv.setText("请选择商品属性");
        pupu_num_av.setEtAmountFoucus(true);
        pupu_num_av.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // The amount is still stored when no attribute is chosen; only a toast warns the
                // user.
                if (atties == null) {
                    UtilToast.show("请选择商品属性");
                } else if (atties != null && atties.length() == 0) {
                    UtilToast.show("请选择商品属性");
                }
                number = amount;
            }

            @Override
            public void toastInsufficient() {
                // Hitting the stock limit asks for attributes if no label has been built yet. It
                // reports low stock once a SKU reply has arrived, and stays silent otherwise.
                if (atties == null) {
                    UtilToast.show("请选择商品属性");
                } else if (!isFirst) {
                    UtilToast.show("商品库存不足");
                }
            }

        });

        popu_car_atties_rv.setLayoutManager(new LinearLayoutManager(context));
        CarMainAttiesAdapter adapter = new CarMainAttiesAdapter(attrList, this);
        popu_car_atties_rv.setAdapter(adapter);
        // Builds the label from any preselected values, then starts the SKU lookup at once if the
        // count of selected values already equals the group count.
        onSelected();
        isAllSelect();
    }

    private void showProduct(ProductEntity entity) {
        GlideBindAdapter.loadRectResImage(popu_car_iv, R.mipmap.placeholder, "http://www.shophost.example/" + entity.pic);
        popu_car_price_tv.setText("￥" + entity.price);
        isFirst = false;
        // The SKU's own stock becomes the quantity limit, and the amount resets to 1, or to 0 when
        // that SKU is out of stock.
        Goodsnumber = entity.current_count;
        pupu_num_av.setGoods_storage(entity.current_count);
        popu_car_atties_tv.setText(atties);
        if (entity.current_count > 0) {
            pupu_num_av.setAmount(1);
        } else {
            pupu_num_av.setAmount(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popu_car_close_iv:
                dismiss();
                break;
            case R.id.popu_car_sure_tv:
                // entity is null while a lookup is pending or the selection is incomplete, so a
                // SKU from an earlier selection cannot be added.
                if (entity == null || atties == null || atties.toString().equals("")) {
                    UtilToast.show("请选择商品属性");
                    return;
                }
                // A zero quantity, for example one typed into the amount field, is refused with a
                // prompt.
                if (number == 0) {
                    UtilToast.show("请输入购买数量");
                    return;
                }

                // The request carries the stored user id with the product id, the chosen SKU id
                // and the quantity.
                addCartPost.user_id = BaseApplication.preferences.readUid();
                addCartPost.product_id = goodsEntity.id;
                addCartPost.sku_id = entity.id;
                addCartPost.number = number;

                addCartPost.execute(getContext());

                break;
        }
    }

    /**
     * Rebuilds atties and returns one title/value object per selected value. For example,
     * Color=Red and Size=L give two objects and the label "Red,L". A comma follows a value unless
     * its group is the last in attrList.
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


    @Override
    public boolean isAllSelect() {
        // Equal counts, for example three groups with three selected values, start a lookup keyed
        // by the product's own id and the attr JSON. entity is cleared first, so Sure waits for
        // the new reply.
        if (getArrayAtties().length() == attrList.size()) {
            entity = null;
            skuPost.attr = getArrayAtties().toString();
            skuPost.product_id = goodsEntity.id;
            skuPost.execute(getContext());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSelected() {
        // Only refreshes the label; isFirst is changed by showProduct, not here.
        getArrayAtties();
        popu_car_atties_tv.setText(atties.toString());
    }

}
