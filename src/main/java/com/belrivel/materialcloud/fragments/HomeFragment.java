/*
 * Shows the home screen as one RecyclerView of mixed HomeEntity rows, loaded through a shared
 * IndexPost request. A load starts on pull-to-refresh or when the host activity calls
 * HomeCallBack.onRefresh. The success callback refills homeList, which is the same list the
 * adapter draws from. When the result is not empty, it registers a receiver that pushes countdown
 * ticks from CountDownService into the list and the adapter. Taps on rows and toolbar views open
 * other activities; some targets need a logged-in user (a non-empty stored uid), and some category
 * taps go back to MainActivity. The message icon's selected state is refreshed on creation and on
 * every resume.
 */
package com.belrivel.materialcloud.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.BrandListActivity;
import com.belrivel.materialcloud.activity.BrandProductListActivity;
import com.belrivel.materialcloud.activity.CouponListActivity;
import com.belrivel.materialcloud.activity.IntegralStoreActivity;
import com.belrivel.materialcloud.activity.LimitBuyActivity;
import com.belrivel.materialcloud.activity.LoginActivity;
import com.belrivel.materialcloud.activity.MainActivity;
import com.belrivel.materialcloud.activity.MessageCenterActivity;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.activity.SearchActivity;
import com.belrivel.materialcloud.activity.SpecialActivity;
import com.belrivel.materialcloud.activity.SupplierChangeActivity;
import com.belrivel.materialcloud.activity.SupplierDataActivity;
import com.belrivel.materialcloud.activity.WholesaleActivity;
import com.belrivel.materialcloud.adapter.HomeAdapter;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.BigBrandEntity;
import com.belrivel.materialcloud.bean.HomeEntity;
import com.belrivel.materialcloud.bean.SpikeEntity;
import com.belrivel.materialcloud.bean.ThemePartEntity;
import com.belrivel.materialcloud.bean.WorthBuyEntity;
import com.belrivel.materialcloud.conn.IndexPost;
import com.belrivel.materialcloud.service.CountDownService;
import com.belrivel.materialcloud.utils.MessageHelper;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener , BaseQuickAdapter.OnItemChildClickListener{
    @BoundView(R.id.home_rv)
    RecyclerView home_rv;
    @BoundView(R.id.home_srl)
    SwipeRefreshLayout home_srl;
    @BoundView(R.id.home_city_tv)
    TextView home_city_tv;
    @BoundView(isClick = true, value = R.id.home_msg_iv)
    ImageView home_msg_iv;
    @BoundView(R.id.home_toolbar_ll)
    LinearLayout home_toolbar_ll;

    private HomeAdapter mHomeAdapter;
    /**
     * Running total of every vertical scroll delta since the fragment was created; a value of 0
     * means the list sits at its top.
     */
    private int scrollY = 0;
    /**
     * This list instance is handed to the adapter in onActivityCreated, so each change to it must
     * be followed by notifyDataSetChanged for the rows to update.
     */
    private List<HomeEntity> homeList = new ArrayList<>();

    /**
     * Holds the currently registered countdown receiver, or null before the first non-empty load,
     * so that it can be unregistered before a new one is registered and in onDestroy.
     */
    private HomeDownReceive downReceive;

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        home_srl.setOnRefreshListener(this);
        mHomeAdapter = new HomeAdapter(getActivity(), homeList);
        home_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHomeAdapter.setOnItemChildClickListener(this);
        // Maps the position of the tapped category entry to a screen: 0 opens coupons, 1 opens the
        // integral store, 2 opens specials and 3 opens wholesale. Positions 1 and 3 send a
        // logged-out user to login instead. Any other position is forwarded with its category_id
        // to the host's navigation callback.
        mHomeAdapter.setOnClassilyListener(new HomeAdapter.setOnClassilyListener() {
            @Override
            public void onClassily(int position, int category_id) {
                try{
                    if (position==0){
                        startVerifyActivity(CouponListActivity.class);
                    }else if(position == 1){
                        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())){
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }else {
                            startVerifyActivity(IntegralStoreActivity.class);
                        }
                    }else if(position == 2){
                        startVerifyActivity(SpecialActivity.class);
                    }else if(position == 3){
                        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())){
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }else {
                            startVerifyActivity(WholesaleActivity.class);
                        }
                    }else {
                        // An exception from looking up or calling the host callback is caught
                        // below and only printed, so the tap then does nothing.
                        MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                        callBack.onClassily(position,category_id);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        home_rv.setAdapter(mHomeAdapter);
        home_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing dy tracks the absolute offset: scrolling down 120 and then up 120 brings
                // scrollY back to 0 and turns swipe-refresh back on. While a refresh runs, the
                // enabled state is left alone.
                scrollY = scrollY + dy;
                // pull-to-refresh only at the very top of the list
                if (!home_srl.isRefreshing())
                    home_srl.setEnabled(scrollY == 0);
            }
        });
        // Sets the message icon state right away, then registers HomeCallBack so the host activity
        // can push a new city or ask for a reload.
        initUnreadMessage();
        setAppCallBack(new HomeCallBack());
    }

    private void initUnreadMessage(){
        // The listener's boolean goes straight into the icon's selected state, so the icon's
        // drawable states decide how read and unread look.
        MessageHelper helper = new MessageHelper(new MessageHelper.OnMessageListener() {
            @Override
            public void isRead(boolean isRead) {
                home_msg_iv.setSelected(isRead);
            }
        });
        helper.getUnReadMessage();
    }

    @Override
    @BoundClick({R.id.home_city_tv, R.id.home_search_ll,R.id.home_msg_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Casts the host to MainActivity, so this fragment only works inside that activity.
            case R.id.home_city_tv:
                ((MainActivity)getActivity()).addressActivity();
                break;
            case R.id.home_search_ll:
                Intent search = new Intent();
                search.setClass(getActivity(),SearchActivity.class);
                startActivity(search);
                break;
            case R.id.home_msg_iv:
                Intent message = new Intent();
                // An empty uid means no one is logged in; login is opened with tab_location 13
                // instead of the message center.
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())){
                    message.setClass(getActivity(), LoginActivity.class);
                    message.putExtra("tab_location",13);
                }else
                    message.setClass(getActivity(),MessageCenterActivity.class);
                startActivity(message);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initUnreadMessage();
    }

    /**
     * One request object serves both refresh paths. Its city and user_id fields are set again
     * before each execute, so a load always uses the stored location and uid of that moment.
     */
    private IndexPost indexPost = new IndexPost(new AsyCallBack<List<HomeEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<HomeEntity> homeEntities) throws Exception {
            // Both success and failure close the loading dialog and stop the swipe spinner first,
            // so neither stays on screen after a response.
            MainActivity.loadingDialog.dismiss();
            home_srl.setRefreshing(false);
            // Response type 2 appends to the list and every other type replaces it. For example,
            // with 5 rows shown, a type-2 result of 3 rows leaves 8, while any other type leaves
            // 3.
            if(type!= 2){homeList.clear();  }

            // The city label is only changed when a stored location exists, so an empty location
            // keeps whatever text is already shown.
            if(!TextUtils.isEmpty(BaseApplication.preferences.readLocation())){
                home_city_tv.setText(BaseApplication.preferences.readLocation());
            }
            HomeFragment.this.homeList.addAll(homeEntities);
            mHomeAdapter.notifyDataSetChanged();

            home_toolbar_ll.setVisibility(View.VISIBLE);

            // The receiver is registered only after a non-empty load. Each such load goes through
            // registerCountDownReceiver, which drops the previous receiver first, so one receiver
            // is active at a time.
            if (homeEntities.size()>0){
                registerCountDownReceiver();
            }
        }

        @Override
        public void onFail(String error, int type) throws Exception {
            MainActivity.loadingDialog.dismiss();

            home_srl.setRefreshing(false);
            UtilToast.show(error);
        }
    });

    @Override
    public void onRefresh() {
        indexPost.city = BaseApplication.preferences.readLocation();
        indexPost.user_id = BaseApplication.preferences.readUid();
        indexPost.execute(getActivity(), true);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Reused by the branches that build an explicit intent; branches that start an activity
        // inline leave it null.
        Intent intent = null;
        switch (view.getId()){
            case R.id.home_shared_iv:
                startActivity(new Intent(getActivity(), LimitBuyActivity.class));
                break;
            case R.id.theme_header_action_iv:
                // The header's action depends on the row type: type 2 asks the host to navigate
                // with no arguments, type 3 opens the brand list with brand_type "1", and type 4
                // opens it with "2". Other types ignore the tap.
                switch (homeList.get(position).getItemType()){
                    case 2:
                        try {
                            MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                            callBack.onClassily();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), BrandListActivity.class).putExtra("brand_type","1"));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), BrandListActivity.class).putExtra("brand_type","2"));
                        break;
                }
                break;
            case R.id.item_home_bigbrand_left_perfect_fl:
                // Supplier actions need a login, so a logged-out user is sent to login and the
                // switch exits.
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    break;
                }
                BigBrandEntity brandEntity = (BigBrandEntity) homeList.get(position);
                intent = new Intent();
                // is_confirm "0" opens the supplier change screen, "1" only shows a pending-review
                // toast and starts nothing, and any other value opens the supplier data screen.
                if(brandEntity.is_confirm.equals("0")){
                    intent.setClass(getActivity(), SupplierChangeActivity.class);
                }else if(brandEntity.is_confirm.equals("1")){
                    UtilToast.show("管理员审核中,请耐心等候...");
                    break;
                }else{
                    intent.setClass(getActivity(), SupplierDataActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.item_home_bigbrand_one_rl:
                // The casts here and below assume the row at this position is of the matching
                // entity type. The "one" views read element 0 of the row's list and the "two"
                // views read element 1.
                BigBrandEntity bigBrandEntity = (BigBrandEntity) homeList.get(position);
                intent = new Intent();
                intent.setClass(getActivity(),BrandProductListActivity.class);
                intent.putExtra("brand_id",bigBrandEntity.entityList.get(0).id);
                intent.putExtra("brand_name",bigBrandEntity.entityList.get(0).title);
                startActivity(intent);
                break;
            case R.id.item_home_bigbrand_two_rl:
                BigBrandEntity brand = (BigBrandEntity) homeList.get(position);
                intent = new Intent();
                intent.setClass(getActivity(),BrandProductListActivity.class);
                intent.putExtra("brand_name",brand.entityList.get(1).title);
                intent.putExtra("brand_id",brand.entityList.get(1).id);
                startActivity(intent);
                break;
            case R.id.item_home_worthbuy_one_ll:
                // Worth-buy cards pass the bean's brand_id, not its own id, along with its title
                // to the brand product list.
                WorthBuyEntity worthBuyEntity = (WorthBuyEntity) homeList.get(position);
                intent = new Intent();
                intent.setClass(getActivity(),BrandProductListActivity.class);
                intent.putExtra("brand_name",worthBuyEntity.buyBeans.get(0).title);
                intent.putExtra("brand_id",worthBuyEntity.buyBeans.get(0).brand_id);
                startActivity(intent);
                break;

            case R.id.item_home_worthbuy_two_ll:
                WorthBuyEntity worthBuy = (WorthBuyEntity) homeList.get(position);
                intent = new Intent();
                intent.setClass(getActivity(),BrandProductListActivity.class);
                intent.putExtra("brand_name",worthBuy.buyBeans.get(1).title);
                intent.putExtra("brand_id",worthBuy.buyBeans.get(1).brand_id);
                startActivity(intent);
                break;
            case R.id.item_home_theme_classily_iv:
                ThemePartEntity themePartEntity = (ThemePartEntity) homeList.get(position);
                try {
                    MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                    // The row position minus 3 is passed as the category index, so a theme row at
                    // position 5 sends index 2 with its category_id.
                    callBack.onClassily(position-3,themePartEntity.category_id);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.item_home_theme_one_rl:
                ThemePartEntity themeParty = (ThemePartEntity) homeList.get(position);
                intent = new Intent();
                intent.setClass(getActivity(),ProductDetailsActivity.class);
                // Theme product cards open product details with the id of element 0 (here) or
                // element 1 (the next case) as good_id.
                intent.putExtra("good_id",themeParty.entityList.get(0).id);
                startActivity(intent);
                break;
            case R.id.item_home_theme_two_rl:
                ThemePartEntity theme = (ThemePartEntity) homeList.get(position);
                intent = new Intent();
                intent.setClass(getActivity(),ProductDetailsActivity.class);
                intent.putExtra("good_id",theme.entityList.get(1).id);
                startActivity(intent);
                break;


        }
    }

    /**
     * Unregistering the previous receiver before creating a new one stops repeated successful
     * loads from stacking duplicate receivers that would each handle every tick.
     */
    public void registerCountDownReceiver(){
        //注册广播事件
        if (downReceive != null){
            getActivity().unregisterReceiver(downReceive);
        }
        downReceive = new HomeDownReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CountDownService.ACTION);
        getActivity().registerReceiver(downReceive,filter);
    }


    @Override
    public void onDestroy() {
        // Unregisters the receiver before the superclass teardown, while getActivity() is still
        // used to reach the context the receiver was registered on.
        if (downReceive !=null){
            getActivity().unregisterReceiver(downReceive);
        }
        super.onDestroy();
    }

    public class  HomeDownReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying the service's action are handled; the filter should already
            // ensure this.
            if (intent!=null && CountDownService.ACTION.equals(intent.getAction())){
                String time = intent.getStringExtra("CountDown_time");
                // A missing position extra defaults to -1, and the bounds check then drops the
                // broadcast. A position past the end is dropped too: with 5 rows, position 7 is
                // ignored.
                int postion = intent.getIntExtra("CountDown_postion",-1);
                if (postion >= 0 && postion < homeList.size()){
                    // Only a type-1 row, a SpikeEntity, stores the time in last_time, so a redraw
                    // shows the latest value. The adapter gets the time for any in-range position,
                    // whatever the row type.
                    if (homeList.get(postion).getItemType()==1){
                        ((SpikeEntity)homeList.get(postion)).last_time = time;
                    }
                    mHomeAdapter.setCountDownTime(time);
                }
            }
        }
    }
    /**
     * Called by the host activity: onLocaltion updates the city label directly, and onRefresh
     * starts the same load as a swipe.
     */
    public class HomeCallBack implements AppCallBack {

        public void onLocaltion(String location) {
            home_city_tv.setText(location);
        }

        public void onRefresh() {
            indexPost.city = BaseApplication.preferences.readLocation();
            indexPost.user_id = BaseApplication.preferences.readUid();
            indexPost.execute(getActivity(), true);
        }
    }
}
