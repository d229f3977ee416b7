/*
 * Sets up the shared anchor-tab base for the real-anchor list. The header gets its own title and a
 * visible tips line, and the list uses a VirtualAnchorAdapter with its last flag false. The list
 * is seeded from CacheManager's real-anchor cache and tagged with category "2". Page start and end
 * tracking follows whether the user can see the tab.
 */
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
 * 真人主播页面
 */
public class RealAnchorTabFragment extends BaseAnchorTabFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        anchorTitle.setText(R.string.home_tab_3_text);
        anchorTips.setText(R.string.realanchor_tips);
        anchorTips.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public VirtualAnchorAdapter createAdapter(ArrayList<Speaker> sources) {
        // Same adapter class as the virtual-anchor tab, told apart only by the false last
        // argument.
        return new VirtualAnchorAdapter(activity, sources, this, false);
    }

    @Override
    protected void onUserVisibleChanged(boolean visibleToUser) {
        // Visibility drives page tracking: onPageStart when the tab is shown and onPageEnd when it
        // is hidden.
        super.onUserVisibleChanged(visibleToUser);
        if (visibleToUser) {
            onPageStart();
        } else {
            onPageEnd();
        }
    }

    @Override
    public ContentListResponse loadInitialSpeakers() {
        return CacheManager.getRealAnchorList();
    }

    @Override
    public String getCategoryType() {
        return "2";
    }
}
