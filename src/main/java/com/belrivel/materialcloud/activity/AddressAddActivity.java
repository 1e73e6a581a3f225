/*
 * Shows a form that adds a new delivery address or, when an "address_entity" extra is present,
 * edits that address. On save, addressCommit checks the inputs in a fixed order and copies the
 * trimmed text into fields. The toolbar listener then fills addPost or editPost from those fields
 * and sends it. On success the listing screens' registered callbacks are asked to refresh and the
 * activity finishes. The area is picked in a bottom popup with three tabs: province, then the
 * cities under it, then the areas under that city, all filtered by parent_id from one flat list
 * that areasPost loads. onClick handles both the form's bound views and the popup's views.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrivel.ammountmanager.AmountView;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.ProvincialCityAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.belrivel.materialcloud.bean.ProvinceEntity;
import com.belrivel.materialcloud.conn.AddressAddPost;
import com.belrivel.materialcloud.conn.AddressAreasPost;
import com.belrivel.materialcloud.conn.AddressEditPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.add_address_consignee_et)
    EditText consignee_et;
    @BoundView(R.id.add_address_telphone_et)
    EditText telphone_et;
    @BoundView(R.id.add_address_address_tv)
    TextView address_tv;
    @BoundView(R.id.add_address_detail_et)
    EditText detail_et;
    @BoundView(R.id.add_address_elevator_iv)
    ImageView elevator_iv;
    @BoundView(R.id.add_address_floor_iv)
    ImageView floor_iv;
    @BoundView(R.id.add_address_floor_av)
    AmountView floor_av;
    @BoundView(R.id.add_address_defult_iv)
    ImageView defult_iv;
    @BoundView(R.id.add_address_save_tv)
    TextView add_address_save_tv;

    /**
     * Filled only by addressCommit from the trimmed inputs, and read by the save listeners right
     * after it returns true.
     */
    private String consignee;
    private String telphone;
    private String address;
    private String detail;

    /**
     * Starts at 1 and is kept in step with floor_av by its change listener. Edit mode overwrites
     * it from entity.floor before floor_av is set up.
     */
    private int floorNumber = 1;

    /**
     * Flat list of every area level from areasPost. Top-level entries have parent_id "0", and
     * lower levels point at their parent's code.
     */
    List<ProvinceEntity> provinceList = new ArrayList<>();

    /**
     * A missing registered callback throws NullPointerException here. Each refresh is caught on
     * its own, so one absent screen does not stop the other refresh or finish().
     */
    private AddressAddPost addPost = new AddressAddPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            try {
                AddressManagerActivity.AddressCallBack callBack = getAppCallBack(AddressManagerActivity.class);
                callBack.onRefresh();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            try {
                AddressSelectActivity.AddressSelectCallBack callBack = getAppCallBack(AddressSelectActivity.class);
                callBack.onRefresh();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Shows the data string s rather than the toast text, and refreshes only the manager screen.
     */
    private AddressEditPost editPost = new AddressEditPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(s);
            try {
                AddressManagerActivity.AddressCallBack callBack = getAppCallBack(AddressManagerActivity.class);
                callBack.onRefresh();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private AddressAreasPost areasPost = new AddressAreasPost(new AsyCallBack<List<ProvinceEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<ProvinceEntity> provinceEntity) throws Exception {
            // Replaces the list in place, so lists filtered earlier by getLists keep reading from
            // this one.
            provinceList.clear();
            provinceList.addAll(provinceEntity);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Must run before the label resets below: tv_province, tv_city and tv_area stay null
            // until showAreaPicker first builds the popup.
            showAreaPicker();
            tv_province.setText("省份");
            tv_city.setText("城市");
            tv_area.setText("区县");
            // Rebuilds the province list and highlight after the province label is reset, so the
            // popup opens as a fresh selection.
            onClick(ll_province);
        }
    });

    /**
     * Popup views are created once in showAreaPicker and stay null until the first area request
     * ends.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private View view0;
    private LinearLayout ll_province;
    private LinearLayout ll_city;
    private LinearLayout ll_area;
    private View view1;
    private View view2;
    private View view3;
    private ListView listView1;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_area;
    private TextView tv_confirm;

    /**
     * Working selection inside the popup. It is copied to the m-prefixed fields only on confirm,
     * so dismissing the popup keeps the previously committed address.
     */
    private String provinceName = "";
    private String cityName = "";
    private String streetName = "";

    private String provinceId = "";
    private String cityId = "";
    private String streetId = "";

    /**
     * Committed area names sent as province, city and area. The id fields are set alongside them
     * on confirm.
     */
    private String   mProvince = "";
    private String   mCity = "";
    private String   mStreet= "";

    private String   mProvinceId = "";
    private String   mCityId = "";
    private String   mStreetId= "";
    /**
     * Set only in edit mode; its id identifies the record for editPost.
     */
    private AddressEntity entity;

    @Override
    public int layoutId() {
        return R.layout.activity_address_add;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        FullSceenUtil.setStatusColor(this, R.color.white);
        // The presence of the extra alone chooses edit mode over add mode.
        if (intent.hasExtra("address_entity")){
            setToolbarRight("编辑地址", "保存地址", getResources().getColor(R.color.black), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressCommit()){
                        editPost.id = entity.id;
                        editPost.user_id = BaseApplication.preferences.readUid();
                        editPost.name = consignee;
                        editPost.mobile = telphone;
                        editPost.province = mProvince;
                        editPost.city = mCity;
                        editPost.area = mStreet;
                        editPost.street = detail;

                        // addressCommit has already made sure one of the two options is selected,
                        // so "2" here means floor mode.
                        if (elevator_iv.isSelected()){
                            editPost.handle_type = "1";
                        }else{
                            editPost.handle_type = "2";
                        }
                        editPost.floor = String.valueOf(floorNumber);
                        if (defult_iv.isSelected()){
                            editPost.isdefault = "1";
                        }else{
                            editPost.isdefault = "0";
                        }
                        editPost.execute(this);
                    }
                }
            });
            // The listener above reads entity only when clicked, so it is fine that entity is
            // assigned after the listener is registered.
            entity = getIntent().getParcelableExtra("address_entity");
            consignee_et.setText(entity.name);
            telphone_et.setText(entity.mobile);
            // Pre-filling the address text and seeding mProvince, mCity and mStreet lets an
            // unchanged address pass validation and be resent without opening the picker.
            address_tv.setText(entity.province + entity.city + entity.area);
            detail_et.setText(entity.street);

            mProvince = entity.province;
            mCity = entity.city;
            mStreet = entity.area;

            // Any handle_type other than "1" is treated as floor mode.
            if (entity.handle_type.equals("1")){
                elevator_iv.setSelected(true);
            }else{
                floor_iv.setSelected(true);
            }
            // entity.floor must hold a decimal integer, or parseInt throws NumberFormatException.
            floorNumber = Integer.parseInt(entity.floor);
            if (entity.isdefault.equals("1")){
                defult_iv.setSelected(true);
            }else{
                defult_iv.setSelected(false);
            }
        }else{
            setToolbarRight("添加地址", "保存地址", getResources().getColor(R.color.black), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressCommit()){
                        addPost.user_id = BaseApplication.preferences.readUid();
                        addPost.name = consignee;
                        addPost.mobile = telphone;
                        addPost.province = mProvince;
                        addPost.city = mCity;
                        addPost.area = mStreet;
                        addPost.street = detail;

                        if (elevator_iv.isSelected()){
                            addPost.handle_type = "1";
                        }else{
                            addPost.handle_type = "2";
                        }
                        // addressCommit rejects 0 only in floor mode. In elevator mode a floor of
                        // 0 gets here and is sent as "1".
                        if (floorNumber==0){
                            addPost.floor = "1";
                        }else{
                            addPost.floor = String.valueOf(floorNumber);
                        }
                        if (defult_iv.isSelected()){
                            addPost.isdefault = "1";
                        }else{
                            addPost.isdefault = "0";
                        }
                        addPost.execute(this);
                    }
                }
            });
            // The bottom save button exists only for edit mode; in add mode the toolbar action is
            // the only way to save.
            add_address_save_tv.setVisibility(View.GONE);
        }
        setToolbarBackground(getResources().getColor(R.color.white), true);
        floor_av.setEtAmountFoucus(false);
        floor_av.setGoods_storage(100);
        // Must come after the branch above so that edit mode shows the stored floor instead of 1.
        floor_av.setAmount(floorNumber);
        floor_av.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                floorNumber = amount;
            }

            @Override
            public void toastInsufficient() {

            }
        });
    }

    /**
     * Also the click listener for the popup's tabs and confirm button, which showAreaPicker
     * registers with this.
     */
    @Override
    @BoundClick({R.id.add_address_address_tv, R.id.add_address_elevator_iv, R.id.add_address_floor_iv, R.id.add_address_defult_ll, 2131230764})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address_address_tv:
                // The area list is fetched again on every tap. The picker opens from areasPost's
                // onEnd rather than here.
                areasPost.execute(this);
                break;

            case R.id.ll_area:
                // The area tab does nothing until a city is chosen. Picking an area only records
                // it; the user must still confirm.
                if (!cityId.equals("")){
                    streetId = "";
                    listView1.setAdapter(new ProvincialCityAdapter(context, getLists(cityId)) {
                        @Override
                        public void onItemClickListener(ProvinceEntity model) {
                            cleanColor();
                            tv_area.setTextColor(Color.parseColor("#4c0100"));
                            view3.setVisibility(View.VISIBLE);
                            streetName = model.name;
                            streetId = model.code;
                            tv_area.setText(model.name);
                        }

                    });
                }
                break;
            case R.id.ll_city:
                // The city tab needs a province. Reopening it clears the city and area choice and
                // resets the area label.
                if (!provinceId.equals("")){
                    cityId = "";
                    streetId = "";
                    cleanColor();
                    tv_area.setText("区县");
                    tv_city.setTextColor(Color.parseColor("#4c0100"));
                    view2.setVisibility(View.VISIBLE);

                    // Cities are the entries whose parent_id equals the chosen province's code.
                    listView1.setAdapter(new ProvincialCityAdapter(context, getLists(provinceId)) {
                        @Override
                        public void onItemClickListener(ProvinceEntity model) {
                            cleanColor();
                            tv_city.setTextColor(Color.parseColor("#4c0100"));
                            view3.setVisibility(View.VISIBLE);
                            cityName = model.name;
                            cityId = model.code;
                            tv_city.setText(model.name);
                            // Picking a city moves straight on to the area tab.
                            onClick(ll_area);
                        }
                    });
                }
                break;
            // The province tab clears every lower level. getLists("0") returns the top-level
            // entries.
            case R.id.ll_province:
                cleanColor();
                provinceId = "";
                cityId = "";
                streetId = "";
                tv_city.setText("城市");
                tv_area.setText("区县");
                tv_province.setTextColor(Color.parseColor("#4c0100"));
                view1.setVisibility(View.VISIBLE);
                listView1.setAdapter(new ProvincialCityAdapter(context, getLists("0")) {
                    @Override
                    public void onItemClickListener(ProvinceEntity model) {
                        cleanColor();
                        tv_province.setTextColor(Color.parseColor("#4c0100"));
                        view2.setVisibility(View.VISIBLE);
                        provinceName = model.name;
                        provinceId = model.code;
                        tv_province.setText(model.name);
                        // Picking a province moves straight on to the city tab.
                        onClick(ll_city);
                    }

                });
                break;

            case R.id.tv_confirm:
                // Completeness is judged by the tab labels, not the ids: a level counts as chosen
                // once its label differs from its placeholder. Only the first missing level is
                // reported. For example, with a province picked and tv_city still on its
                // placeholder, only the city prompt shows.
                if (tv_province.getText().equals("省份") || tv_city.getText().equals("城市") || tv_area.getText().equals("区县")) {
                    if (tv_province.getText().equals("省份")) {
                        UtilToast.show("请选择省~~");
                    } else if (tv_city.getText().equals("城市")) {
                        UtilToast.show("请选择市~~");
                    } else if (tv_area.getText().equals("区县")) {
                        UtilToast.show("请选择县~~");
                    }
                } else {
                    // Commits the working selection, so later edits in the popup do not change
                    // what is saved until the next confirm.
                    mProvinceId = provinceId;
                    mCityId = cityId;
                    mStreetId = streetId;

                    mProvince = provinceName;
                    mCity = cityName;
                    mStreet = streetName;
                    address_tv.setText(mProvince + mCity + mStreet);
                    popupWindow.dismiss();
                }

                break;

            case R.id.add_address_defult_ll:
                defult_iv.setSelected(!defult_iv.isSelected());
                break;
            case R.id.add_address_elevator_iv:
                // Elevator and floor are mutually exclusive; selecting one clears the other.
                elevator_iv.setSelected(true);
                floor_iv.setSelected(false);
                break;
            case R.id.add_address_floor_iv:
                elevator_iv.setSelected(false);
                floor_iv.setSelected(true);
                break;
            // The bottom button, shown in edit mode only, saves as the toolbar action does.
            case R.id.add_address_save_tv:
                // Reuses the toolbar listener so both buttons save in the same way.
                findViewById(R.id.base_toolbar_right_tv).performClick();
                break;
        }
    }


    /**
     * Every call clears and refills the same showList instance and returns it, so an adapter built
     * from an earlier call sees its contents replaced. It is empty when no entry matches parentId.
     */
    public List<ProvinceEntity> getLists(String parentId) {
        showList.clear();
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).parent_id.equals(parentId)) {
                showList.add(provinceList.get(i));
            }
        }
        return showList;
    }

    List<ProvinceEntity> showList = new ArrayList<>();

    /**
     * 弹出pop
     */
    private void showAreaPicker() {
        // Built only on first use; later calls reuse the same views and listeners.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupView = View.inflate(context, R.layout.popupwindow_provincial_city, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popupView);
            popupWindow.setContentView(popupView);
            listView1 = popupView.findViewById(R.id.provincial_province_listview);

            tv_confirm = popupView.findViewById(R.id.tv_confirm);
            // The confirm button and the three tabs send clicks to this activity's onClick switch.
            tv_confirm.setOnClickListener(this);

            ll_province = popupView.findViewById(R.id.ll_province);
            ll_province.setOnClickListener(this);
            ll_city = popupView.findViewById(R.id.ll_city);
            ll_city.setOnClickListener(this);
            ll_area = popupView.findViewById(R.id.ll_area);
            ll_area.setOnClickListener(this);

            view0 = popupView.findViewById(R.id.view0);
            // A tap on view0 closes the popup without committing the selection.
            view0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            view1 = popupView.findViewById(R.id.view1);
            view2 = popupView.findViewById(R.id.view2);
            view3 = popupView.findViewById(R.id.view3);

            tv_province = popupView.findViewById(R.id.tv_province);
            tv_city = popupView.findViewById(R.id.tv_city);
            tv_area = popupView.findViewById(R.id.tv_area);

            // A background drawable together with outside touchable lets touches outside the
            // content dismiss the window.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.update();
            popupWindow.setFocusable(false);
        }
        // Each time the popup is shown it starts on the province tab.
        onClick(ll_province);
        popupWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Resets all tab labels to the neutral colour and hides all three underlines. Callers then
     * highlight the one active tab.
     */
    private void cleanColor() {
        tv_province.setTextColor(Color.parseColor("#333333"));
        tv_city.setTextColor(Color.parseColor("#333333"));
        tv_area.setTextColor(Color.parseColor("#333333"));
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs the rules in order and toasts only the first failure. For example, an empty consignee
     * shows only the consignee hint even when the phone is also empty. It must run before the
     * listeners read consignee, telphone and detail, because it is what fills them.
     */
    private boolean addressCommit() {
        consignee = consignee_et.getText().toString().trim();
        telphone = telphone_et.getText().toString().trim();
        address = address_tv.getText().toString().trim();
        detail = detail_et.getText().toString().trim();
        boolean isNext = false;
        if (TextUtils.isEmpty(consignee)) {
            UtilToast.show(getString(R.string.consignee_hint));
        } else if (TextUtils.isEmpty(telphone)) {
            UtilToast.show(R.string.login_mobile_hint);
        } else if (!UtilMatches.checkMobile(telphone)) {
            UtilToast.show("输入的手机号不正确");
        } else if (TextUtils.isEmpty(address)) {
            UtilToast.show(getString(R.string.address_select_hint));
        } else if (TextUtils.isEmpty(detail)) {
            UtilToast.show(getString(R.string.detail_hint));
        } else if (!elevator_iv.isSelected() && !floor_iv.isSelected()) {
            UtilToast.show(getString(R.string.floor_hint));
        } else if (floor_iv.isSelected() && floorNumber == 0) {
            UtilToast.show(getString(R.string.floor_num_hint));
        } else {
            isNext = true;
        }
        return isNext;
    }
}
