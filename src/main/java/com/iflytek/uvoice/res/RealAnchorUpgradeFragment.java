/*
 * Shows a grid of four fixed upgrade images and an upgrade button. A button click logs an
 * analytics event, builds an AppUpgrader from the guide config the first time, and starts it. If
 * the config or its guide is missing, the click only logs the event and starts nothing.
 */
package com.iflytek.uvoice.res;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.iflytek.commonactivity.BaseFragment;
import com.iflytek.res.Analytics;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.ui.AppUpgrader;
import com.iflytek.uvoice.ui.UpgradeRealAnchorAdapter;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 真人主播升级页面
 */
public class RealAnchorUpgradeFragment extends BaseFragment implements View.OnClickListener {
    private GridView gridView;
    private View upgradeButton;
    private List<Integer> upgradeImageIds = new ArrayList<Integer>();
    private AppUpgrader upgradeDialog;

    private void initViews(View root) {
        gridView = (GridView) root.findViewById(R.id.gv);
        // Images are added in the order the grid shows them.
        upgradeImageIds.add(R.drawable.upgrade_realanchor_1);
        upgradeImageIds.add(R.drawable.upgrade_realanchor_2);
        upgradeImageIds.add(R.drawable.upgrade_realanchor_3);
        upgradeImageIds.add(R.drawable.upgrade_realanchor_4);
        gridView.setAdapter(new UpgradeRealAnchorAdapter(activity, upgradeImageIds));

        upgradeButton = root.findViewById(R.id.btn_upgrade);
        upgradeButton.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_realanchor, null);

        initViews(view);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == upgradeButton) {
            Analytics.onEvent(activity, "matrix_guide_real_anchor");
            // Created once and reused. While the guide config is missing it stays null, so a later
            // click tries to build it again.
            if (null == upgradeDialog) {
                GuideConfig config = UVoiceApplication.getInstance().baseConfig;
                if (null != config && null != config.guide) {
                    // The last argument is the analytics event name that the upgrader gets for a
                    // cancel.
                    upgradeDialog = new AppUpgrader(activity, activity.getApplicationContext(), config.guide
                            .upgradeType("1002"),
                            config.guide.upgrade_url, "matrix_guide_real_anchor_cancel");
                }
            }

            if (null != upgradeDialog) {
                upgradeDialog.startUpgrade();
            }
        }
    }
}
