package com.iflytek.uvoice.create;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;
import com.iflytek.domain.bean.Category;
import com.iflytek.domain.bean.Prog;

/**
 * Hosts BgMusicSelectViewEntity. In: "prog" and "category" (both optional, they pick the first
 * tab). A music page returns RESULT_OK with "bgmusic" and "category".
 */
public class BgMusicSelectActivity extends BaseTitleActivity {

    @Override
    protected BaseFragment2 createContentFragment() {
        return new BgMusicSelectViewEntity(this, getApplication(), this,
                (Prog) getIntent().getSerializableExtra("prog"),
                (Category) getIntent().getSerializableExtra("category"));
    }
}
