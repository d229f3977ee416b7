package com.iflytek.uvoice.res;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.response3.ContentListResponse;
import com.iflytek.uvoice.res.adapter.VirtualAnchorAdapter;
import com.iflytek.uvoice.speaker.Speaker;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

/**
 * 虚拟主播页面
 */
public class VirtualAnchorTabFragment extends BaseAnchorTabFragment {

    /**
     * Reuses the base anchor layout and changes only the title; the tips stay hidden.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        anchorTitle.setText(R.string.home_tab_2_text);

        return view;
    }

    /**
     * Virtual anchors can be auditioned, so the rows show their play buttons.
     */
    @Override
    public VirtualAnchorAdapter createAdapter(ArrayList<Speaker> sources) {
        return new VirtualAnchorAdapter(activity, sources, this, true);
    }

    /**
     * Page start and end are reported as the tab is shown and hidden.
     */
    @Override
    protected void onUserVisibleChanged(boolean visibleToUser) {
        super.onUserVisibleChanged(visibleToUser);
        if (visibleToUser) {
            onPageStart();
        } else {
            onPageEnd();
        }
    }

    /**
     * Hands the base class the cached virtual anchor list.
     */
    @Override
    public ContentListResponse loadInitialSpeakers() {
        return CacheManager.getVirtualAnchorList();
    }

    @Override
    public String getCategoryType() {
        return "1";
    }
}
