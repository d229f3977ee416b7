package com.iflytek.uvoice.helper;

import android.app.Activity;

/**
 * The home screen's upgrade callback: an upgrade check started from an activity, which leaving a
 * forced upgrade closes when exitOnForce is set.
 */
public class UpgradeCallback extends com.iflytek.framework.upgrade.UpgradeCallback {

    public UpgradeCallback(Activity activity, boolean exitOnForce) {
        super(activity, exitOnForce);
    }
}
