package com.zaaach.citypicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen picker that CityPicker shows: title bar, search box, located city and one list
 * of hot, history and all cities, each group under its header.
 */
public class CityPickerDialogFragment extends DialogFragment {

    private TextView locatedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final CityPicker picker = CityPicker.getInstance();
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = row(root);
        TextView title = text(bar, "选择城市", 17, 0xff333333, 1);
        title.setGravity(Gravity.CENTER);
        text(bar, "取消", 15, 0xff666666, 0).setOnClickListener(v -> dismissAllowingStateLoss());

        if (picker.search) {
            TextView search = text(root, "搜索城市", 14, 0xff999999, 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xfff0f0f0);
            bg.setCornerRadius(dp(16));
            search.setBackground(bg);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) search.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.setMargins(dp(12), 0, dp(12), dp(8));
            search.setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent("search", 1)));
        }

        LinearLayout located = row(root);
        text(located, "定位城市", 14, 0xff999999, 0);
        locatedView = text(located, "", 15, 0xff333333, 1);
        locatedView.setOnClickListener(v -> {
            if (picker.locateState == LocateState.SUCCESS && picker.locatedCity != null) {
                picker.pick(0, picker.locatedCity);
            } else if (picker.locateState == LocateState.FAILURE) {
                picker.locate();
            }
        });
        text(located, "重新定位", 14, 0xff3a8ee6, 0).setOnClickListener(v -> picker.locate());
        updateLocated();

        // Hot, history and all cities; a header starts each group (the city's section).
        List<City> cities = new ArrayList<>();
        if (picker.hotCities != null) {
            cities.addAll(picker.hotCities);
        }
        if (picker.histories != null) {
            cities.addAll(picker.histories);
        }
        cities.addAll(new DBManager(context).getAllCities());
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        String section = null;
        for (int i = 0; i < cities.size(); i++) {
            final City city = cities.get(i);
            final int position = i;
            if (!city.getSection().equals(section)) {
                section = city.getSection();
                TextView header = text(list, section, 13, 0xff999999, 0);
                header.setBackgroundColor(0xfff5f5f5);
                header.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            TextView item = text(list, city.getName(), 15, 0xff333333, 0);
            item.setPadding(dp(16), dp(12), dp(16), dp(12));
            item.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            item.setOnClickListener(v -> picker.pick(position, city));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (CityPicker.getInstance().animation && getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        CityPicker.getInstance().closed(this);
    }

    /** Shows the located city or the locating state. */
    void updateLocated() {
        if (locatedView == null) {
            return;
        }
        CityPicker picker = CityPicker.getInstance();
        if (picker.locateState == LocateState.LOCATING) {
            locatedView.setText("定位中...");
        } else if (picker.locateState == LocateState.FAILURE || picker.locatedCity == null) {
            locatedView.setText("定位失败");
        } else {
            locatedView.setText(picker.locatedCity.getName());
        }
    }

    private LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return row;
    }

    private TextView text(LinearLayout parent, String text, int sp, int color, float weight) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(12), dp(8), dp(12), dp(8));
        parent.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
