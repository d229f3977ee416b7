package com.iflytek.uvoice.push;

import android.os.Bundle;

import com.iflytek.commonactivity.AnimationActivity;

/**
 * Started when a push notification is tapped while the app runs: starting it (NEW_TASK) brings the
 * app's task to the front, so the target page started right after it opens on top of the app. It
 * shows nothing and finishes at once.
 */
public class NotificationStartClientActivity extends AnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
