/*
 * Serves fragments from one list and titles by position from another. It keeps the caller's lists
 * themselves, not copies.
 */
package com.android.baselibrary.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的 Fragment 页面适配器
 */
public class MyViewPageAdapter extends FragmentPagerAdapter {

    private final List<String> mTitles;
    private final List<Fragment> mFragments;

    public MyViewPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        // Null lists become empty ones. Non-null lists are stored as given, so later edits to them
        // need notifyDataSetChanged to show.
        mTitles = titles == null ? new ArrayList<String>() : titles;
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list give a null title; for example, with three
        // fragments and two titles, the third has none.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
