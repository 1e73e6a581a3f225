/*
 * A full-screen popup where the user picks one value per attribute group and a quantity before
 * adding to the cart or buying. onSelected, the hook handed to the adapter, rebuilds attrJson and
 * atties, drops a SKU that no longer fits and recomputes which values stay selectable against
 * skuList, and isAllSeclect starts the SKU request once every group has a value. The request
 * callback stores the SKU, refreshes price, stock and amount, and reports any waiting tag.
 * Limit-buy instances never query and start with a fixed SKU.
 */
package com.belrivel.materialcloud.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrivel.ammountmanager.AmountView;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.GoodsMainAttiesAdapter;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.GoodsAttiesEntity;
import com.belrivel.materialcloud.bean.ProductAttrEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.bean.ProductSkuEntity;
import com.belrivel.materialcloud.conn.ProductSkuPost;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的规格与数量弹窗。One value per attribute group resolves the SKU (price, stock, id)
 * through product/get_sku; every resolved SKU and quantity change is reported to the page with
 * an empty tag, and add-to-cart / buy reach the page through the listener.
 */
public class GoodsPopuWindow extends PopupWindow implements View.OnClickListener, GoodsMainAttiesAdapter.OnSelectedListener {
    private Context context;
    private OnObtainDataListener listener;
    private List<GoodMainAttiesEntity> attrList;
    private List<ProductSkuEntity> skuList;
    private ProductEntity product;
    /**
     * True for a limit-buy SKU: its values are fixed and no SKU is queried.
     */
    private boolean limit;
    /**
     * The SKU of the current selection, null while it is unknown.
     */
    private ProductEntity entity;
    /**
     * The selection (JSON for get_sku) the SKU belongs to or is being fetched for; null when a
     * new query is due.
     */
    private String skuAttr;
    /**
     * JSON text of the latest selection from getArrayAtties; it is compared with skuAttr to tell
     * whether the loaded SKU still fits, and it is sent as the query attribute.
     */
    private String attrJson = "";
    /**
     * The selected values joined with commas, e.g. "Red,L".
     */
    private String atties = "";
    /**
     * An add/buy tag waiting for the SKU query to answer.
     */
    private String pendingTag;
    /**
     * The quantity reported with every onObtain; it starts at 1, and showEntity resets it whenever
     * a SKU arrives.
     */
    private int number = 1;

    private ImageView goods_popu_iv;
    private TextView goods_popu_price_tv;
    private TextView goods_popu_stock_tv;
    private TextView goods_popu_atties_tv;
    private AmountView goods_popu_num_av;
    private ViewGroup goods_popu_collection_ll;
    private GoodsMainAttiesAdapter adapter;

    /**
     * A single request object serves every query; its product_id and attr fields are overwritten
     * before each execute.
     */
    private ProductSkuPost skuPost = new ProductSkuPost(new AsyCallBack<ProductEntity>() {
        @Override
        public void onSuccess(String toast, int type, ProductEntity t) throws Exception {
            entity = t;
            showEntity();
            // Without a waiting add or buy tag the SKU is still reported with "", so the page
            // learns the new price and stock; the tag is cleared so one click is reported only
            // once.
            String tag = pendingTag == null ? "" : pendingTag;
            pendingTag = null;
            report(tag);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Clearing skuAttr lets the next isAllSeclect with the same selection retry the query
            // instead of waiting on it.
            skuAttr = null;
            pendingTag = null;
            UtilToast.show(toast);
        }
    });

    public GoodsPopuWindow(Context context, int height, ProductEntity product, List<GoodMainAttiesEntity> attrList, List<ProductSkuEntity> skuList, OnObtainDataListener listener) {
        this(context, height, attrList, skuList, listener, false);
        // product must be set before isAllSeclect below reads product.id for the query, and the
        // shared constructor has already found the views used next.
        this.product = product;
        GlideBindAdapter.loadRectResImage(goods_popu_iv, R.mipmap.placeholder, "http://www.shop.example/" + product.pic);
        goods_popu_price_tv.setText("￥" + new DecimalFormat("0.00").format(product.price));
        goods_popu_stock_tv.setText("库存：" + product.current_count);
        // onSelected builds attrJson and atties from any preselected values, then isAllSeclect
        // starts the query if those already cover every group.
        onSelected();
        isAllSeclect();
    }

    /**
     * Limit-buy entry: the groups each hold the SKU's one value, preselected.
     */
    public GoodsPopuWindow(Context context, int height, ProductSkuEntity sku, List<GoodMainAttiesEntity> attrList, OnObtainDataListener listener) {
        // An empty SKU list together with limit true makes every value selectable and keeps
        // isAllSeclect from querying.
        this(context, height, attrList, new ArrayList<ProductSkuEntity>(), listener, true);
        entity = new ProductEntity();
        entity.id = sku.id;
        entity.pic = sku.pic;
        entity.price = sku.price;
        entity.title = sku.title;
        entity.attr = sku.attr;
        entity.current_count = sku.number;
        onSelected();
        showEntity();
        // Reporting with an empty tag gives the page the fixed SKU, its attribute text and the
        // quantity without any request.
        report("");
    }

    private GoodsPopuWindow(Context context, int height, List<GoodMainAttiesEntity> attrList, List<ProductSkuEntity> skuList, OnObtainDataListener listener, boolean limit) {
        super(inflate(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.attrList = attrList;
        this.skuList = skuList;
        this.listener = listener;
        this.limit = limit;
        View view = getContentView();
        goods_popu_iv = view.findViewById(R.id.goods_popu_iv);
        goods_popu_price_tv = view.findViewById(R.id.goods_popu_price_tv);
        goods_popu_stock_tv = view.findViewById(R.id.goods_popu_stock_tv);
        goods_popu_atties_tv = view.findViewById(R.id.goods_popu_atties_tv);
        goods_popu_num_av = view.findViewById(R.id.goods_popu_num_av);
        goods_popu_collection_ll = view.findViewById(R.id.goods_popu_collection_ll);
        // The bar lines up with the page's own bottom bar.
        if (height > 0) {
            // height is in pixels; zero or less keeps the bar height from the layout.
            view.findViewById(R.id.goods_popu_bar_ll).getLayoutParams().height = height;
        }
        for (int id : new int[]{R.id.goods_popu_space_v, R.id.goods_popu_close_tv, R.id.goods_popu_collection_ll,
                R.id.goods_popu_carlist_ll, R.id.goods_popu_addcar_tv, R.id.goods_popu_buynow_tv}) {
            view.findViewById(id).setOnClickListener(this);
        }
        RecyclerView rv = view.findViewById(R.id.goods_popu_atties_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Limit-buy values cannot be changed, so that adapter gets no listener.
        adapter = new GoodsMainAttiesAdapter(attrList, skuList, limit ? null : this);
        rv.setAdapter(adapter);
        goods_popu_num_av.setAmount(number);
        goods_popu_num_av.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                number = amount;
                // A quantity changed before a SKU is known is kept in number but not reported.
                if (entity != null) {
                    GoodsPopuWindow.this.listener.onObtain("", entity, atties, number);
                }
            }

            @Override
            public void toastInsufficient() {
                UtilToast.show("商品库存不足");
            }
        });
    }

    private static View inflate(Context context) {
        // Inflated with no parent so the view can be scaled to the screen before PopupWindow takes
        // it as content.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_goods_popu, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(view);
        return view;
    }

    /**
     * Requires a non-null entity; it shows the SKU's picture, price and stock and sets that stock
     * on the amount view, e.g. a price of 12.5 shows as ￥12.50.
     */
    private void showEntity() {
        GlideBindAdapter.loadRectResImage(goods_popu_iv, R.mipmap.placeholder, "http://www.shophost.example/" + entity.pic);
        goods_popu_price_tv.setText("￥" + new DecimalFormat("0.00").format(entity.price));
        goods_popu_stock_tv.setText("库存：" + entity.current_count);
        goods_popu_num_av.setGoods_storage(entity.current_count);
        // A new SKU starts at 1, or 0 when it is out of stock.
        number = entity.current_count > 0 ? 1 : 0;
        goods_popu_num_av.setAmount(number);
    }

    /**
     * A non-empty tag (add to cart / buy) needs stock and a quantity.
     */
    private void report(String tag) {
        // An empty tag skips both checks and always reports, so a sold-out SKU still updates price
        // and stock on the page.
        if (!TextUtils.isEmpty(tag)) {
            if (entity.current_count <= 0) {
                UtilToast.show("商品库存不足");
                return;
            }
            if (number <= 0) {
                UtilToast.show("请输入购买数量");
                return;
            }
        }
        listener.onObtain(tag, entity, atties, number);
    }

    /**
     * Builds the selection JSON [{"title":..,"value":..}] and the atties text.
     */
    private JSONArray getArrayAtties() {
        // Groups with no selected value are left out, so with color Red chosen and size unset,
        // attrJson is [{"title":"color","value":"Red"}], atties is "Red" and the array length is
        // 1.
        JSONArray array = new JSONArray();
        List<String> names = new ArrayList<>();
        for (GoodMainAttiesEntity group : attrList) {
            String name = selectedName(group);
            if (name != null) {
                try {
                    array.put(new JSONObject().put("title", group.title).put("value", name));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                names.add(name);
            }
        }
        // Both strings are stored as side effects, so every call refreshes the shown text and the
        // attribute a query will send.
        attrJson = array.toString();
        atties = TextUtils.join(",", names);
        return array;
    }

    /**
     * Returns the name of the first selected value in the group, or null when none is selected; if
     * several are flagged, only the first counts.
     */
    private static String selectedName(GoodMainAttiesEntity group) {
        for (GoodsAttiesEntity value : group.attiesList) {
            if (value.isSelected) {
                return value.name;
            }
        }
        return null;
    }

    @Override
    public void onSelected() {
        getArrayAtties();
        goods_popu_atties_tv.setText(TextUtils.isEmpty(atties) ? "请选择商品属性" : "已选：" + atties);
        // A selection that differs from the one the SKU belongs to drops the SKU, so getObtain
        // waits for a fresh query instead of reporting the old one.
        if (!limit && !attrJson.equals(skuAttr)) {
            entity = null;
            skuAttr = null;
        }
        // A value stays selectable when some SKU has it together with the other groups' choices.
        for (int i = 0; i < attrList.size(); i++) {
            for (GoodsAttiesEntity value : attrList.get(i).attiesList) {
                // limit or an empty skuList enables every value; otherwise a value is enabled only
                // if hasSku finds a SKU that agrees with it and with the choices in the other
                // groups.
                value.canEdit = limit || skuList.isEmpty() || hasSku(i, value.name);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Tests whether some SKU has name in group number group and the selected value in every other
     * group, skipping groups with nothing selected; with size L chosen, color Red stays enabled
     * only if a SKU has both Red and L.
     */
    private boolean hasSku(int group, String name) {
        for (ProductSkuEntity sku : skuList) {
            boolean match = true;
            for (int j = 0; j < attrList.size() && match; j++) {
                String want = j == group ? name : selectedName(attrList.get(j));
                if (want != null) {
                    // A SKU without that group's title gets null from skuValue, which never equals
                    // want, so that SKU cannot match.
                    match = want.equals(skuValue(sku, attrList.get(j).title));
                }
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the value this SKU gives for the group titled title, or null if it has none.
     */
    private static String skuValue(ProductSkuEntity sku, String title) {
        for (ProductAttrEntity attr : sku.attrList) {
            if (attr.title.equals(title)) {
                return attr.value;
            }
        }
        return null;
    }

    /**
     * Whether every group has a value. A complete selection whose SKU is unknown is queried.
     */
    @Override
    public boolean isAllSeclect() {
        // getArrayAtties also refreshes attrJson, so the check and the query use the same
        // selection.
        boolean all = getArrayAtties().length() == attrList.size();
        // skuAttr marks the query as running: setting it before execute keeps repeated calls for
        // the same selection from sending more requests until onSelected or onFail clears it.
        if (all && !limit && skuAttr == null) {
            skuAttr = attrJson;
            entity = null;
            skuPost.product_id = product.id;
            skuPost.attr = attrJson;
            skuPost.execute(context);
        }
        return all;
    }

    /**
     * Reports the SKU with the tag ("buy" or "addcar") now, or once the running query answers.
     */
    public void getObtain(String tag) {
        // With a SKU known the tag is reported at once; otherwise only the latest tag is kept, to
        // be reported when the query answers or dropped if it fails.
        if (entity != null) {
            report(tag);
        } else {
            pendingTag = tag;
        }
    }

    /**
     * Reports at once without checking entity, so entity must already be set, as the limit-buy
     * constructor does.
     */
    public void onLimitObtain(String tag) {
        report(tag);
    }

    /**
     * Takes a SKU from the page and ties it to the current attrJson, so onSelected keeps it until
     * the selection changes and isAllSeclect sends no query for it.
     */
    public void setAttr(ProductEntity attrEntity) {
        entity = attrEntity;
        skuAttr = attrJson;
        showEntity();
    }

    /**
     * "1" shows the collected icon.
     */
    public void setIsClloct(String if_collect) {
        // Any value other than "1", null included, shows the normal icon; the collection layout's
        // first child must be the ImageView and its second the TextView.
        boolean collected = "1".equals(if_collect);
        ((ImageView) goods_popu_collection_ll.getChildAt(0)).setImageResource(collected ? R.mipmap.goods_collection_pressed : R.mipmap.goods_collection_normal);
        ((TextView) goods_popu_collection_ll.getChildAt(1)).setTextColor(context.getResources().getColor(collected ? R.color.pink_fc3186 : R.color.black_666));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_popu_space_v:
            case R.id.goods_popu_close_tv:
                dismiss();
                break;
            case R.id.goods_popu_collection_ll:
                listener.collection();
                break;
            case R.id.goods_popu_carlist_ll:
                listener.carList();
                break;
            case R.id.goods_popu_addcar_tv:
            case R.id.goods_popu_buynow_tv:
                // Limit-buy skips the selection check; otherwise isAllSeclect may start the SKU
                // query while checking, and addCar and buyNow only tell the page which button was
                // pressed.
                if (!limit && !isAllSeclect()) {
                    UtilToast.show("请选择属性...");
                } else if (v.getId() == R.id.goods_popu_addcar_tv) {
                    listener.addCar();
                } else {
                    listener.buyNow();
                }
                break;
        }
    }

    /**
     * Callbacks to the hosting page: onObtain carries the SKU and the quantity, while the other
     * four only signal button taps.
     */
    public interface OnObtainDataListener {
        /**
         * tag "buy" buys now, another non-empty tag adds to the cart, and "" only records the
         * chosen SKU, its attribute text and the quantity.
         */
        void onObtain(String tag, ProductEntity entity, String attrs, int num);

        void addCar();

        void buyNow();

        void carList();

        void collection();
    }
}
