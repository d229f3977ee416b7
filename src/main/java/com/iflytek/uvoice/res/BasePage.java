package com.iflytek.uvoice.res;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.musicplayer.AudioSource;
import com.iflytek.musicplayer.PlayList;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState;
import com.iflytek.uvoice.helper.PlayerHelper;

/**
 * A page that plays audio through the app's player. It remembers the one item it started
 * (playItem, with the position and type it was started for) and turns the player's broadcasts
 * about that item into the onPlay hooks. A broadcast while the player holds another item, or
 * none, means this page's item has stopped.
 */
public abstract class BasePage extends BaseFragment2
{
	/** The item this page started last; compared by identity with the player's current one. */
	protected PlayList playItem;

	/** The position given to playAudio when playItem was started. */
	protected int playingPosition = -1;

	/** The type given to playAudio when playItem was started. */
	protected int playType = -1;

	private boolean paused;

	private PlaybackReceiver playbackReceiver;

	public BasePage(Context context, Application application, AnimationActivity activity)
	{
		super(context, application, activity);
		registerPlaybackReceiver();
	}

	private void registerPlaybackReceiver()
	{
		playbackReceiver = new PlaybackReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.somusicbeta.playstatechanged");
		filter.addAction("com.iflytek.somusicbeta.playbackcomplete");
		filter.addAction("com.iflytek.somusicbeta.playbackerror");
		filter.addAction("com.iflytek.somusicbeta.buffering");
		filter.addAction("com.iflytek.somusicbeta.playbackprepare");
		LocalBroadcastManager.getInstance(context).registerReceiver(playbackReceiver, filter);
	}

	private void unregisterPlaybackReceiver()
	{
		if (playbackReceiver != null)
		{
			LocalBroadcastManager.getInstance(context).unregisterReceiver(playbackReceiver);
			playbackReceiver = null;
		}
	}

	/**
	 * Plays url for the row at position of the given type. The same row and type while its item
	 * is opening, playing or paused stops it and returns 0. Otherwise a new item starts and 1 is
	 * returned. -1 when the url is empty or the player is not there.
	 */
	protected int playAudio(String url, int position, int type)
	{
		int ret = -1;
		if (StringUtil.isNotEmpty(url))
		{
			PlayerService service = PlayerHelper.getPlayerService();
			if (service != null)
			{
				PlayerState.PlayStatus status = service.getPlayStatus();
				if (playItem != null && service.getCurrentPlayList() == playItem && position == playingPosition
						&& type == playType && status != PlayerState.PlayStatus.IDLE)
				{
					service.stop();
					ret = 0;
				}
				else
				{
					// Set before play, because the player reports the new item at once.
					playingPosition = position;
					playType = type;
					paused = false;
					playItem = new AudioSource(url);
					service.play(playItem);
					ret = 1;
				}
			}
		}
		return ret;
	}

	/** Stops the player when it holds the item this page started. */
	protected void stopPlay()
	{
		PlayerService service = PlayerHelper.getPlayerService();
		if (service != null && playItem != null && service.getCurrentPlayList() == playItem)
		{
			service.stop();
		}
	}

	/** The item is being opened, prepared or waits for data. */
	protected void onPlayBuffering()
	{
	}

	protected void onPlayStarted()
	{
	}

	protected void onPlayPaused()
	{
	}

	protected void onPlayResumed()
	{
	}

	/** The item came to its end; onPlayStopped follows once the player has dropped it. */
	protected void onPlayCompleted()
	{
	}

	/** The item is no longer the player's: stopped, finished, failed or replaced. */
	protected void onPlayStopped()
	{
	}

	protected void onPlayError()
	{
	}

	@Override
	public void release()
	{
		super.release();
		// The receiver goes first, so this stop raises no hook on a page that is closing.
		unregisterPlaybackReceiver();
		stopPlay();
	}

	private class PlaybackReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context ctx, Intent intent)
		{
			String action = intent.getAction();
			PlayerService service = PlayerHelper.getPlayerService();
			if (action == null || service == null || playItem == null)
			{
				return;
			}
			if (service.getCurrentPlayList() != playItem)
			{
				paused = false;
				onPlayStopped();
			}
			else if ("com.iflytek.somusicbeta.playstatechanged".equals(action))
			{
				String state = intent.getStringExtra("playstate");
				PlayerState.PlayStatus status = state == null ? null : PlayerState.PlayStatus.valueOf(state);
				if (status == PlayerState.PlayStatus.OPENING || status == PlayerState.PlayStatus.PREPARE)
				{
					onPlayBuffering();
				}
				else if (status == PlayerState.PlayStatus.PLAYING)
				{
					if (paused)
					{
						paused = false;
						onPlayResumed();
					}
					else
					{
						onPlayStarted();
					}
				}
				else if (status == PlayerState.PlayStatus.PAUSED)
				{
					paused = true;
					onPlayPaused();
				}
			}
			else if ("com.iflytek.somusicbeta.buffering".equals(action)
					|| "com.iflytek.somusicbeta.playbackprepare".equals(action))
			{
				onPlayBuffering();
			}
			else if ("com.iflytek.somusicbeta.playbackcomplete".equals(action))
			{
				onPlayCompleted();
			}
			else if ("com.iflytek.somusicbeta.playbackerror".equals(action))
			{
				onPlayError();
			}
		}
	}
}
