/*
 * Runs the app's main screen: four bottom tabs whose fragments are swapped by a navigation
 * manager, a sector menu of shortcuts, and an empty-state panel for cities the server does not
 * serve. Startup shows a loading dialog, checks for a newer app version, and then either locates
 * the device or reuses the saved city before sending the city to CityServicePost. That reply goes
 * to isEmpty, which shows or hides the panel and, when the panel appears, fetches the user type. A
 * city chosen in the picker, found by location, or passed to NavigationCallBack.onSelectCity is
 * saved to preferences, pushed to the home and category fragments, and sent through the same
 * service request. The partner and supplier buttons on the panel then act on the fetched user
 * type.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.CityEntity;
import com.belrivel.materialcloud.bean.VersionEntity;
import com.belrivel.materialcloud.conn.AppVersionPost;
import com.belrivel.materialcloud.conn.CityListPost;
import com.belrivel.materialcloud.conn.CityServicePost;
import com.belrivel.materialcloud.conn.UserTypePost;
import com.belrivel.materialcloud.dialog.BaseDialog;
import com.belrivel.materialcloud.dialog.LoadingDialog;
import com.belrivel.materialcloud.fragments.CarFragment;
import com.belrivel.materialcloud.fragments.ClassilyFragment;
import com.belrivel.materialcloud.fragments.HomeFragment;
import com.belrivel.materialcloud.fragments.MyFragment;
import com.belrivel.materialcloud.utils.AppDownloadManager;
import com.belrivel.materialcloud.utils.AppUpdateDialog;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.MessageHelper;
import com.orhanobut.logger.Logger;
import com.rance.library.ButtonData;
import com.rance.library.ButtonEventListener;
import com.rance.library.SectorMenuButton;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.MessageEvent;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.fragment.navigation.OnNavigationChangeCallBack;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.message.MessageService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static com.belrivel.materialcloud.base.BaseApplication.preferences;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initLayoutView. Because it is static, each new instance of this activity replaces
     * the one left by the previous instance.
     */
    public static NavigationManager manager;
    /**
     * Shown at startup. In this class it is dismissed only on the isEmpty(true) path, which runs
     * for a city code of "0" or a failed service request.
     */
    public static LoadingDialog loadingDialog;
    /**
     * With isClick set, taps on these views reach onClick. checkTab expects each tab group to hold
     * its icon at child 0 and its label at child 1.
     */
    @BoundView(value = R.id.navigation_home, isClick = true) ViewGroup home;
    @BoundView(value = R.id.navigation_classily, isClick = true) ViewGroup classily;
    @BoundView(value = R.id.navigation_car, isClick = true) ViewGroup car;
    @BoundView(value = R.id.navigation_my, isClick = true) ViewGroup my;
    @BoundView(value = R.id.navigation_order_smb, isClick = true) SectorMenuButton navigation_order_smb;
    /**
     * Holds the empty-state view built by addViews. It becomes visible only through isEmpty(true)
     * and is hidden again whenever a city is chosen or served.
     */
    @BoundView(value = R.id.main_empty_ll) LinearLayout main_empty_ll;
    /**
     * Shows the current city name on the empty panel. It is written by addViews, the picker,
     * onSelectCity and the startup location result.
     */
    private TextView home_empty_title_tv;
    /**
     * Replaced on every getLocaltion call and stopped in onDestroy, so at most one lookup stays
     * registered here.
     */
    private LocationClient mLocationClient;
    private CityServicePost servicePost = new CityServicePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int what, String cityCode) throws Exception {
            // A cityCode of "0" calls isEmpty(true) and shows the panel. Any other code hides it,
            // for example "310100" calls isEmpty(false).
            isEmpty(cityCode.equals("0"));
            //刷新首页
            HomeFragment.HomeCallBack homeCallBack = getAppCallBack(HomeFragment.class);
            homeCallBack.onRefresh();
            ClassilyFragment.ClassilyCallBack classilyCallBack = getAppCallBack(ClassilyFragment.class);
            classilyCallBack.onReFresh();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // A failed request is handled like an unserved city: the panel appears and the loading
            // dialog is dismissed.
            UtilToast.show(toast);
            isEmpty(true);
        }
    });
    /**
     * Fetches the full city list plus hot and history cities for the picker opened from the empty
     * panel's switch-city link.
     */
    private CityListPost cityListPost = new CityListPost(new AsyCallBack<CityEntity>() {
        @Override
        public void onSuccess(String toast, int what, CityEntity cityEntity) throws Exception {
            DBManager dbManager = new DBManager(MainActivity.this);
            // The full list is written to the picker's local database before the picker is shown,
            // so the picker's lists and search have cities to read.
            dbManager.saveAllCities(cityEntity.entityList);

            showLocalMessage(cityEntity);

            Log.e("zzz", cityEntity.hotCities.toString());
            Log.e("sss", cityEntity.entityList.size() + "");
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
        }
    });

    @Override
    public int layoutId() {
        // Creating the download manager here means it exists before initLayoutView starts the
        // version check whose dialog uses it.
        appDownloadManager = new AppDownloadManager(this);
        return R.layout.activity_main;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        // The dialog is shown before any request starts, so it covers the time until the city
        // check resolves.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Receives the picker's MessageEvent in onMoonEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        List<ButtonData> buttonDatas = new ArrayList<>();
        // Five entries: index 0 is the central toggle with an empty label, and 1 to 4 are
        // shortcuts. The texts array must be at least as long as drawable, because it is read with
        // the same index.
        int[] drawable = {R.mipmap.navigation_order, R.mipmap.main_often, R.mipmap.main_smart, R.mipmap.main_collection, R.mipmap.main_camera};
        String[] texts = {"", "常购商品", "智能料单", "收藏夹", "拍照下单"};
        for (int i = 0; i < drawable.length; i++) {
            ButtonData buttonData = ButtonData.buildIconButton(this, drawable[i], 0);
            buttonData.setTexts(new String[]{texts[i]});
            buttonDatas.add(buttonData);
        }
        navigation_order_smb.setButtonDatas(buttonDatas);
        navigation_order_smb.setButtonEventListener(new ButtonEventListener() {

            @Override
            public void onButtonClicked(int index) {
                Intent intent = new Intent();
                // Indexes 1, 3 and 4 need a login. Without a uid they open LoginActivity with
                // tab_location 12, 11 or 14. Index 2 opens brand selection even when logged out.
                switch (index) {
                    case 1:
                        if (TextUtils.isEmpty(preferences.readUid())) {
                            intent.setClass(MainActivity.this, LoginActivity.class);
                            intent.putExtra("tab_location", 12);
                        } else {
                            intent.setClass(MainActivity.this, OftenBuyActivity.class);
                        }
                        break;
                    case 2:
                        intent.setClass(MainActivity.this, BrandSelectActivity.class);
                        break;
                    case 3:
                        if (TextUtils.isEmpty(preferences.readUid())) {
                            intent.setClass(MainActivity.this, LoginActivity.class);
                            intent.putExtra("tab_location", 11);
                        } else {
                            intent.setClass(MainActivity.this, MyCollectActivity.class);
                        }
                        break;
                    case 4:
                        if (TextUtils.isEmpty(preferences.readUid())) {
                            intent.setClass(MainActivity.this, LoginActivity.class);
                            intent.putExtra("tab_location", 14);
                        } else {
                            intent.setClass(MainActivity.this, PhotoOrderActivity.class);
                        }
                        break;
                }
                startActivity(intent);
            }

            @Override
            public void onExpand() {
                // Expanding swaps the toggle's icon to the selected version, and onCollapse
                // restores the plain one.
                navigation_order_smb.getButtonDatas().get(0).setIcon(getResources().getDrawable(R.mipmap.navigation_order_select));
            }

            @Override
            public void onCollapse() {
                navigation_order_smb.getButtonDatas().get(0).setIcon(getResources().getDrawable(R.mipmap.navigation_order));
            }
        });

        // Fragments are hosted in the navigation_content container and shown one at a time by
        // class.
        manager = NavigationManagerFactory.createV4(this, R.id.navigation_content);
        manager.setOnNavigationChangeCallBack(new OnNavigationChangeCallBack() {

            @Override
            public void onNavigationChange(Object tag, int what) {
                // All four tabs are first reset to grey. Then the switch highlights the tab for
                // what: 0 to 3 map to home, category, cart and my, the same order addFragment
                // uses.
                checkTab(home, R.mipmap.navigation_home, getResources().getColor(R.color.black_666));
                checkTab(classily, R.mipmap.navigation_classily, getResources().getColor(R.color.black_666));
                checkTab(car, R.mipmap.navigation_car, getResources().getColor(R.color.black_666));
                checkTab(my, R.mipmap.navigation_my, getResources().getColor(R.color.black_666));

                switch (what) {
                    case 0:
                        checkTab(home, R.mipmap.navigation_home_select, getResources().getColor(R.color.pink_fc3186));
                        break;
                    case 1:
                        checkTab(classily, R.mipmap.navigation_classily_select, getResources().getColor(R.color.pink_fc3186));
                        break;
                    case 2:
                        checkTab(car, R.mipmap.navigation_car_select, getResources().getColor(R.color.pink_fc3186));
                        break;
                    case 3:
                        checkTab(my, R.mipmap.navigation_my_select, getResources().getColor(R.color.pink_fc3186));
                        break;
                }
            }

            // Casts child 0 to ImageView and child 1 to TextView, so a tab layout with another
            // child order would throw here.
            private void checkTab(ViewGroup tab, int icon, int color) {
                ((ImageView) tab.getChildAt(0)).setImageResource(icon);
                ((TextView) tab.getChildAt(1)).setTextColor(color);
            }
        });
        // The fragments must be registered before onClick(home) asks the manager to show
        // HomeFragment.
        manager.addFragment(HomeFragment.class, ClassilyFragment.class, CarFragment.class, MyFragment.class);
        onClick(home);
        setAppCallBack(new NavigationCallBack());
        // The empty view must exist before the location lookup starts, because the startup
        // location callback writes home_empty_title_tv.
        addViews();
        versionPost.execute();

        // With no saved city, the device is located first, and the location callback then sends
        // the service request. With a saved city, the request is sent right away with the current
        // uid.
        if (TextUtils.isEmpty(preferences.readLocation())) {
            getLocaltion("main");
        } else {
            servicePost.city = preferences.readLocation();
            servicePost.user_id = preferences.readUid();
            servicePost.execute(true);
        }
        startMessageService();
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
    }


    private void addViews() {
        // Clearing the container first keeps repeated calls from stacking several empty views.
        main_empty_ll.removeAllViews();
        View empty_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_home,
                null);
        // Applies the screen scaling helper to the inflated view tree before it is added.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        main_empty_ll.addView(empty_view);
        home_empty_title_tv = empty_view.findViewById(R.id.home_empty_title_tv);
        // On first launch the saved location is empty, so the title stays blank until a location
        // or picked city fills it.
        home_empty_title_tv.setText(preferences.readLocation());
        //切换城市
        TextView home_empty_switchcity = empty_view.findViewById(R.id.home_empty_switchcity_tv);
        // The switch-city link and the two images use this activity as their listener, so their
        // taps reach onClick with their own ids.
        home_empty_switchcity.setOnClickListener(this);
        //成为合伙人
        ImageView iv_partner = empty_view.findViewById(R.id.iv_partner);
        iv_partner.setOnClickListener(this);
        //成为供货商
        ImageView iv_supplier = empty_view.findViewById(R.id.iv_supplier);
        iv_supplier.setOnClickListener(this);

        home_empty_title_tv.setText(preferences.readLocation());
    }

    // 启动消息推送服务
    public void startMessageService() {
        Intent intent = new Intent(this, MessageService.class);
        startService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses never reach super. exit decides whether to warn or quit, and false is
        // returned in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
     * warning toast.
     */
    private long exitTime = 0;

    private void exit() {
        // Example: a press at time t shows the toast and stores t. A second press at t+1500 gives
        // a gap of 1500, which is not over 2000, so the app finishes and exits. A press at t+2500
        // shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Subscribe
    public void onMoonEvent(MessageEvent event) {
        String message = event.getMessage();
        int flag = event.getFlag();
        // Only the picker's "search" event with flag 1 is handled. It closes the picker dialog and
        // opens search results in "main" mode.
        if (message.equals("search") && flag == 1) {
            CityPicker.getInstance().closeDialog();
            SearchResultActivity.StartActivity(this, "main");

        }
    }


    @Override
    protected void onDestroy() {
        MessageHelper.finishHandler();
        // Stopping the location client keeps its listener from calling back into this destroyed
        // activity.
        if (mLocationClient != null) mLocationClient.stop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The annotation covers five ids. iv_partner and iv_supplier arrive here through the listeners
     * that addViews sets.
     */
    @BoundClick({R.id.navigation_home, R.id.navigation_classily, R.id.navigation_car, R.id.navigation_my, R.id
            .home_empty_switchcity_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_home:
                FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
                manager.show(HomeFragment.class);

                break;
            case R.id.navigation_classily:
                FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
                manager.show(ClassilyFragment.class);

                break;
            case R.id.navigation_car:
                // The cart tab uses a white status bar, and the other tabs use red.
                FullSceenUtil.setStatusColor(this, R.color.white);
                // The cart and my tabs need a login. Without a uid, LoginActivity opens with
                // tab_location 3 or 4 and the shown fragment does not change.
                if (TextUtils.isEmpty(preferences.readUid()))
                    startActivity(new Intent(this, LoginActivity.class).putExtra("tab_location", 3));
                else manager.show(CarFragment.class);
                break;
            case R.id.navigation_my:
                FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
                if (TextUtils.isEmpty(preferences.readUid()))
                    startActivity(new Intent(this, LoginActivity.class).putExtra("tab_location", 4));
                else manager.show(MyFragment.class);
                break;
            case R.id.home_empty_switchcity_tv:
                addressActivity();
                break;
            case R.id.iv_partner:
                if (TextUtils.isEmpty(preferences.readUid())) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }

                // user_type stays null until UserTypePost succeeds, and while it is null a tap
                // does nothing. "0" opens the partner application, "4", "2", "1" and "3" each show
                // a status toast, and any other value does nothing.
                if (!TextUtils.isEmpty(user_type)) {
                    if (user_type.equals("0") && !user_type.equals("1")) {
                        startVerifyActivity(PartnerActivity.class);
                    } else if (user_type.equals("4")) {
                        UtilToast.show("合伙人审核中");
                    } else if (user_type.equals("2")) {
                        UtilToast.show("您已经是合伙人");
                    } else if (user_type.equals("1")) {
                        UtilToast.show("您已经是供货商");
                    } else if (user_type.equals("3")) {
                        UtilToast.show("您已经申请供货商");
                    }
                }
                break;

            case R.id.iv_supplier:
                if (TextUtils.isEmpty(preferences.readUid())) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }

                // For the supplier button, "0" opens the supplier application, "1" opens the
                // supplier data screen, "3", "2" and "4" show status toasts, and other values do
                // nothing.
                if (!TextUtils.isEmpty(user_type)) {
                    if (user_type.equals("0") && !user_type.equals("2")) {
                        startVerifyActivity(SupplierChangeActivity.class);
                    } else if (user_type.equals("3")) {
                        UtilToast.show("供货商审核中");
                    } else if (user_type.equals("1")) {
                        startVerifyActivity(SupplierDataActivity.class);
                    } else if (user_type.equals("2")) {
                        UtilToast.show("您已经是合伙人");
                    } else if (user_type.equals("4")) {
                        UtilToast.show("您已经申请合伙人");
                    }
                }
                break;
        }
    }


    //地址选择
    public void addressActivity() {
        // The uid is read at tap time, so it is empty when no one is logged in.
        cityListPost.user_id = preferences.readUid();
        cityListPost.execute(this);
    }

    public void showLocalMessage(CityEntity cityEntity) {
        // The located-city slot is prefilled from the saved selected city, or left null when
        // nothing has been selected yet.
        CityPicker.getInstance()
                .setFragmentManager(getSupportFragmentManager())
                .enableAnimation(true)
                .setSearch(true)
                .setLocatedCity(TextUtils.isEmpty(BaseApplication.preferences.readSelectCity()) ? null : new
                        LocatedCity(BaseApplication.preferences.readSelectCity(), "", ""))
                .setHotCities(cityEntity.hotCities)
                .setHistories(cityEntity.historyCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // A pick saves the city as both location and selection, then refreshes the
                        // cart if a listener is set. Each fragment is notified in its own try
                        // block, so a failure in one still lets the other run.
                        if (data != null) {
                            preferences.saveLocaltion(data.getName());
                            preferences.saveSelectCity(data.getName());
                            home_empty_title_tv.setText(data.getName());
                            if (CarFragment.refreshListener != null) CarFragment.refreshListener.onRefresh();
                            try {
                                HomeFragment.HomeCallBack homeCallBack = getAppCallBack(HomeFragment.class);
                                homeCallBack.onLocaltion(data.getName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ClassilyFragment.ClassilyCallBack classilyCallBack = getAppCallBack(ClassilyFragment.class);
                                classilyCallBack.onLocaltion(data.getName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The panel is hidden at once, and the service request sent next shows
                            // it again if the new city returns code "0".
                            main_empty_ll.setVisibility(View.GONE);
                            servicePost.city = data.getName();
                            servicePost.execute(true);//加载主页
                        }
                    }

                    @Override
                    public void onLocate() {
                        // Starts a new lookup in "locate" mode, whose result is reported back to
                        // the picker.
                        getLocaltion("locate");
                    }
                })
                .show();
    }

    /**
     * mode "locate" feeds the picker. Any other value, such as the "main" used at startup, saves
     * the city and sends the service request.
     */
    public void getLocaltion(final String mode) {
        // An earlier lookup still under way is stopped, so only the newest one reports.
        if (mLocationClient != null) mLocationClient.stop();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Receive Location
                String province = location.getProvince();
                String city = location.getCity();
                Log.e("zzz", province + city);
                // In picker mode the client stops after the first fix, found or not. In startup
                // mode it stops once a city arrives; with the 1000 ms scan span it keeps
                // reporting about once a second until then, or until onDestroy stops it.
                if (mode.equals("locate")) {
                    // The picker only reports success when both province and city are present.
                    // Otherwise it shows a failure entry.
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                        CityPicker.getInstance()
                                .locateComplete(new LocatedCity(city, province, "101280601"), LocateState.SUCCESS);
                    } else {
                        CityPicker.getInstance()
                                .locateComplete(new LocatedCity("定位失败", null, ""), LocateState.FAILURE);
                    }
                    mLocationClient.stop();
                } else {
                    // At startup only the city is needed, and the province is ignored.
                    if (!TextUtils.isEmpty(city)) {
                        preferences.saveLocaltion(city);
                        preferences.saveSelectCity(city);
                        home_empty_title_tv.setText(preferences.readLocation());
                        servicePost.city = city;
                        servicePost.execute(true);
                        mLocationClient.stop();
                    }
                }

            }
        });
        // Address lookup is turned on because both modes read province and city from the result.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(1000);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private AppVersionPost versionPost = new AppVersionPost(new AsyCallBack<VersionEntity>() {
        @Override
        public void onSuccess(String toast, int what, final VersionEntity versionEntity) throws Exception {
            Log.i("versionPost", versionEntity.toString());
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            // Only a strictly newer server code shows the dialog. Example: installed 5 and server
            // 6 shows it, while 6 and 6 shows nothing.
            if (packageInfo.versionCode < versionEntity.code) {
                BaseDialog updateDialog = new AppUpdateDialog(MainActivity.this, versionEntity) {
                    @Override
                    protected void onConfirm() {
                        String apkPath = "https://www.app-download.example/app/release.apk";
                        appDownloadManager.downloadApk(apkPath, versionEntity.content, "云辅材");
                        Toast.makeText(MainActivity.this, "下载中，在通知栏可查看下载进度", Toast.LENGTH_SHORT).show();
                    }
                };
                updateDialog.show();
            }

        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
        }
    });

    public void isEmpty(boolean isEmpty) {
        // The empty path also fetches the user type when logged in, because the partner and
        // supplier buttons on the panel depend on it. It then dismisses the loading dialog.
        if (isEmpty) {
            if (!TextUtils.isEmpty(preferences.readUid())) {
                // the current login, not the one this activity started with
                userTypePost.user_id = preferences.readUid();
                userTypePost.execute(true);
            }
            loadingDialog.dismiss();
            main_empty_ll.setVisibility(View.VISIBLE);
        } else {
            main_empty_ll.setVisibility(View.GONE);
        }
    }


    /**
     * Set in layoutId, so the null checks in onResume and onPause guard against calls that come
     * before it.
     */
    private AppDownloadManager appDownloadManager;

    @Override
    public void onResume() {
        super.onResume();
        if(appDownloadManager!=null)
        appDownloadManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(appDownloadManager !=null)
        appDownloadManager.onPause();
    }

    /**
     * Only written by a successful UserTypePost. A failure leaves the previous value in place.
     */
    private String user_type;
    private UserTypePost userTypePost = new UserTypePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int what, String s) throws Exception {
            user_type = s;
        }

        @Override
        public void onFail(String toast, int what) throws Exception {

        }
    });

    /**
     * These methods replay the tab taps through onClick, so the login checks for the cart and my
     * tabs still apply.
     */
    public class NavigationCallBack implements AppCallBack {
        public void onHome() {
            onClick(home);
        }

        //分类栏目
        public void onClassily(final int position, final int category_id) {
            onClick(classily);
            // Posting delays the category switch to a later message on the main thread, which
            // gives the tab switch time to run before the fragment's callback is used.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ClassilyFragment.ClassilyCallBack callBack = getAppCallBack(ClassilyFragment.class);
                        callBack.onCutClassily(position, category_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void onClassily() {
            onClick(classily);
        }

        public void onCar() {
            onClick(car);
        }

        public void onMy() {
            onClick(my);
        }

        /**
         * Follows the same steps as the picker's onPick: save, notify the fragments, hide the
         * panel, and send the city to the service request.
         */
        public void onSelectCity(String name) {
            preferences.saveLocaltion(name);
            preferences.saveSelectCity(name);
            Logger.i("city: " + name);
            Logger.i("city: " + BaseApplication.preferences.readSelectCity());
            try {
                HomeFragment.HomeCallBack homeCallBack = getAppCallBack(HomeFragment.class);
                homeCallBack.onLocaltion(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CarFragment.refreshListener != null) CarFragment.refreshListener.onRefresh();
            try {
                ClassilyFragment.ClassilyCallBack classilyCallBack = getAppCallBack(ClassilyFragment.class);
                classilyCallBack.onLocaltion(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            main_empty_ll.setVisibility(View.GONE);
            home_empty_title_tv.setText(BaseApplication.preferences.readLocation());
            servicePost.city = name;
            servicePost.execute(true);//加载主页
        }

        public void onRefreshUserType(){
            // Does nothing when logged out, and then user_type keeps its last value.
            if (!TextUtils.isEmpty(preferences.readUid())) {
                userTypePost.user_id = preferences.readUid();
                userTypePost.execute(false);
            }
        }

    }

}
