package com.iflytek.commonactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * An activity with a title bar (back, title, optional right text button) over one BaseFragment2
 * page. The page is created in onCreate by createContentFragment; its title fills the bar, and
 * its createIntent() becomes the activity's result when it closes through onBack.
 */
public abstract class BaseTitleActivity extends AnimationActivity {

    /** Right view types of getRightViewType. */
    private static final int RIGHT_VIEW_NONE = 0;
    private static final int RIGHT_VIEW_TEXT = 2;

    protected BaseFragment2 contentFragment;
    protected TextView rightTextView;
    private TextView titleView;
    private View backView;

    /** Creates the page shown by this activity; may return null. */
    protected abstract BaseFragment2 createContentFragment();

    /** 0 shows no right view, 2 shows rightTextView. */
    protected int getRightViewType() {
        return RIGHT_VIEW_NONE;
    }

    /** Click on the right title view. */
    protected void onRightClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_title_activity);
        backView = findViewById(R.id.ui_title_back);
        titleView = (TextView) findViewById(R.id.ui_title_text);
        rightTextView = (TextView) findViewById(R.id.ui_title_right);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == backView) {
                    onBack();
                } else if (v == rightTextView) {
                    onRightClick();
                }
            }
        };
        backView.setOnClickListener(clickListener);
        rightTextView.setOnClickListener(clickListener);
        rightTextView.setVisibility(getRightViewType() == RIGHT_VIEW_TEXT ? View.VISIBLE : View.GONE);

        contentFragment = createContentFragment();
        if (contentFragment != null) {
            FrameLayout container = (FrameLayout) findViewById(R.id.ui_title_content);
            View content = contentFragment.getContentView();
            if (content != null) {
                container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            refreshTitle();
            contentFragment.onShow();
        }
    }

    /** Reads the page's title again into the title bar. */
    public void refreshTitle() {
        if (titleView != null && contentFragment != null) {
            titleView.setText(contentFragment.getTitle());
        }
    }

    /** Back from the title bar or the back key: closes with the page's result. */
    public void onBack() {
        if (contentFragment != null) {
            Intent result = contentFragment.createIntent();
            if (result != null) {
                setResult(Activity.RESULT_OK, result);
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (contentFragment != null && contentFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentFragment != null) {
            contentFragment.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (contentFragment != null) {
            contentFragment.onDestroy();
        }
        super.onDestroy();
    }
}
