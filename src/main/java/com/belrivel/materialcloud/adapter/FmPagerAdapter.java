/*
 * FragmentPagerAdapter that serves pages straight from the given list, one fragment per index.
 */
package com.belrivel.materialcloud.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenrilio.helper.fragment.AppV4Fragment;

import java.util.ArrayList;

/**
 * ViewPager 的页面, 一页一个 Fragment
 */
public class FmPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<AppV4Fragment> fragments;

    public FmPagerAdapter(ArrayList<AppV4Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance. getCount follows the same list's size.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
