/*
 * Lets the user choose one brand for each entry returned by BrandSelectPost and hands the choices
 * to NoopsycheMaterialActivity. Each response rebuilds selectMap with every entry's id as a key
 * and an empty value, and rebuilds titleList in the same order. Picks arrive through
 * CallBack.onSelect, registered with setAppCallBack, which writes the picked brand id into
 * selectMap. The confirm button needs at least one non-empty value and then sends the whole map
 * and the titles. The reset button fetches the list again, which empties every choice.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.BrandSelectAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.BrandSelectEntity;
import com.belrivel.materialcloud.bean.SerializableMap;
import com.belrivel.materialcloud.conn.BrandSelectPost;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 常买品牌
 */

public class BrandSelectActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.iv_ok)
    private ImageView iv_ok;
    @BoundView(isClick = true, value = R.id.iv_reset)
    private ImageView iv_reset;
    @BoundView(R.id.recycle_view)
    private RecyclerView recycle_view;
    private BrandSelectAdapter brandSelectAdapter;
    /**
     * Keys are entry ids in response order; a value is the chosen brand id, or "" while nothing is
     * chosen for that entry. LinkedHashMap keeps insertion order, so the i-th key lines up with
     * the i-th title in titleList.
     */
    private LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
    private List<String> idList = new ArrayList<>();
    /**
     * Declared as ArrayList because Bundle.putStringArrayList takes an ArrayList.
     */
    private ArrayList<String> titleList = new ArrayList<>();

    private List<BrandSelectEntity> brandSelectList = new ArrayList<>();
    private BrandSelectPost brandSelectPost = new BrandSelectPost(new AsyCallBack<List<BrandSelectEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<BrandSelectEntity> brandSelectEntities) throws Exception {
            // selectMap and titleList are rebuilt from this response alone, even when type 2
            // appends to brandSelectList, so every earlier pick is dropped.
            selectMap.clear();
            titleList.clear();
            if (type != 2) {
                brandSelectList.clear();
            }
            brandSelectList.addAll(brandSelectEntities);
            brandSelectAdapter.notifyDataSetChanged();
            for (int i = 0; i < brandSelectEntities.size(); i++) {
                // Example: entries with ids a and b give {a="", b=""} and titles in the same
                // order; onSelect fills the values in later.
                selectMap.put(brandSelectEntities.get(i).id, "");
                titleList.add(brandSelectEntities.get(i).title);
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    public int layoutId() {
        return R.layout.activity_brand_select;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0.0f);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        setToolbarRight("品牌选择", "", getResources().getColor(R.color.white), null);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));

        brandSelectAdapter = new BrandSelectAdapter(BrandSelectActivity.this, brandSelectList);
        recycle_view.setAdapter(brandSelectAdapter);
        brandSelectPost.execute(true);
        setAppCallBack(new CallBack());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ok:
                idList.clear();
                Collection<String> values = selectMap.values();

                // Keeps only the values that hold a chosen brand; empty strings mark entries with
                // no pick.
                for (Object object : values) {
                    if (!TextUtils.isEmpty(object.toString())) {
                        idList.add(object.toString());
                    }
                }

                // Example: {a="", b="7"} gives idList [7] and the next screen opens; {a="", b=""}
                // shows the toast instead.
                if (idList == null || idList.size() <= 0) {
                    UtilToast.show("请至少选择一个常买品牌");
                } else {
                    Intent intent = new Intent(BrandSelectActivity.this, NoopsycheMaterialActivity.class);
                    SerializableMap myMap = new SerializableMap();
                    // The full map, empty values included, is sent rather than idList, together
                    // with titleList in the same key order.
                    myMap.setMap(selectMap);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectMap", myMap);
                    bundle.putStringArrayList("titleList", titleList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case R.id.iv_reset:
                // After the new response, onSuccess puts an empty value back under every key,
                // which clears all picks.
                brandSelectPost.execute(false);
                break;
        }
    }

    public class CallBack implements AppCallBack {
        /**
         * Stores brandId under typeId only when typeId is already a key; an unknown typeId leaves
         * the map unchanged.
         */
        public void onSelect(String typeId, String brandId) {
            // Every pass of the loop does the same thing: with typeId missing, each entry is put
            // back with its own value, and otherwise typeId gets brandId. Both puts hit keys that
            // already exist, which is not a structural change, so the iterator does not throw
            // ConcurrentModificationException. On an empty map the loop body never runs and
            // nothing is stored.
            Iterator<Map.Entry<String, String>> iterator = selectMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (!selectMap.containsKey(typeId)) {
                    selectMap.put(entry.getKey(), entry.getValue());
                } else {
                    selectMap.put(typeId, brandId);
                }
            }
            // Logs the whole map after each pick.
            Log.e("sssss", selectMap.toString());
        }
    }
}
