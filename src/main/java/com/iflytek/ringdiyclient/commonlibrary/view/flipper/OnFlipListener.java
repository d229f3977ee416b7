package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.view.View;

/**
 * Events of an EnViewFlipper.
 */
public interface OnFlipListener {
    /** The page at position is now shown. */
    void onFlipPage(int position);

    /** The shown page was tapped; returns true when the tap was handled. */
    boolean onBannerClick(View child, int position);
}
