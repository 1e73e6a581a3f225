package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** A city was tapped; the picker has closed. */
    void onPick(int position, City data);

    /** The user asked to locate; answer with CityPicker.locateComplete. */
    void onLocate();
}
