/*
 * Serves the given fragments as pager pages by position, so the page order and count come straight
 * from the list.
 */
package com.iflytek.uvoice.res.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.commonactivity.BaseFragment;

import java.util.List;

/**
 * The home screen's pages: one fragment per bottom tab, in the list's order.
 */
public class HomeTabAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public HomeTabAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields no pages, so getItem is never called on it.
        return fragments == null ? 0 : fragments.size();
    }
}
