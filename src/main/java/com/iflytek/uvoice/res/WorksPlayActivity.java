package com.iflytek.uvoice.res;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;
import com.iflytek.domain.bean.BaseWorks;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.bean.Works;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * Hosts WorksPlayView with the extras "works" (a BaseWorks) and "prog". Also opened by a link
 * workdetail://host/workdetail?works_id=ID (or id=ID), which plays that sample works. The title's
 * right button shares the works when sharing is supported.
 */
public class WorksPlayActivity extends BaseTitleActivity {

	/** Whether this build shares to outside platforms (QQ, WeChat...). */
	public static boolean hasSharePlatform(Context context) {
		return "1".equals(context.getString(R.string.support_share));
	}

	@Override
	protected BaseFragment2 createContentFragment() {
		BaseWorks works = (BaseWorks) getIntent().getSerializableExtra("works");
		Uri data = getIntent().getData();
		if (works == null && data != null) {
			String worksId = data.getQueryParameter("works_id");
			if (StringUtil.isEmpty(worksId)) {
				worksId = data.getQueryParameter("id");
			}
			if (StringUtil.isNotEmpty(worksId)) {
				Works sample = new Works();
				sample.works_id = worksId;
				sample.mHasInfo = false;
				works = sample;
			}
		}
		return new WorksPlayView(this, getApplication(), this, works, (Prog) getIntent().getSerializableExtra("prog"));
	}

	@Override
	protected int getRightViewType() {
		return hasSharePlatform(this) ? 2 : 0;
	}

	@Override
	protected void onRightClick() {
		((WorksPlayView) contentFragment).share();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rightTextView.setText(R.string.btn_share);
	}
}
