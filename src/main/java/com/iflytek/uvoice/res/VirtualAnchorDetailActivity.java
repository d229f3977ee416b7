package com.iflytek.uvoice.res;

import android.net.Uri;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;
import com.iflytek.uvoice.speaker.Speaker;

import java.util.ArrayList;

/**
 * Hosts VirtualAnchorDetailPage with the extras "speakers" (ArrayList of Speaker), "index" and
 * "forselectanchor" (the page then returns the chosen anchor as the result, extra "speakers").
 * Also opened by a link speakerdetail://host/speakerdetail?speaker_no=NO (or id=NO), which shows
 * that one anchor.
 */
public class VirtualAnchorDetailActivity extends BaseTitleActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected BaseFragment2 createContentFragment() {
		ArrayList<Speaker> speakers = (ArrayList<Speaker>) getIntent().getSerializableExtra("speakers");
		int index = getIntent().getIntExtra("index", 0);
		Uri data = getIntent().getData();
		if (speakers == null && data != null) {
			String speakerNo = data.getQueryParameter("speaker_no");
			if (StringUtil.isEmpty(speakerNo)) {
				speakerNo = data.getQueryParameter("id");
			}
			speakers = new ArrayList<Speaker>();
			if (StringUtil.isNotEmpty(speakerNo)) {
				Speaker speaker = new Speaker();
				speaker.speakerNo = speakerNo;
				speakers.add(speaker);
			}
			index = 0;
		}
		if (speakers == null) {
			speakers = new ArrayList<Speaker>();
		}
		return new VirtualAnchorDetailPage(this, getApplication(), this, speakers, index,
				getIntent().getBooleanExtra("forselectanchor", false));
	}
}
