package com.iflytek.framework.upgrade;

import android.app.Activity;

/**
 * Told about the steps of an upgrade: the download started, completed or failed, or the user
 * left the upgrade. Every hook does nothing here; subclasses override the ones they need.
 * exitOnForce says whether leaving a forced upgrade should close the app.
 */
public class UpgradeCallback {

    protected Activity activity;
    protected boolean exitOnForce;

    public UpgradeCallback() {
    }

    public UpgradeCallback(Activity activity, boolean exitOnForce) {
        this.activity = activity;
        this.exitOnForce = exitOnForce;
    }

    public boolean isExitOnForce() {
        return exitOnForce;
    }

    public void onStart() {
    }

    public void onComplete() {
    }

    public void onFailure() {
    }

    public void onExit() {
    }
}
