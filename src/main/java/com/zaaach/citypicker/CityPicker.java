package com.zaaach.citypicker;

import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HistoryCity;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

/**
 * City picker: set it up with the builder methods, then show() opens a full-screen dialog with
 * the located, hot, history and all cities (from DBManager).
 */
public class CityPicker {

    private static final CityPicker INSTANCE = new CityPicker();

    FragmentManager fragmentManager;
    boolean animation;
    boolean search;
    LocatedCity locatedCity;
    int locateState;
    List<HotCity> hotCities;
    List<HistoryCity> histories;
    private OnPickListener listener;
    private CityPickerDialogFragment dialog;

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    /** Shows the search box, which posts MessageEvent("search", 1) when tapped. */
    public CityPicker setSearch(boolean search) {
        this.search = search;
        return this;
    }

    /** null means not located yet: show() then starts locating. */
    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        locateState = locatedCity == null ? LocateState.LOCATING : LocateState.SUCCESS;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities;
        return this;
    }

    public CityPicker setHistories(List<HistoryCity> histories) {
        this.histories = histories;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        closeDialog();
        dialog = new CityPickerDialogFragment();
        dialog.show(fragmentManager, "CityPicker");
        if (locatedCity == null) {
            locate();
        }
    }

    /** The answer to OnPickListener.onLocate; state is a LocateState value. */
    public void locateComplete(LocatedCity city, int state) {
        locatedCity = city;
        locateState = state;
        if (dialog != null) {
            dialog.updateLocated();
        }
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    void locate() {
        locateState = LocateState.LOCATING;
        if (dialog != null) {
            dialog.updateLocated();
        }
        if (listener != null) {
            listener.onLocate();
        }
    }

    void pick(int position, City city) {
        closeDialog();
        if (listener != null) {
            listener.onPick(position, city);
        }
    }

    void closed(CityPickerDialogFragment fragment) {
        if (dialog == fragment) {
            dialog = null;
        }
    }
}
