/*
 * Collects a wholesale application: merchant name, contact person, phone, province and remark.
 * Tapping confirm checks the fields in order, stops at the first one that is empty or invalid with
 * a toast, and otherwise sends them through wholesalePost. Tapping the province field fetches a
 * city list from the server and saves it into the city picker's local database before opening the
 * picker. The city picked there fills the province field. When the picker asks for the current
 * position, a Baidu LocationClient looks it up and passes the result back to the picker. A
 * CallBack registered at start-up can also write a city name into the province field.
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
import com.belrivel.materialcloud.conn.WholesalePost;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppUsername;

public class WholesaleActivity extends BaseActivity {

    @BoundView(R.id.au_phone_number)
    private AppUsername au_phone_number;
    @BoundView(R.id.tv_province)
    private TextView tv_province;
    @BoundView(R.id.et_commercial_name)
    private EditText et_commercial_name;
    @BoundView(R.id.et_contacts)
    private EditText et_contacts;
    @BoundView(R.id.et_remark)
    private EditText et_remark;

    @BoundView(R.id.rl_ok)
    private RelativeLayout rl_ok;
    /**
     * Kept so a newer lookup can stop the older one, and so the listener can stop it after a
     * usable fix.
     */
    private LocationClient mLocationClient;

    @Override
    public int layoutId() {
        return R.layout.activity_wholesale;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {

        // Black immersive status bar with a transparent toolbar laid over the screen content.
        StatusBarUtil.immersive(this, Color.BLACK,0.0f);
        setToolbarBackground(getResources().getColor(R.color.transparent),false);
        setToolbarRight("批发","",getResources().getColor(R.color.white),null);

        /**回调selectCity*/
        setAppCallBack(new CallBack());


    }

    @BoundClick({R.id.rl_ok, R.id.tv_province})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_ok://确定
                // Each field is copied into wholesalePost only after its own check passes. execute
                // runs only when every check has passed, so every field is taken from the current
                // input.
                if(TextUtils.isEmpty(et_commercial_name.getText().toString())){
                    UtilToast.show("请输入商户名称");
                    return;
                }
                wholesalePost.merchant = et_commercial_name.getText().toString();
                if(TextUtils.isEmpty(et_contacts.getText().toString())){
                    UtilToast.show("请输入联系人");
                    return;
                }
                wholesalePost.user_name = et_contacts.getText().toString();
                // The phone number is trimmed, then checked first for emptiness and then for
                // mobile format, each with its own message.
                if (TextUtils.isEmpty(au_phone_number.getText().toString().trim())) {
                    UtilToast.show(getString(R.string.login_mobile_hint));
                    return;
                }
                if (!UtilMatches.checkMobile(au_phone_number.getText().toString().trim())) {
                    UtilToast.show(getString(R.string.login_no_mobile));
                    return;
                }
                wholesalePost.user_phone = au_phone_number.getText().toString().trim();

                // The province text stays empty until the picker, CallBack.onSelectCity or the
                // location listener writes it.
                if(TextUtils.isEmpty(tv_province.getText().toString())){
                    UtilToast.show("请选择省份");
                    return;
                }
                wholesalePost.area = tv_province.getText().toString();
                // The remark is optional and is sent even when empty.
                wholesalePost.remarks = et_remark.getText().toString();
                wholesalePost.execute(true);

                break;

            case R.id.tv_province:

                // Each tap sends a new city-list request, so the picker always opens with freshly
                // fetched data.
                cityListPost.user_id = BaseApplication.preferences.readUid();
                cityListPost.execute(this);

                break;

            default:
                break;

        }
    }

    private WholesalePost wholesalePost = new WholesalePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            UtilToast.show(data);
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
            //保存城市列表到本地
            DBManager dbManager = new DBManager(WholesaleActivity.this);
            // The picker reads its city list from this database, so saving must come before
            // showLocalMessage.
            dbManager.saveAllCities(cityEntity.entityList);
            //调用三方控件
            showLocalMessage(cityEntity);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Leaves failure handling to the base callback, unlike wholesalePost, which shows the
            // toast itself.
            super.onFail(toast, type);
        }
    });


    public void showLocalMessage(final CityEntity entity) {
        // The stored selected city, if any, is offered as the located city; if none is stored,
        // null is passed. Hot and recent cities come from the server response.
        CityPicker.getInstance().setFragmentManager(getSupportFragmentManager()).enableAnimation(true).setSearch(false)
                .setLocatedCity(TextUtils.isEmpty(BaseApplication.preferences.readSelectCity()) ? null : new LocatedCity(BaseApplication.preferences.readSelectCity(),"",""))
                .setHotCities(entity.hotCities)
                .setHistories(entity.historyCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // A null pick leaves the current province text as it is.
                        if (data != null) {
                            tv_province.setText(data.getName());
                        }
                    }

                    @Override
                    public void onLocate() {
                        // The "locate" mode sends the result back to the open picker instead of
                        // writing the province field.
                        getLocaltion("locate");
                    }
                })
                .show();

    }

    public void getLocaltion(final String mode) {
        // An earlier lookup still under way is stopped, so only the newest one reports.
        if (mLocationClient != null) mLocationClient.stop();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                String province = bdLocation.getProvince();
                String city = bdLocation.getCity();
                // Any other mode ignores fixes without a city and then writes the stored location,
                // not the freshly received city, into the province field.
                if (mode.equals("locate")) {
                    // 132: located, 321: locating failed
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                        // A success needs both province and city; otherwise the picker gets the
                        // failure entry.
                        CityPicker.getInstance().locateComplete(new LocatedCity(city, province, "101280601"), LocateState.SUCCESS);
                    } else {
                        CityPicker.getInstance().locateComplete(new LocatedCity("定位失败", null, ""), LocateState.FAILURE);
                    }
                    // The client repeats fixes every second, so it is stopped after the first
                    // report to the picker.
                    mLocationClient.stop();
                } else if (!TextUtils.isEmpty(city)) {
                    tv_province.setText(BaseApplication.preferences.readLocation());
                    mLocationClient.stop();
                }

            }
        });

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Requests a fix every 1000 ms until stop is called.
        option.setScanSpan(1000);
        option.setOpenGps(true);
        // Address data is needed for getProvince and getCity to return names.
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }


    /**
     * Registered through setAppCallBack in initLayoutView; onSelectCity writes the chosen name
     * into the province field.
     */
    public class CallBack implements AppCallBack {
        //省市区选中返回
        public void onSelectCity(String city_Name) {
            tv_province.setText(city_Name);

        }
    }
}
