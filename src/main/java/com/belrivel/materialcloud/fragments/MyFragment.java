/*
 * Builds the "mine" tab: a profile header, a frequent-purchase grid, an order-shortcut grid and a
 * feature-shortcut grid, all filled from one user-info request. onActivityCreated creates the
 * three adapters and then fires the first request. The request runs again on every onResume when a
 * user id is stored, and whenever other code calls the static refreshListener. The success
 * callback stores the returned UserEntity in entity, which the profile, account, supplier and
 * distribution clicks read; until it arrives those taps do nothing. Unread-message state is
 * fetched on its own and only toggles the message icon's selected state.
 */
package com.belrivel.materialcloud.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.AddressManagerActivity;
import com.belrivel.materialcloud.activity.BrankActivity;
import com.belrivel.materialcloud.activity.BrowseListActivity;
import com.belrivel.materialcloud.activity.CouponsActivity;
import com.belrivel.materialcloud.activity.MessageCenterActivity;
import com.belrivel.materialcloud.activity.MyAccountActivity;
import com.belrivel.materialcloud.activity.MyCollectActivity;
import com.belrivel.materialcloud.activity.MyDistributionActivity;
import com.belrivel.materialcloud.activity.MyOrderListActivity;
import com.belrivel.materialcloud.activity.OftenBuyActivity;
import com.belrivel.materialcloud.activity.PersonalInfoActivity;
import com.belrivel.materialcloud.activity.RealNameActivity;
import com.belrivel.materialcloud.activity.SetActivity;
import com.belrivel.materialcloud.activity.SupplierChangeActivity;
import com.belrivel.materialcloud.activity.SupplierDataActivity;
import com.belrivel.materialcloud.adapter.MyListingAdapter;
import com.belrivel.materialcloud.adapter.MyOrderAdapter;
import com.belrivel.materialcloud.adapter.MyfunctionAdapter;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.BaseProductEntity;
import com.belrivel.materialcloud.bean.UserEntity;
import com.belrivel.materialcloud.conn.MineIndexPost;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.belrivel.materialcloud.utils.MessageHelper;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页--我的页面
 */

public class MyFragment extends BaseFragment {
    @BoundView(R.id.my_message_iv)
    ImageView my_message_iv;
    @BoundView(R.id.my_header_iv)
    ImageView my_header_iv;
    @BoundView(R.id.my_nike_tv)
    TextView my_nike_tv;
    @BoundView(R.id.my_real_name_tv)
    TextView my_real_name_tv;
    @BoundView(R.id.my_integral_tv)
    TextView my_integral_tv;

    @BoundView(R.id.my_service_tel_tv)
    TextView my_service_tel_tv;//拨打服务电话
    @BoundView(R.id.my_service_time_tv)
    TextView my_service_time_tv;

    @BoundView(R.id.my_listing_rv)
    RecyclerView my_listing_rv;
    @BoundView(R.id.my_order_rv)
    RecyclerView my_order_rv;
    @BoundView(R.id.my_function_rv)
    RecyclerView my_function_rv;

    @BoundView(R.id.my_listing_tv)
    TextView my_listing_tv;


    /**
     * Shared with listingAdapter. The success callback clears and refills this same list in place,
     * so the adapter keeps pointing at the current data; replacing the field would leave the
     * adapter showing the old list.
     */
    private List<BaseProductEntity> entityList = new ArrayList<>();
    private MyListingAdapter listingAdapter;
    private MyOrderAdapter myOrderAdapter;
    private MyfunctionAdapter myfunctionAdapter;

    /**
     * Last UserEntity returned by indexPost, or null before the first success. Several click paths
     * check it before they start a screen.
     */
    private UserEntity entity;
    /**
     * Static, so it is replaced each time a MyFragment reaches onActivityCreated and points at the
     * latest instance's request; onDestroy clears it.
     */
    public static MineRefreshListener refreshListener;

    @Override
    protected int layoutId() {
        return R.layout.fragment_my;
    }

    /**
     * The three init calls must run before refreshListener.onRefresh, because onSuccess calls
     * notifyDataSetChanged on listingAdapter, myOrderAdapter and myfunctionAdapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListing();
        initOrder();
        initFunction();
        initMessage();

        refreshListener = new MineRefreshListener() {
            @Override
            public void onRefresh() {
                // The uid is read when the call is made, so a login since creation is picked up.
                // Unlike onResume, this path does not check for an empty uid.
                indexPost.user_id = BaseApplication.preferences.readUid();
                indexPost.execute(getActivity());
            }
        };
        // Issues the first request at once. onResume follows onActivityCreated in the fragment
        // lifecycle and repeats the request when a uid is stored.
        refreshListener.onRefresh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static so outside callers stop reaching a destroyed fragment; they must
        // null-check it before calling onRefresh.
        refreshListener = null;
    }

    /**
     * Declared as a non-static inner class, so each listener holds a reference to the MyFragment
     * that created it.
     */
    public abstract class MineRefreshListener {
        public abstract void onRefresh();
    }


    /**
     * One request object is reused for every load, and user_id is assigned before each execute.
     */
    private MineIndexPost indexPost = new MineIndexPost(new AsyCallBack<UserEntity>() {
        @Override
        public void onSuccess(String toast, int type, UserEntity userEntity) throws Exception {
            entity = userEntity;
            // A picurl containing "http" is treated as a full URL. Any other value is a relative
            // path and is prefixed with the server base address before loading.
            if (userEntity.picurl.contains("http")) {
                GlideBindAdapter.loadCircleImage(my_header_iv, R.mipmap.placeholder_header, userEntity.picurl);
            } else {
                GlideBindAdapter.loadCircleImage(my_header_iv, R.mipmap.placeholder_header, "http://www.app-server.example/" + userEntity.picurl);
            }

            my_nike_tv.setText(userEntity.username);
            // Maps real_name codes to labels: "0" gives the first label, "1" the second, and any
            // other value the third. The chosen label text is later passed on by onClick.
            if (userEntity.real_name.equals("0")) {
                my_real_name_tv.setText("\u672a\u8ba4\u8bc1");
            } else {
                if (userEntity.real_name.equals("1")) {
                    my_real_name_tv.setText("\u5df2\u8ba4\u8bc1");
                } else {
                    my_real_name_tv.setText("\u8ba4\u8bc1\u4e2d");
                }
            }
            my_integral_tv.setText(userEntity.integral);
            my_service_tel_tv.setText(userEntity.tel);
            // 退换货拨打的客服电话
            BaseApplication.preferences.saveTel(userEntity.tel);
            // The service hours are shown after a fixed label prefix.
            my_service_time_tv.setText("\u5ba2\u670d\u5de5\u4f5c\u65f6\u95f4\uff1a"+userEntity.service_time);

            entityList.clear();
            entityList.addAll(userEntity.purcase);
            // Both the function and order adapters receive the whole entity before they are
            // notified, so their rows can read its fields.
            myfunctionAdapter.setUserEntity(userEntity);
            myfunctionAdapter.notifyDataSetChanged();
            listingAdapter.notifyDataSetChanged();

            myOrderAdapter.setUserEntity(userEntity);
            myOrderAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // The request only runs when a uid is stored. Logged-out users keep whatever the views
        // already show.
        if (!TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            indexPost.user_id = BaseApplication.preferences.readUid();
            indexPost.execute(getActivity());
            // The unread-message state is refreshed on every resume too, not only at creation.
            initMessage();
        }

    }


    /**
     * Creates a new MessageHelper on each call. Its listener copies the reported isRead flag into
     * the message icon's selected state.
     */
    public void initMessage(){
        MessageHelper messageHelper = new MessageHelper(new MessageHelper.OnMessageListener() {
            @Override
            public void isRead(boolean isRead) {
                my_message_iv.setSelected(isRead);
            }
        });
        messageHelper.getUnReadMessage();
    }

    /**
     * 常购清单适配器
     */
    public void initListing() {
        // Four columns. Items come from entityList, which stays empty until the first successful
        // response.
        my_listing_rv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        listingAdapter = new MyListingAdapter(entityList);
        listingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every item opens the same screen, whatever its position.
                startActivity(new Intent(getActivity(), OftenBuyActivity.class));
            }
        });
        my_listing_rv.setAdapter(listingAdapter);
    }

    /**
     * 我的订单适配器
     */
    public void initOrder() {
        // Five columns, matching the five order labels below.
        my_order_rv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        final String[] orderName = {getString(R.string.order_payment),
                getString(R.string.order_waiting_food),
                getString(R.string.order_evaluate),
                getString(R.string.order_return),
                getString(R.string.order_all)};
        myOrderAdapter = new MyOrderAdapter(Arrays.asList(orderName));
        my_order_rv.setAdapter(myOrderAdapter);
        myOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyOrderListActivity.class);
                Bundle bundle = new Bundle();
                // The last item (index 4) maps to tab 0. Every other item maps to position + 1, so
                // index 0 gives tab 1 and index 3 gives tab 4.
                if (position == orderName.length - 1) {
                    bundle.putInt("order_tab", 0);
                } else {
                    bundle.putInt("order_tab", position + 1);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 我的功能适配器
     */
    public void initFunction() {
        my_function_rv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Eight labels. The click handler switches on these exact strings, so changing a label
        // here means changing its case below, or the tap falls through and does nothing.
        final String[] founctionName = {"\u6211\u7684\u6536\u85cf", "\u6d4f\u89c8\u8bb0\u5f55", "\u6211\u7684\u8d26\u6237", "\u5730\u5740\u7ba1\u7406",
                "\u4f9b\u8d27\u5546", "\u4f18\u60e0\u5238", "\u94f6\u884c\u5361", "\u6211\u7684\u5206\u9500"};
        myfunctionAdapter = new MyfunctionAdapter(Arrays.asList(founctionName));
        my_function_rv.setAdapter(myfunctionAdapter);
        myfunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Dispatches on the label text rather than the position, so reordering the array
                // does not change which screen opens.
                switch (founctionName[position]) {
                    //我的收藏
                    case "\u6211\u7684\u6536\u85cf":
                        intent.setClass(getActivity(), MyCollectActivity.class);
                        startActivity(intent);
                        break;
                    //浏览记录
                    case "\u6d4f\u89c8\u8bb0\u5f55":
                        intent.setClass(getActivity(), BrowseListActivity.class);
                        startActivity(intent);
                        break;
                    //我的账户
                    case "\u6211\u7684\u8d26\u6237":
                        // The account screen needs the user's picture URL, so taps before the
                        // first response are ignored.
                        if (entity != null) {
                            intent.setClass(getActivity(), MyAccountActivity.class);
                            intent.putExtra("user_pic", entity.picurl);
                            startActivity(intent);
                        }
                        break;
                    //地址管理
                    case "\u5730\u5740\u7ba1\u7406":
                        intent.setClass(getActivity(), AddressManagerActivity.class);
                        startActivity(intent);
                        break;
                    //供货商
                    case "\u4f9b\u8d27\u5546":
                        if (entity != null) {
                            // A state of "0" opens SupplierChangeActivity. "1" only shows a toast.
                            // Any other value opens SupplierDataActivity.
                            if (entity.state.equals("0")) {
                                intent.setClass(getActivity(), SupplierChangeActivity.class);
                            } else {
                                if (entity.state.equals("1")) {
                                    UtilToast.show("\u4f9b\u8d27\u5546\u5ba1\u6838\u4e2d");
                                    // Leaves the switch before startActivity, so no screen opens
                                    // while the state is "1".
                                    break;
                                }

                                intent.setClass(getActivity(), SupplierDataActivity.class);
                            }
                            startActivity(intent);
                        }
                        break;
                    //优惠券
                    case "\u4f18\u60e0\u5238":
                        intent.setClass(getActivity(), CouponsActivity.class);
                        startActivity(intent);
                        break;
                    //银行卡
                    case "\u94f6\u884c\u5361":
                        intent.setClass(getActivity(), BrankActivity.class);
                        startActivity(intent);
                        break;
                    //我的分销
                    case "\u6211\u7684\u5206\u9500":
                        // Opens only once data has arrived and invite_code_info is anything other
                        // than "0".
                        if (entity != null && !entity.invite_code_info.equals("0")) {
                            intent.setClass(getActivity(), MyDistributionActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

    }

    /**
     * One handler serves six views. Each case configures the shared intent and a single
     * startActivity runs at the end. Cases that cannot proceed return early so an empty intent is
     * never started.
     */
    @BoundClick({R.id.my_message_iv, R.id.my_header_iv, R.id.my_set_iv, R.id.my_real_name_tv, R.id.my_tel_fl, R.id.my_listing_tv})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_message_iv:
                intent.setClass(getActivity(), MessageCenterActivity.class);
                break;
            //个人信息头像
            case R.id.my_header_iv:
                // The whole UserEntity is passed as the "user_info" extra. Before the first
                // response the tap is ignored.
                if (entity != null) {
                    intent.setClass(getActivity(), PersonalInfoActivity.class);
                    intent.putExtra("user_info", entity);
                } else
                    return;
                break;
            //设置
            case R.id.my_set_iv:
                intent.setClass(getActivity(), SetActivity.class);
                break;
            //拨打电话
            case R.id.my_tel_fl:
                intent.setAction(Intent.ACTION_DIAL);
                // The number dialed is whatever my_service_tel_tv currently shows, which comes
                // from the last successful response. Before that, the text is empty and the URI is
                // only "tel:".
                intent.setData(Uri.parse("tel:" + my_service_tel_tv.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            //真实信息认证
            case R.id.my_real_name_tv:
                // The text is empty until the first response sets a status label. The extra
                // carries that displayed label, not the raw real_name code.
                if (!TextUtils.isEmpty(my_real_name_tv.getText().toString())) {
                    intent.setClass(getActivity(), RealNameActivity.class);
                    intent.putExtra("realname_verified", my_real_name_tv.getText().toString());
                } else
                    return;
                break;
            //常购清单列表
            case R.id.my_listing_tv:
                intent.setClass(getActivity(), OftenBuyActivity.class);
                break;
        }
        startActivity(intent);
    }
}
