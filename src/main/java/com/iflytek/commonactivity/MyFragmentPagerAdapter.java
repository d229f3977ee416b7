package com.iflytek.commonactivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a live list of fragments: pages appended to the list show up after
 * notifyDataSetChanged. Item ids come from the tag and the fragment instance, so adapters with
 * different tags, or a new adapter over new fragment instances, never pick up each other's
 * fragments from the FragmentManager.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<BaseFragment> fragments;
    private final long tagId;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, String tag) {
        super(fm);
        this.fragments = fragments;
        this.tagId = tag == null ? 0 : tag.hashCode();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return (tagId << 32) | (System.identityHashCode(fragments.get(position)) & 0xffffffffL);
    }
}
