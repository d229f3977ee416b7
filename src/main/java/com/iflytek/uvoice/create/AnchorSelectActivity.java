package com.iflytek.uvoice.create;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts AnchorSelectPage. In: "content" (the text being created), "position" (list position to
 * start at). The page returns RESULT_OK with "speaker" and "position".
 */
public class AnchorSelectActivity extends BaseTitleActivity {

    @Override
    protected BaseFragment2 createContentFragment() {
        return new AnchorSelectPage(this, getApplication(), this, getIntent().getStringExtra("content"),
                getIntent().getIntExtra("position", 0));
    }
}
