/*
 * Hosts one SampleFragment for the Prog passed in the "prog" extra and titles the screen with that
 * program's name. Right-title clicks are forwarded to the fragment.
 */
package com.iflytek.uvoice.res;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.commonactivity.BaseFragment;
import com.iflytek.commonactivity.BaseTitleFragmentActivity;
import com.iflytek.domain.bean.Prog;

/**
 * 样例试听界面
 */
public class SampleActivity extends BaseTitleFragmentActivity {
    private Prog currentProg;

    @Override
    protected BaseFragment createFragment(Intent intent) {
        // Returns null when the intent has no "prog" extra. currentProg is then null, so
        // getTitleText returns an empty string.
        BaseFragment fragment = null;
        currentProg = (Prog) intent.getSerializableExtra("prog");
        if (null != currentProg) {
            Bundle args = new Bundle();
            args.putSerializable("prog", currentProg);
            fragment = new SampleFragment();
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public String getTitleText() {
        return null != currentProg ? currentProg.prog_name : "";
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();

        // The cast assumes contentFragment is the SampleFragment that createFragment built.
        if (null != contentFragment) {
            ((SampleFragment) contentFragment).onRightButtonClick();
        }
    }
}
