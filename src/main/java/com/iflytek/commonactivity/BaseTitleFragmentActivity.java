/*
 * Hosts one BaseFragment under the shared title layout. onCreate wires the back and right title
 * views to a single click listener, builds the fragment from the starting intent, sets the title
 * text and then puts the fragment into the content container with a fragment transaction. Key
 * presses reach the fragment first and fall through to the activity only when it does not consume
 * them.
 */
package com.iflytek.commonactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * An activity with a title bar (back, title, right button) over one BaseFragment, which
 * createFragment builds from the starting intent.
 */
public abstract class BaseTitleFragmentActivity extends AnimationActivity {

    protected BaseFragment contentFragment;
    private View backView;
    private TextView rightView;

    protected abstract BaseFragment createFragment(Intent intent);

    /** The title text; read after createFragment. */
    public String getTitleText() {
        // Empty by default, so the bar shows no title unless a subclass overrides this.
        return "";
    }

    /** Click on the title's right button. */
    public void onTitleRightClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_title_activity);
        backView = findViewById(R.id.ui_title_back);
        rightView = (TextView) findViewById(R.id.ui_title_right);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == backView) {
                    // Back closes the activity without setting a result here.
                    finish();
                } else if (v == rightView) {
                    onTitleRightClick();
                }
            }
        };
        backView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);

        // The fragment is built before the title is read, so getTitleText may depend on it.
        contentFragment = createFragment(getIntent());
        ((TextView) findViewById(R.id.ui_title_text)).setText(getTitleText());
        if (contentFragment != null) {
            // replace swaps out whatever the content container holds; with a null fragment the
            // container stays empty.
            getSupportFragmentManager().beginTransaction().replace(R.id.ui_title_content, contentFragment)
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees each key first; returning true skips the activity's own handling of
        // that key.
        if (contentFragment != null && contentFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
