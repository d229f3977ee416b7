/*
 * Shows a single-anchor work as the speaker's avatar and name above a lyric view that follows
 * playback. Lyric rows are parsed from the work text inside a task given to CacheManager.execute,
 * and the result is posted to progressHandler. Message 2 only sets the rows. Message 3 sets them
 * and starts polling. Message 1 seeks the lyric view to the player's position and repeats every
 * 300 ms. bindWorks and onStop parse with a fixed 10000 ms span, while onStart parses against the
 * player's duration and begins following it. onProgress does nothing here.
 */
package com.iflytek.uvoice.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.BaseWorks;
import com.iflytek.media.LyricParser;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.lg.lrcview_master.LrcView;
import com.lg.lrcview_master.LrcRow;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.List;

public class OneAnchorWorksView extends WorksPlayerView
{
	private SimpleDraweeView avatarView;
	
	private TextView nameView;
	
	private LrcView lrcView;
	
	public OneAnchorWorksView(Context context)
	{
		super(context);
		
	}

	@Override
	public View createView()
	{
		View ret = LayoutInflater.from(context).inflate(R.layout.oneanchor_text_layout, null);
		
		avatarView = (SimpleDraweeView)ret.findViewById(R.id.anchor_header);
		nameView = (TextView)ret.findViewById(R.id.anchor_name);
		
		lrcView = (LrcView)ret.findViewById(R.id.lyricesplayer);
		lrcView.setDurationForLRCScroll(500);
		lrcView.setTouchAble(false);
		lrcView.setTextSizeChangeSmooth(false);
		lrcView.setTextSizeForHightLightLrc(18);
		lrcView.setTextSizeForOtherLrc(16);
		lrcView.setTextColorForHightLightLrc(context.getResources().getColor(R.color.lrc_heightlight_color));
		lrcView.setTextColorForOtherLrc(context.getResources().getColor(R.color.lrc_other_color));
		
		return ret;
	}
	
	// 处理解析歌词
	private void loadLyrics(final int duration, final boolean hasStarted)
	{
		// The parse result comes back as message 3 when playback has begun, so that polling starts
		// once the rows are set; otherwise it comes back as message 2, which only shows them.
		if (lrcView != null)
		{
			CacheManager.execute(new Runnable()
			{
				@Override
				public void run()
				{
					List<LrcRow> rows = LyricParser.parse(works.getWorksText(), duration);
					if (hasStarted)
					{
						progressHandler.obtainMessage(3, rows).sendToTarget();
					}
					else
					{
						progressHandler.obtainMessage(2, rows).sendToTarget();
					}
				}
			});
		}
	}
	
	private void startProgressUpdates()
	{
		if (lrcView != null)
		{
			lrcView.seekTo(PlayerHelper.getPlayerService().getCurrentPosition(), true, false);
		}
		// The first poll is 300 ms after the initial seek; each message 1 then schedules the next
		// one.
		progressHandler.sendEmptyMessageDelayed(1, 300);
	}
	
	private void stopProgressUpdates()
	{
		if (lrcView != null)
		{
			// Resets the view to the start and drops any pending poll, so no seek arrives after
			// playback pauses or stops.
			lrcView.seekTo(0, false, false);
			progressHandler.removeMessages(1);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler progressHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case 1:
				{
					lrcView.seekTo(PlayerHelper.getPlayerService().getCurrentPosition(), false, false);
					
					// Polling continues while the current position does not pass the player's
					// duration and ends once it does.
					if(PlayerHelper.getPlayerService().getCurrentPosition()<=PlayerHelper.getPlayerService().getDuration())
					{
						progressHandler.sendEmptyMessageDelayed(1, 300);
					}
					break;
				}
				case 2:
				{
					List<LrcRow> list = (List<LrcRow>) msg.obj;
					lrcView.setLrcRows(list);
					break;
				}
				case 3:
				{
					List<LrcRow> list = (List<LrcRow>) msg.obj;
					lrcView.setLrcRows(list);
					startProgressUpdates();
					break;
				}
			}
		}
	};

	@Override
	public void bindWorks(BaseWorks w)
	{
		works = w;
		if(works!=null)
		{
			if(StringUtil.isNotEmpty(works.getSpeakerImgUrl()))
			{
				ImageLoader.load(avatarView, works.getSpeakerImgUrl());
			}
			
			if(StringUtil.isNotEmpty(works.getSpeakerName()))
			{
				nameView.setVisibility(View.VISIBLE);
				nameView.setText(works.getSpeakerName());
			}
			else
			{
				nameView.setVisibility(View.GONE);
			}
			
			if(StringUtil.isNotEmpty(works.getWorksText()))
			{
				// Before playback there is no real duration, so the rows are laid out over a fixed
				// 10000 ms span just to be shown.
				loadLyrics(10000, false);
			}
		}
	}

	/**
	 * Parses against the player's duration plus one with hasStarted set, so the reply is message 3
	 * and position polling begins right after the rows are set.
	 */
	@Override
	public void onStart()
	{
		// 开始播放后，加载歌词
		loadLyrics(PlayerHelper.getPlayerService().getDuration()+1, true);
	}

	@Override
	public void onPause()
	{
		stopProgressUpdates();
	}

	@Override
	public void onStop()
	{
		// Lays the text out again over the fixed idle span, as bindWorks does, and stops position
		// polling.
		loadLyrics(10000, false);
		stopProgressUpdates();
	}

	@Override
	public void onProgress(int msec, int total)
	{
		
	}

}
