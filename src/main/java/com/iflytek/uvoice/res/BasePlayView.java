package com.iflytek.uvoice.res;

import android.app.Application;
import android.content.Context;

import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.uvoice.helper.PlayerHelper;

/**
 * A player page: one item played with play, pause, resume and seek. A pause is shown like a stop
 * (play icon, progress updates stopped) and a resume like a start.
 */
public abstract class BasePlayView extends BasePage
{
	/** Program and broadcast types of the item in playItem, as the subclass started it. */
	protected int playProgramType;
	protected int playBroadcastType;

	public BasePlayView(Context context, Application application, AnimationActivity activity)
	{
		super(context, application, activity);
	}

	/** Goes to the position in milliseconds of the item this page plays. */
	protected void seekTo(int ms)
	{
		PlayerService service = PlayerHelper.getPlayerService();
		if (service != null && playItem != null && service.getCurrentPlayList() == playItem)
		{
			service.seekTo(ms);
		}
	}

	@Override
	protected void onPlayPaused()
	{
		super.onPlayPaused();
		onPlayStopped();
	}

	@Override
	protected void onPlayResumed()
	{
		super.onPlayResumed();
		onPlayStarted();
	}
}
