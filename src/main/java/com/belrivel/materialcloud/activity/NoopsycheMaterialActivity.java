/*
 * Builds a tabbed pager of NoopsycheMaterialFragment pages from two extras. titleList supplies the
 * tab labels, and selectMap supplies one typeId and brandId pair per page, matched to the labels
 * by position. When a user id is stored, carNumberPost fetches a count for tv_car_number, and the
 * registered CallBack lets other screens run that fetch again. Tapping rl_car sends a user with no
 * stored id to login. Otherwise it closes this screen and BrandSelectActivity and calls onCar on
 * MainActivity's navigation callback.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.FmPagerAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.SerializableMap;
import com.belrivel.materialcloud.conn.CarNumberPost;
import com.belrivel.materialcloud.fragments.NoopsycheMaterialFragment;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 智能料单
 */
public class NoopsycheMaterialActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.rl_car)
    private RelativeLayout rl_car;
    @BoundView(R.id.tv_car_number)
    private TextView tv_car_number;

    @BoundView(R.id.tab_layout)
    private TabLayout tab_layout;
    @BoundView(R.id.viewpager)
    private ViewPager viewpager;
    private FmPagerAdapter pagerAdapter;

    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Replaced by the map from the selectMap extra; that map's iteration order sets the order of
     * the pages.
     */
    private Map<String, String> selectMap = new LinkedHashMap<>();

    private ArrayList<AppV4Fragment> fragments = new ArrayList<>();

    @Override
    public int layoutId() {
        return R.layout.activity_noopsyche_material;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0.0f);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        setToolbarRight("智能料单", "", getResources().getColor(R.color.white), null);
        Bundle bundle = getIntent().getExtras();
        // Both extras must be present, since the bundle value is cast and getMap() is called
        // without checks.
        SerializableMap serializableMap = (SerializableMap) bundle.get("selectMap");
        titleList = bundle.getStringArrayList("titleList");
        selectMap = serializableMap.getMap();
        initView();

        if (!TextUtils.isEmpty(BaseApplication.preferences.readUid()))
            carNumberPost.execute();
        setAppCallBack(new CallBack());
    }


    private void initView() {
        // If either input is null or empty, nothing is built, which leaves an empty tab strip and
        // pager.
        if (titleList != null && titleList.size() > 0 && selectMap != null && selectMap.size() > 0) {
            for (String s : titleList) {
                tab_layout.addTab(tab_layout.newTab());
            }
            Iterator<Map.Entry<String, String>> iterator = selectMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                Bundle bundle = new Bundle();
                bundle.putString("typeId", entry.getKey());
                bundle.putString("brandId", entry.getValue());
                // Each map entry becomes one page, with the key passed as typeId and the value as
                // brandId. For example, an entry 3→7 gives a fragment created with typeId "3" and
                // brandId "7".
                fragments.add(NoopsycheMaterialFragment.newInstance(bundle));
            }
            tab_layout.setupWithViewPager(viewpager, false);
            pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
            viewpager.setAdapter(pagerAdapter);
            // Labels are applied by index after the adapter is set. titleList must therefore match
            // selectMap in order and length, since a title with no matching tab makes getTabAt
            // return null.
            for (int i = 0; i < titleList.size(); i++) {
                tab_layout.getTabAt(i).setText(titleList.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_car:
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // This screen and BrandSelectActivity are both closed before MainActivity is
                    // told to navigate.
                    BaseApplication.INSTANCE.finishActivity(NoopsycheMaterialActivity.class, BrandSelectActivity.class);
                    try {
                        // Any exception from looking up or calling MainActivity's callback is
                        // caught and only printed.
                        MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                        callBack.onCar();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    public class CallBack implements AppCallBack {
        /**
         * Fetches the count again only when a user id is stored, the same check made at start-up.
         */
        public void onRefreshCarNum() {
            if (!TextUtils.isEmpty(BaseApplication.preferences.readUid()))
                carNumberPost.execute();
        }
    }

    private CarNumberPost carNumberPost = new CarNumberPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // The count arrives as a string, and values above 99 are capped for display; for
            // example, 150 shows 99+ while 42 shows 42.
            if (Integer.valueOf(s) > 99)
                tv_car_number.setText("99+");
            else
                tv_car_number.setText(s);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
