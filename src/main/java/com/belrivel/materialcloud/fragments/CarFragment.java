/*
 * Shows the shopping cart, loads its rows from the server into a list shared with CarAdapter, and
 * lets the user select rows, change quantities, edit attributes, delete the selection and go on to
 * order confirmation. Every reload goes through cartPost. Its callbacks refill entities, reset the
 * select-all box and call calculatePrice. calculatePrice sums the selected goods and updates the
 * total, the settlement count and the free-shipping hint. onActivityCreated must run before any
 * request callback, because the callbacks use carAdapter and the bound views.
 */
package com.belrivel.materialcloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.LogisticsPolicyActivity;
import com.belrivel.materialcloud.activity.OrderConfirmActivity;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.adapter.CarAdapter;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.confirmorder.BaseConfirmOrderEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodsEntity;
import com.belrivel.materialcloud.conn.CartProductPost;
import com.belrivel.materialcloud.conn.ProductAttrsPost;
import com.belrivel.materialcloud.conn.ProductCartDeletePost;
import com.belrivel.materialcloud.conn.ProductCartPost;
import com.belrivel.materialcloud.dialog.CarDialog;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class CarFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, CarAdapter.AllSelectListener, View.OnClickListener {
    /**
     * Each bound field carries the layout id of the view it refers to. car_bughint_tv is also
     * marked clickable and is handled in onClick.
     */
    @BoundView(R.id.car_manager_tv)
    TextView car_manager_tv;
    @BoundView(R.id.car_bughint_ll)
    LinearLayout car_bughint_ll;
    @BoundView(R.id.car_rv)
    RecyclerView car_rv;
    /**
     * Created in onActivityCreated and null before it, so calculatePrice and the request callbacks
     * depend on that method having run.
     */
    private CarAdapter carAdapter;
    @BoundView(R.id.car_all_select_iv)
    ImageView car_all_select_iv;
    @BoundView(R.id.car_totalprice_tv)
    TextView car_totalprice_tv;
    @BoundView(R.id.car_settlement_tv)
    TextView car_settlement_tv;
    @BoundView(isClick = true, value = R.id.car_bughint_tv)
    TextView car_bughint_tv;
    @BoundView(R.id.car_bottom_rl)
    RelativeLayout car_bottom_rl;

    /**
     * Set when a goods row's attribute view is clicked and read later when attrsPost succeeds. A
     * second click before the response arrives replaces the row the dialog will edit.
     */
    private OrderGoodsEntity goodsEntity;

    @Override
    protected int layoutId() {
        return R.layout.fragment_car;
    }

    /**
     * Static so other code can reload the cart without a reference to this fragment. It is null
     * once onDestroy has run, so callers have to check it first.
     */
    public static RefreshListener refreshListener;
    /**
     * The adapter receives this same list, so it is cleared and refilled in place rather than
     * replaced, and notifyDataSetChanged then shows the new contents.
     */
    private List<BaseConfirmOrderEntity> entities = new ArrayList<>();
    /**
     * Every caller sets user_id and city from preferences right before execute, so each reload
     * uses the current user and location.
     */
    private ProductCartPost cartPost = new ProductCartPost(new AsyCallBack<List<BaseConfirmOrderEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<BaseConfirmOrderEntity> baseCarEntities) throws Exception {
            // Clearing first keeps a reload from appending the rows a second time.
            entities.clear();

            if(baseCarEntities.size()>0)
            Log.d("CarFragment",baseCarEntities.get(0).imgUrl);
            // The first entry's free_price is treated as the cart-wide free-shipping threshold.
            // The hint row shows only when that threshold is positive.
            if(baseCarEntities.size()>0){
            if(baseCarEntities.get(0).free_price>0){
                car_bughint_ll.setVisibility(View.VISIBLE);
            }else {
                car_bughint_ll.setVisibility(View.GONE);
            }}else {
                car_bughint_ll.setVisibility(View.GONE);
            }

            entities.addAll(baseCarEntities);
            carAdapter.notifyDataSetChanged();
            // Fresh data starts with select-all off, and calculatePrice then recomputes from
            // whatever the adapter reports as selected.
            car_all_select_iv.setSelected(false);
            calculatePrice();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the cart is shown empty, with a zero total and no hint.
            car_bughint_ll.setVisibility(View.GONE);
            entities.clear();
            carAdapter.notifyDataSetChanged();
            car_all_select_iv.setSelected(false);
            calculatePrice();
        }
    });
    /**
     * A successful delete triggers a full reload instead of removing rows locally.
     */
    private ProductCartDeletePost deletePost = new ProductCartDeletePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            cartPost.user_id = BaseApplication.preferences.readUid();
            cartPost.city = BaseApplication.preferences.readLocation();
            cartPost.execute(getActivity());

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Reused for each attribute request and cleared on every success before the dialog is built.
     */
    List<GoodMainAttiesEntity> attrList = new ArrayList<>();
    private ProductAttrsPost attrsPost = new ProductAttrsPost(new AsyCallBack<List<GoodMainAttiesEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodMainAttiesEntity> goodMainAttiesEntities) throws Exception {
            attrList.clear();
            attrList.addAll(goodMainAttiesEntities);
            // The dialog edits the row stored in goodsEntity, and its onCarRefresh reloads the
            // whole cart after a change.
            CarDialog carDialog = new CarDialog(getActivity(), goodsEntity, attrList) {
                @Override
                public void onCarRefresh() {
                    cartPost.user_id = BaseApplication.preferences.readUid();
                    cartPost.city = BaseApplication.preferences.readLocation();
                    cartPost.execute(getActivity());
                }
            };
            carDialog.show();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });
    /**
     * Sends a single row's new quantity. On success only the local total is recomputed; on failure
     * the cart is reloaded so the list matches the server again.
     */
    private CartProductPost productPost = new CartProductPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(s);
            calculatePrice();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            cartPost.user_id = BaseApplication.preferences.readUid();
            cartPost.city = BaseApplication.preferences.readLocation();
            cartPost.execute();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
        }
    });


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty-cart view is inflated without a parent and scaled like the other layouts
        // before it becomes the adapter's empty view.
        View carempty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_car, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) carempty);
        car_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        carAdapter = new CarAdapter(this, entities);
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only goods rows open the product page, and clicks on other row types are
                // ignored. Limited-sale rows (is_limit 1) also pass sku_id and limit_id.
                if(entities.get(position).getItemType()==BaseConfirmOrderEntity.ORDER_GOODS){
                    OrderGoodsEntity goodsEntity = (OrderGoodsEntity) entities.get(position);

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                    if(goodsEntity.is_limit==1){
                        intent.putExtra("sku_id", goodsEntity.sku_id);
                        intent.putExtra("limit_id",goodsEntity.limit_id);
                    }

                    intent.putExtra("good_id", goodsEntity.product_id);
                    startActivity(intent);
                }
            }
        });
        carAdapter.setEmptyView(carempty);
        car_rv.setAdapter(carAdapter);
        carAdapter.setOnItemChildClickListener(this);
        // The static refreshListener is replaced each time the view is created, so outside callers
        // always reload through this instance; it is called once here for the first load and
        // cleared in onDestroy.
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                cartPost.user_id = BaseApplication.preferences.readUid();
                cartPost.city = BaseApplication.preferences.readLocation();
                cartPost.execute(getActivity());
            }
        };
        refreshListener.onRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshListener = null;
    }

    /**
     * An inner class, so each instance is tied to the fragment that created it.
     */
    public abstract class RefreshListener {
        public abstract void onRefresh();
    }

    @BoundClick({R.id.car_all_select_iv, R.id.car_manager_tv, R.id.car_settlement_tv,R.id.car_bughint_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_all_select_iv:
                // The new checkbox state is pushed to every row before the total is recomputed.
                car_all_select_iv.setSelected(!car_all_select_iv.isSelected());
                carAdapter.allSelected(car_all_select_iv.isSelected());
                calculatePrice();
                break;
            case R.id.car_manager_tv:
                // This view works as a delete button and acts only when at least one row is
                // selected.
                if (carAdapter.getSelectedList().size() > 0) {
                    new TipDialog(getActivity(), "是否删除选中的商品？") {
                        @Override
                        protected void onConfirm() {

                            // The ids are joined with List.toString, so selected ids 12 and 15 are
                            // sent as "[12, 15]".
                            deletePost.shopcart_id = getSelectedCartIds().toString();
                            deletePost.execute(getActivity());
                        }
                    }.show();
                }
                break;
            case R.id.car_settlement_tv: {
                // A zero total, for example with nothing selected, blocks navigation. Otherwise
                // the total and the selected rows are passed to order confirmation.
                double account = calculatePrice();
                if(account!=0){
                Intent intent = new Intent();

                intent.putExtra("order_total", account);

                intent.putParcelableArrayListExtra("cart_list", carAdapter.getSelectedList());
                intent.setClass(getActivity(), OrderConfirmActivity.class);
                startActivity(intent);}

            }
            break;


            case R.id.car_bughint_tv:
                //查看更多配送政策
                Intent intents = new Intent(getActivity(), LogisticsPolicyActivity.class);
                // The policy image URL is read from the first cart entry, the same entry that
                // supplies free_price.
                intents.putExtra("imgUrl",entities.get(0).imgUrl);
                startActivity(intents);

                break;

        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {

            // The goods checkbox and the title checkbox are both toggled by position through the
            // adapter, which decides how the selection spreads.
            case R.id.item_car_select_iv:
            case R.id.item_car_title_select_iv:
                carAdapter.setItemSelected(position);
                calculatePrice();
                break;
            case R.id.item_car_good_attribute_tv:
                // Attributes can be changed only on goods rows. Limited-sale rows get a toast
                // instead of a request.
                if (entities.get(position).getItemType() == BaseConfirmOrderEntity.ORDER_GOODS) {
                    goodsEntity = (OrderGoodsEntity) entities.get(position);
                    if (goodsEntity.is_limit==0) {
                        attrsPost.product_id=goodsEntity.product_id;
                        attrsPost.execute(getActivity());
                    }else {
                        UtilToast.show("抢购商品不可更改属性");
                    }
                }
                break;


        }
    }

    /**
     * Collects the cart record id, not the product id, of each selected goods row and skips other
     * row types. It returns an empty list when nothing is selected.
     */
    private List<String> getSelectedCartIds() {
        List<String> idList = new ArrayList<>();
        List<BaseConfirmOrderEntity> cartList = carAdapter.getSelectedList();
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getItemType() == BaseConfirmOrderEntity.ORDER_GOODS) {
                OrderGoodsEntity goodEntity = (OrderGoodsEntity) cartList.get(i);
                idList.add(goodEntity.id);
            }
        }


        return idList;
    }
    /**
     * 提供精确的乘法运算。
     *
     * @param v1
     *            被乘数
     * @param v2
     *            乘数
     * @return 两个参数的积
     */
    public   double mul(double v1, double v2)
    {
        // Going through Double.toString gives BigDecimal the short decimal form. 0.1 times 3
        // becomes 0.3 rather than 0.30000000000000004, which is then converted back to double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Sums price times current_count over the selected goods rows. goodNum counts rows, not units:
     * 12.5×2 plus 3×1 gives 28.0, shown as "￥28.00" and "结算(2)".
     */
    private double calculatePrice() {
        double total_price =0.00;
        int goodNum =0;
        DecimalFormat format = new DecimalFormat("0.00");
        List<BaseConfirmOrderEntity> cartList = carAdapter.getSelectedList();
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getItemType() == BaseConfirmOrderEntity.ORDER_GOODS) {
                OrderGoodsEntity goodEntity = (OrderGoodsEntity) cartList.get(i);
                total_price += mul(goodEntity.price,goodEntity.current_count);
                goodNum++;
            }
        }
        Log.e("cart","list="+cartList.size()+"total_price="+total_price+"goodNum="+goodNum);
        if(cartList.size()>0){
            // The threshold comes from the first selected entry. With a free_price of 50 and a
            // total of 28, the shortfall is -22, and its absolute value is shown as "22.00". Once
            // the total reaches the threshold, the hint becomes plain text and is not clickable.
            if(total_price-cartList.get(0).free_price>=0){
                car_bughint_tv.setText("免邮费");
                car_bughint_tv.setClickable(false);
            }else{
                double shortfall=total_price-cartList.get(0).free_price;
                car_bughint_tv.setText("还差"+format.format(Math.abs(shortfall))+ "元免邮费  点击查看更多配送政策");
                car_bughint_tv.setClickable(true);
            }
        }else{
            // With nothing selected, the hint shows the full threshold of the first cart entry, if
            // one exists.
            if(entities.size()>0){
                car_bughint_tv.setText("还差" + format.format(entities.get(0).free_price) + "元免邮费  点击查看更多配送政策");
            }
            car_bughint_tv.setClickable(true);
        }
        car_settlement_tv.setText("结算(" + goodNum + ")");
        car_totalprice_tv.setText("￥" + format.format(total_price));
        // The returned total is what onClick uses to decide on, and pass to, order confirmation.
        return total_price;
    }

    /**
     * The adapter calls this when row selections make the cart all-selected or not, keeping the
     * bottom checkbox in step and the total current.
     */
    @Override
    public void isAllSelect(boolean isAll) {
        car_all_select_iv.setSelected(isAll);
        calculatePrice();
    }


    /**
     * Called by the adapter with the new quantity for one cart row, which is sent as-is together
     * with the row's sku and limit flag.
     */
    @Override
    public void onEditNumber(OrderGoodsEntity goodEntity, int amount) {
        productPost.shopcart_id = goodEntity.id;
        productPost.sku_id = goodEntity.sku_id;
        productPost.is_limit = goodEntity.is_limit;
        productPost.number = amount;
        productPost.execute();
    }
}
