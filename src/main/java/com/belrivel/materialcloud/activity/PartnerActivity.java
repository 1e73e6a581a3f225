/*
 * Collects a name, a mobile number and a province for a partner application and posts them.
 * Tapping the province field first fetches the city list from the server and stores every city in
 * the city picker's local database. It then opens the picker with hot and history cities; a picked
 * city fills the province field, and the picker's locate action runs a location lookup whose
 * result goes back to the picker. On a successful post, the main screen's callback is asked to
 * refresh the user type and the screen closes. The CallBack registered at start also lets a city
 * name be pushed into the province field.
 */
package com.belrivel.materialcloud.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.CityEntity;
import com.belrivel.materialcloud.conn.CityListPost;
import com.belrivel.materialcloud.conn.PartnerPost;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppUsername;

/**
 * 合伙人
 */
public class PartnerActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.rl_ok, isClick = true)
    private RelativeLayout rl_ok;
    @BoundView(value = R.id.tv_province, isClick = true)
    private TextView tv_province;

    @BoundView(R.id.au_phone_number)
    private AppUsername au_phone_number;
    @BoundView(R.id.et_name)
    private EditText et_name;
    /**
     * Holds the client of the latest lookup, so a new lookup can stop the old one and the listener
     * can stop it once a result has been used.
     */
    private LocationClient mLocationClient;
    /**
     * On success it shows the server's message, refreshes the main screen's user type and closes;
     * on failure it only shows the toast, so the form stays open for another try.
     */
    private PartnerPost partnerPost = new PartnerPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(s);
            try {
                ((MainActivity.NavigationCallBack) getAppCallBack(MainActivity.class)).onRefreshUserType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the refresh call above fails, since that failure is caught and
            // printed.
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    private CityListPost cityListPost = new CityListPost(new AsyCallBack<CityEntity>() {
        @Override
        public void onSuccess(String toast, int type, CityEntity cityEntity) throws Exception {
            DBManager dbManager = new DBManager(PartnerActivity.this);
            // The cities are saved into the picker's database before the picker opens, so the
            // picker has the fresh list to read from.
            dbManager.saveAllCities(cityEntity.entityList);
            showLocalMessage(cityEntity);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_partner;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0);
        setToolbarBackground(getResources().getColor(R.color.transparent), false);
        setToolbarRight("申请成为合伙人", "", getResources().getColor(R.color.white), null);
        // Registers the callback that lets onSelectCity write into the province field.
        setAppCallBack(new CallBack());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ok:
                // The checks run in order: name, non-empty phone, phone format, then province. The
                // first check that fails shows its toast and stops before execute.
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    // The name is stored before the phone checks, so a rejected attempt leaves it
                    // set; the next attempt overwrites it.
                    partnerPost.name = et_name.getText().toString();

                    if (TextUtils.isEmpty(au_phone_number.getText().toString().trim())) {
                        UtilToast.show(getString(R.string.login_mobile_hint));
                        return;
                    }
                    if (!UtilMatches.checkMobile(au_phone_number.getText().toString().trim())) {
                        UtilToast.show(getString(R.string.login_no_mobile));
                        return;
                    }
                    // The same trimmed text that passed both checks is what gets sent.
                    partnerPost.tel = au_phone_number.getText().toString().trim();
                    if (!TextUtils.isEmpty(tv_province.getText().toString())) {
                        partnerPost.address = tv_province.getText().toString();
                        partnerPost.execute(true);
                    } else {
                        UtilToast.show("请选择省份");
                    }
                } else {
                    UtilToast.show("请输入姓名");
                }
                break;
            case R.id.tv_province:
                // The user id is read again on each tap, and the list is fetched anew each time;
                // the picker only opens from the success callback.
                cityListPost.user_id = BaseApplication.preferences.readUid();
                cityListPost.execute(this);
                break;
        }
    }

    public void showLocalMessage(CityEntity entity) {
        // The located city is taken from the stored selected city; when that is empty it is null
        // and no preset located city is given to the picker.
        CityPicker.getInstance()
                .setFragmentManager(getSupportFragmentManager())  //此方法必须调用
                .enableAnimation(true)
                .setSearch(false)
                .setLocatedCity(TextUtils.isEmpty(BaseApplication.preferences.readSelectCity()) ? null : new LocatedCity(BaseApplication.preferences.readSelectCity(), "", ""))
                .setHotCities(entity.hotCities)//指定热门城市
                .setHistories(entity.historyCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Only a non-null pick changes the field, and the field gets the picked
                        // city's name.
                        if (data != null) {
                            tv_province.setText(data.getName());
                        }
                    }

                    @Override
                    public void onLocate() {
                        // The "locate" mode makes the lookup report its result back to the open
                        // picker instead of to the field.
                        getLocaltion("locate");
                    }
                })
                .show();
    }

    /**
     * Starts a fresh location client whose listener acts by mode: "locate" hands the result to the
     * city picker, and any other mode writes the stored location into the field. mode must not be
     * null, since the listener calls equals on it.
     */
    public void getLocaltion(final String mode) {
        // An earlier lookup still under way is stopped, so only the newest one reports.
        if (mLocationClient != null) mLocationClient.stop();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                String province = bdLocation.getProvince();
                String city = bdLocation.getCity();
                if (mode.equals("locate")) {
                    // Both the province and the city must be present to count as a success;
                    // otherwise the picker is told that locating failed.
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                        // 132: 定位成功
                        CityPicker.getInstance().locateComplete(new LocatedCity(city, province, "101280601"), LocateState.SUCCESS);
                    } else {
                        // 321: 定位失败
                        CityPicker.getInstance().locateComplete(new LocatedCity("定位失败", null, ""), LocateState.FAILURE);
                    }
                    // Stops after the first result, success or failure, so the one-second repeat
                    // set below gives the picker a single report.
                    mLocationClient.stop();
                } else {
                    // In the other mode, updates keep arriving every second until a fix with a
                    // city comes in; only then is the field set and the client stopped.
                    if (!TextUtils.isEmpty(city)) {
                        // The fix's city only decides whether to act; the text shown comes from
                        // the stored location preference.
                        tv_province.setText(BaseApplication.preferences.readLocation());
                        mLocationClient.stop();
                    }
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        //设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(1000);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        // Address data is requested, with every address type, so that getProvince and getCity in
        // the listener can be filled.
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 事件监听
     */
    public class CallBack implements AppCallBack {
        // 返回当前城市
        public void onSelectCity(String city_Name) {
            // Overwrites whatever the picker or the user put in the province field.
            tv_province.setText(city_Name);
        }
    }
}
