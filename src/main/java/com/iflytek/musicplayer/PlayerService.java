package com.iflytek.musicplayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.common.util.FileUtil;
import com.iflytek.common.util.IoUtil;
import com.iflytek.musicplayer.PlayerState.PlayStatus;
import com.iflytek.uvoice.helper.SynthCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's one audio player, on {@link MediaPlayer}. It plays one {@link PlayList} at a time and
 * tells about it through {@link LocalBroadcastManager}, delivered at once on the main thread, so a
 * receiver sees the player as it was when the broadcast was sent:
 * <ul>
 * <li>"com.iflytek.somusicbeta.playstatechanged", extra "playstate" = a {@link PlayStatus} name;
 * IDLE comes after the current play list was cleared (stopped, finished or failed);</li>
 * <li>"com.iflytek.somusicbeta.playbackprepare" when the audio is being prepared;</li>
 * <li>"com.iflytek.somusicbeta.buffering" when playback waits for data;</li>
 * <li>"com.iflytek.somusicbeta.playbackcomplete" and "com.iflytek.somusicbeta.playbackerror",
 * sent while the play list is still current;</li>
 * <li>for a {@link StreamMusic}: "com.iflytek.somusicbeta.streamdata_playingindex", extra
 * "playing_index" = the lyric line now playing; "com.iflytek.somusicbeta.streamdata_end" and then
 * "com.iflytek.somusicbeta.forcemusiccomplete" once the whole audio has arrived, after which
 * {@link #getStreamDuration()} is known.</li>
 * </ul>
 * All methods are called on the main thread.
 */
public class PlayerService extends Service {

	private static final String ACTION_PLAY_STATE_CHANGED = "com.iflytek.somusicbeta.playstatechanged";
	private static final String ACTION_PLAYBACK_COMPLETE = "com.iflytek.somusicbeta.playbackcomplete";
	private static final String ACTION_PLAYBACK_ERROR = "com.iflytek.somusicbeta.playbackerror";
	private static final String ACTION_BUFFERING = "com.iflytek.somusicbeta.buffering";
	private static final String ACTION_PLAYBACK_PREPARE = "com.iflytek.somusicbeta.playbackprepare";
	private static final String ACTION_STREAMDATA_END = "com.iflytek.somusicbeta.streamdata_end";
	private static final String ACTION_STREAMDATA_PLAYINGINDEX = "com.iflytek.somusicbeta.streamdata_playingindex";
	private static final String ACTION_FORCE_MUSIC_COMPLETE = "com.iflytek.somusicbeta.forcemusiccomplete";
	private static final String EXTRA_PLAY_STATE = "playstate";
	private static final String EXTRA_PLAYING_INDEX = "playing_index";

	/** Volume steps of the background music fades. */
	private static final int FADE_STEP_MS = 100;

	/** States of the voice player's current segment. */
	private static final int SEG_WAITING = 0;
	private static final int SEG_PREPARING = 1;
	private static final int SEG_READY = 2;
	private static final int SEG_STARTED = 3;
	private static final int SEG_DONE = 4;

	public class PlayerBinder extends Binder {
		public PlayerService getService() {
			return PlayerService.this;
		}
	}

	private final PlayerBinder binder = new PlayerBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private PlayList current;
	private PlayStatus status = PlayStatus.IDLE;
	/** Changes whenever the current play list is dropped, so late events of it are ignored. */
	private int generation;

	// The voice: one segment for a file or URL, one per lyric line for a stream.
	private MediaPlayer player;
	private boolean isStream;
	private String[] sources;
	private int[] measured;
	private int[] estimated;
	private int index;
	/** Milliseconds of the segments before the current one. */
	private int offset;
	private int segState;
	private int pendingSeek;
	/** PLAYING was reached once for the current play list. */
	private boolean started;
	/** The voice may play: the music's head fade is over. */
	private boolean voiceAllowed;
	private int streamDuration;
	private StreamLoader loader;

	// The background music.
	private MediaPlayer bgPlayer;
	private boolean bgReady;
	private int headFade;
	private int endFade;
	private float destVolume = 1f;
	private float bgVolume = 1f;
	private boolean fading;
	private boolean fadeIsTail;
	private float fadeFrom;
	private float fadeTo;
	private int fadeDuration;
	private int fadeElapsed;

	@Override
	public void onCreate() {
		super.onCreate();
		// segments left by an earlier run
		FileUtil.deleteFile(new File(getCacheDir(), "stream").getPath());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		release();
		current = null;
		status = PlayStatus.IDLE;
		super.onDestroy();
	}

	/** Plays the item from its start, replacing whatever played before. */
	public void play(PlayList item) {
		if (item == null) {
			stop();
			return;
		}
		release();
		current = item;
		status = PlayStatus.OPENING;
		isStream = item instanceof StreamMusic;
		index = 0;
		offset = 0;
		pendingSeek = 0;
		started = false;
		voiceAllowed = false;
		streamDuration = 0;
		headFade = 0;
		endFade = 0;
		destVolume = 1f;
		String bgPath = null;
		if (item instanceof MusicSource) {
			MusicSource music = (MusicSource) item;
			bgPath = music.bgMusicPath;
			headFade = music.headFadeDown;
			endFade = music.endFadeDown;
			destVolume = music.fadeDestPercent / 100f;
		}
		List<String> urls = null;
		if (item instanceof AudioSource) {
			sources = new String[] { ((AudioSource) item).path };
		} else if (item instanceof LocalMusic) {
			sources = new String[] { ((LocalMusic) item).voicePath };
		} else if (isStream) {
			StreamMusic stream = (StreamMusic) item;
			urls = new ArrayList<String>();
			for (String text : stream.getSegmentTexts())
				urls.add(stream.getRequestUrl(text));
			sources = new String[urls.size()];
		} else {
			sources = new String[0];
		}
		measured = new int[sources.length];
		estimated = new int[sources.length];
		int gen = generation;
		broadcastState();
		if (gen != generation)
			return;
		if (sources.length == 0 || (!isStream && sources[0] == null)) {
			end(ACTION_PLAYBACK_ERROR);
			return;
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(voicePrepared);
		player.setOnCompletionListener(voiceCompleted);
		player.setOnErrorListener(voiceError);
		player.setOnInfoListener(voiceInfo);
		if (bgPath != null && bgPath.length() > 0)
			openBgMusic(bgPath);
		if (isStream) {
			SynthCallback callback = ((StreamMusic) item).getSynthCallback();
			loader = new StreamLoader(generation, urls, new File(getCacheDir(), "stream/" + generation),
					callback != null ? callback.getCachePath() : null);
			loader.start();
		}
		prepareSegment(0);
	}

	/** Pauses what is playing; nothing else is paused. */
	public void pause() {
		if (current == null || status != PlayStatus.PLAYING)
			return;
		if (segState == SEG_STARTED) {
			player.pause();
			segState = SEG_READY;
		}
		if (bgPlayer != null && bgReady && bgPlayer.isPlaying())
			bgPlayer.pause();
		handler.removeCallbacks(fadeStep);
		status = PlayStatus.PAUSED;
		broadcastState();
	}

	/** Goes on from where pause stopped. */
	public void resume() {
		if (current == null || status != PlayStatus.PAUSED)
			return;
		status = PlayStatus.PLAYING;
		if (bgPlayer != null && bgReady)
			bgPlayer.start();
		if (fading)
			handler.postDelayed(fadeStep, FADE_STEP_MS);
		boolean voice = startVoiceIfReady();
		int gen = generation;
		broadcastState();
		if (gen == generation && voice && isStream)
			broadcastIndex(index);
	}

	/** Stops and drops the current play list. */
	public void stop() {
		if (current == null && status == PlayStatus.IDLE)
			return;
		release();
		current = null;
		status = PlayStatus.IDLE;
		broadcastState();
	}

	/** Goes to the position in milliseconds, while playing or paused. */
	public void seekTo(int position) {
		if (current == null || sources == null
				|| (status != PlayStatus.PLAYING && status != PlayStatus.PAUSED))
			return;
		int ms = Math.max(0, position);
		int start = 0;
		int k = 0;
		while (k < sources.length - 1 && segmentDuration(k) > 0 && ms >= start + segmentDuration(k)) {
			start += segmentDuration(k);
			k++;
		}
		jumpTo(k, ms - start, start);
	}

	/**
	 * Goes to the percent of the whole audio, while playing or paused. A stream whose length is not
	 * known yet goes to the start of the lyric line at that percent of the lines.
	 */
	public void seekToPercent(int percent) {
		if (current == null || sources == null
				|| (status != PlayStatus.PLAYING && status != PlayStatus.PAUSED))
			return;
		int p = Math.max(0, Math.min(100, percent));
		if (!isStream || streamDuration > 0) {
			seekTo((int) ((long) getDuration() * p / 100));
		} else {
			int k = Math.min(sources.length - 1, sources.length * p / 100);
			int start = 0;
			for (int j = 0; j < k; j++)
				start += segmentDuration(j);
			jumpTo(k, 0, start);
		}
	}

	/** Length in milliseconds; 0 while unknown. For a stream, of the part known so far. */
	public int getDuration() {
		if (current == null || sources == null)
			return 0;
		if (!isStream)
			return measured[0];
		if (streamDuration > 0)
			return streamDuration;
		int sum = 0;
		for (int k = 0; k < sources.length; k++)
			sum += segmentDuration(k);
		return sum;
	}

	/** Position in milliseconds from the start of the whole audio. */
	public int getCurrentPosition() {
		if (current == null || player == null)
			return 0;
		if (segState == SEG_READY || segState == SEG_STARTED)
			return offset + player.getCurrentPosition();
		return offset;
	}

	/** Length of a stream once it has wholly arrived, else 0; of other audio, its length. */
	public int getStreamDuration() {
		return isStream ? streamDuration : getDuration();
	}

	/** Position as a percent of the length (0 while the length is unknown). */
	public int getProgress() {
		int duration = getDuration();
		if (duration <= 0)
			return 0;
		return (int) Math.min(100, (long) getCurrentPosition() * 100 / duration);
	}

	public PlayStatus getPlayStatus() {
		return status;
	}

	/** What plays, is paused or is being opened; null when idle. */
	public PlayList getCurrentPlayList() {
		return current;
	}

	// ---- voice

	private void prepareSegment(int i) {
		if (sources[i] == null) {
			segState = SEG_WAITING;
			if (started)
				broadcast(new Intent(ACTION_BUFFERING));
			return;
		}
		segState = SEG_PREPARING;
		try {
			player.reset();
			player.setDataSource(sources[i]);
			player.prepareAsync();
		} catch (Exception e) {
			end(ACTION_PLAYBACK_ERROR);
			return;
		}
		if (!started && status != PlayStatus.PREPARE) {
			status = PlayStatus.PREPARE;
			int gen = generation;
			broadcastState();
			if (gen == generation)
				broadcast(new Intent(ACTION_PLAYBACK_PREPARE));
		}
	}

	private int segmentDuration(int k) {
		return measured[k] > 0 ? measured[k] : estimated[k];
	}

	private void jumpTo(int k, int within, int start) {
		if (fading && fadeIsTail) {
			// the voice plays again, so the music stays under it
			fading = false;
			handler.removeCallbacks(fadeStep);
			setBgVolume(destVolume);
		}
		if (k == index && (segState == SEG_READY || segState == SEG_STARTED)) {
			player.seekTo(within);
			return;
		}
		index = k;
		offset = start;
		pendingSeek = within;
		prepareSegment(k);
	}

	/** Starts the voice when it is prepared, allowed and the player plays; true when it started. */
	private boolean startVoiceIfReady() {
		if (status != PlayStatus.PLAYING || !voiceAllowed || segState != SEG_READY)
			return false;
		player.start();
		segState = SEG_STARTED;
		return true;
	}

	/** Begins playback once voice and music are prepared, or goes on with the next segment. */
	private void tryStart() {
		if (current == null)
			return;
		if (started) {
			if (startVoiceIfReady() && isStream)
				broadcastIndex(index);
			return;
		}
		if (segState != SEG_READY || (bgPlayer != null && !bgReady))
			return;
		started = true;
		status = PlayStatus.PLAYING;
		if (bgPlayer != null && headFade > 0) {
			setBgVolume(1f);
			bgPlayer.start();
			startFade(1f, destVolume, headFade, false);
		} else {
			if (bgPlayer != null) {
				setBgVolume(destVolume);
				bgPlayer.start();
			}
			voiceAllowed = true;
		}
		boolean voice = startVoiceIfReady();
		int gen = generation;
		broadcastState();
		if (gen == generation && voice && isStream)
			broadcastIndex(index);
	}

	private void finishVoice() {
		if (bgPlayer != null && endFade > 0)
			startFade(bgVolume, 0f, endFade, true);
		else
			end(ACTION_PLAYBACK_COMPLETE);
	}

	/** Tells the end of playing with the action, then the player stands idle (unless a listener played on). */
	private void end(String action) {
		int gen = generation;
		broadcast(new Intent(action));
		if (gen != generation)
			return;
		release();
		current = null;
		status = PlayStatus.IDLE;
		broadcastState();
	}

	/** Releases both players and the stream; the current play list and status stay. */
	private void release() {
		generation++;
		handler.removeCallbacks(fadeStep);
		fading = false;
		if (player != null) {
			player.release();
			player = null;
		}
		releaseBgMusic();
		if (loader != null) {
			loader.cancel();
			loader = null;
		}
		segState = SEG_WAITING;
	}

	private final MediaPlayer.OnPreparedListener voicePrepared = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			if (mp != player || segState != SEG_PREPARING)
				return;
			measured[index] = Math.max(0, mp.getDuration());
			segState = SEG_READY;
			if (pendingSeek > 0)
				mp.seekTo(pendingSeek);
			pendingSeek = 0;
			tryStart();
		}
	};

	private final MediaPlayer.OnCompletionListener voiceCompleted = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mp != player || segState != SEG_STARTED)
				return;
			segState = SEG_DONE;
			offset += segmentDuration(index);
			if (index + 1 < sources.length) {
				index++;
				prepareSegment(index);
			} else {
				finishVoice();
			}
		}
	};

	private final MediaPlayer.OnErrorListener voiceError = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (mp == player)
				end(ACTION_PLAYBACK_ERROR);
			return true;
		}
	};

	private final MediaPlayer.OnInfoListener voiceInfo = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (mp == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
				broadcast(new Intent(ACTION_BUFFERING));
			return false;
		}
	};

	// ---- background music

	private void openBgMusic(String path) {
		bgPlayer = new MediaPlayer();
		bgReady = false;
		bgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mp != bgPlayer)
					return;
				bgReady = true;
				tryStart();
			}
		});
		bgPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mp == bgPlayer)
					dropBgMusic();
				return true;
			}
		});
		try {
			bgPlayer.setDataSource(path);
			bgPlayer.setLooping(true);
			bgPlayer.prepareAsync();
		} catch (Exception e) {
			releaseBgMusic();
		}
	}

	/** The voice goes on without music that failed. */
	private void dropBgMusic() {
		releaseBgMusic();
		if (fading) {
			fading = false;
			handler.removeCallbacks(fadeStep);
			onFadeDone();
		} else {
			tryStart();
		}
	}

	private void releaseBgMusic() {
		if (bgPlayer != null) {
			bgPlayer.release();
			bgPlayer = null;
		}
		bgReady = false;
	}

	private void setBgVolume(float volume) {
		bgVolume = volume;
		if (bgPlayer != null)
			bgPlayer.setVolume(volume, volume);
	}

	private void startFade(float from, float to, int duration, boolean tail) {
		fading = true;
		fadeIsTail = tail;
		fadeFrom = from;
		fadeTo = to;
		fadeDuration = duration;
		fadeElapsed = 0;
		handler.removeCallbacks(fadeStep);
		handler.postDelayed(fadeStep, FADE_STEP_MS);
	}

	private final Runnable fadeStep = new Runnable() {
		@Override
		public void run() {
			if (!fading)
				return;
			fadeElapsed += FADE_STEP_MS;
			if (fadeElapsed >= fadeDuration) {
				fading = false;
				setBgVolume(fadeTo);
				onFadeDone();
				return;
			}
			setBgVolume(fadeFrom + (fadeTo - fadeFrom) * fadeElapsed / fadeDuration);
			handler.postDelayed(this, FADE_STEP_MS);
		}
	};

	private void onFadeDone() {
		if (fadeIsTail) {
			end(ACTION_PLAYBACK_COMPLETE);
		} else {
			voiceAllowed = true;
			if (startVoiceIfReady() && isStream)
				broadcastIndex(index);
		}
	}

	// ---- stream

	private void onSegmentLoaded(int gen, int i, String path, int durationMs) {
		if (gen != generation)
			return;
		sources[i] = path;
		estimated[i] = durationMs;
		if (i == index && segState == SEG_WAITING)
			prepareSegment(i);
	}

	private void onStreamEnd(int gen, int durationMs) {
		if (gen != generation)
			return;
		streamDuration = durationMs;
		broadcast(new Intent(ACTION_STREAMDATA_END));
		if (gen == generation)
			broadcast(new Intent(ACTION_FORCE_MUSIC_COMPLETE));
	}

	private void onStreamFailed(int gen) {
		if (gen == generation)
			end(ACTION_PLAYBACK_ERROR);
	}

	// ---- broadcasts

	private void broadcastState() {
		Intent intent = new Intent(ACTION_PLAY_STATE_CHANGED);
		intent.putExtra(EXTRA_PLAY_STATE, status.name());
		broadcast(intent);
	}

	private void broadcastIndex(int i) {
		Intent intent = new Intent(ACTION_STREAMDATA_PLAYINGINDEX);
		intent.putExtra(EXTRA_PLAYING_INDEX, i);
		broadcast(intent);
	}

	private void broadcast(Intent intent) {
		LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
	}

	/**
	 * Fetches the segments of a stream in order on its own thread into a folder of its own. When
	 * all have arrived it joins them into the synth callback's cache file (WAV segments of one
	 * format into one WAV, other audio end to end) and tells the whole length when the segments
	 * are WAV. The folder is deleted once the stream is cancelled.
	 */
	private class StreamLoader extends Thread {
		private final int gen;
		private final List<String> urls;
		private final File dir;
		private final String cachePath;
		private volatile boolean cancelled;
		private boolean finished;

		StreamLoader(int gen, List<String> urls, File dir, String cachePath) {
			this.gen = gen;
			this.urls = urls;
			this.dir = dir;
			this.cachePath = cachePath;
		}

		synchronized void cancel() {
			cancelled = true;
			if (finished)
				FileUtil.deleteFile(dir.getPath());
		}

		@Override
		public void run() {
			FileUtil.deleteFile(dir.getPath());
			dir.mkdirs();
			List<File> files = new ArrayList<File>();
			int total = 0;
			boolean allWav = true;
			boolean failed = false;
			for (int i = 0; i < urls.size() && !cancelled; i++) {
				File file = new File(dir, i + ".audio");
				if (!download(urls.get(i), file)) {
					failed = true;
					break;
				}
				files.add(file);
				int ms = wavDuration(file);
				if (ms <= 0)
					allWav = false;
				total += ms;
				if (i == urls.size() - 1 && !cancelled) {
					// joined before the last segment is handed over, so the end is told before
					// the last segment can finish playing
					join(files);
				}
				post(i, file.getPath(), ms);
			}
			if (!cancelled) {
				final boolean error = failed;
				final int duration = allWav ? total : 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (error)
							onStreamFailed(gen);
						else
							onStreamEnd(gen, duration);
					}
				});
			}
			synchronized (this) {
				finished = true;
				if (cancelled)
					FileUtil.deleteFile(dir.getPath());
			}
		}

		private void post(final int i, final String path, final int ms) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSegmentLoaded(gen, i, path, ms);
				}
			});
		}

		private boolean download(String url, File file) {
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() / 100 != 2)
					return false;
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[16 * 1024];
				int n;
				while (!cancelled && (n = in.read(buffer)) >= 0)
					out.write(buffer, 0, n);
				return !cancelled;
			} catch (IOException e) {
				return false;
			} finally {
				IoUtil.close(out);
				IoUtil.close(in);
				if (conn != null)
					conn.disconnect();
			}
		}

		/** Writes the whole audio to the cache file; nothing when the segments cannot be joined. */
		private void join(List<File> files) {
			if (cachePath == null)
				return;
			File temp = new File(cachePath + ".temp");
			OutputStream out = null;
			boolean ok = false;
			try {
				List<byte[]> contents = new ArrayList<byte[]>();
				for (File file : files)
					contents.add(readAll(file));
				byte[] fmt = null;
				int wavCount = 0;
				long dataLength = 0;
				for (byte[] content : contents) {
					int[] wav = parseWav(content);
					if (wav == null)
						continue;
					byte[] f = Arrays.copyOfRange(content, wav[0], wav[0] + wav[1]);
					if (fmt != null && !Arrays.equals(fmt, f))
						return;
					fmt = f;
					wavCount++;
					dataLength += wav[3];
				}
				if (wavCount != 0 && wavCount != contents.size())
					return;
				out = new FileOutputStream(temp);
				if (wavCount == 0) {
					for (byte[] content : contents)
						out.write(content);
				} else {
					out.write(ascii("RIFF"));
					out.write(le32(4 + 8 + fmt.length + 8 + dataLength));
					out.write(ascii("WAVE"));
					out.write(ascii("fmt "));
					out.write(le32(fmt.length));
					out.write(fmt);
					out.write(ascii("data"));
					out.write(le32(dataLength));
					for (byte[] content : contents) {
						int[] wav = parseWav(content);
						out.write(content, wav[2], wav[3]);
					}
				}
				ok = true;
			} catch (IOException e) {
				ok = false;
			} finally {
				IoUtil.close(out);
				if (ok) {
					File target = new File(cachePath);
					target.delete();
					ok = temp.renameTo(target);
				}
				if (!ok)
					temp.delete();
			}
		}
	}

	/** Milliseconds of a WAV file from its header; 0 when it is no WAV. */
	private static int wavDuration(File file) {
		try {
			byte[] content = readAll(file);
			int[] wav = parseWav(content);
			if (wav == null || wav[1] < 16)
				return 0;
			long byteRate = readLe32(content, wav[0] + 8);
			return byteRate > 0 ? (int) (wav[3] * 1000L / byteRate) : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Where the chunks of a WAV file are: {fmt start, fmt length, data start, data length}; null
	 * when it is no WAV with both chunks.
	 */
	private static int[] parseWav(byte[] b) {
		if (b.length < 12 || !"RIFF".equals(new String(b, 0, 4)) || !"WAVE".equals(new String(b, 8, 4)))
			return null;
		int fmtStart = -1;
		int fmtLength = 0;
		int p = 12;
		while (p + 8 <= b.length) {
			String id = new String(b, p, 4);
			long size = readLe32(b, p + 4);
			int body = p + 8;
			if (id.equals("data")) {
				// a streamed WAV may not know its data size: the data then goes to the end
				int length = (int) Math.min(size, b.length - body);
				if (size == 0 || size == 0xffffffffL)
					length = b.length - body;
				return fmtStart < 0 ? null : new int[] { fmtStart, fmtLength, body, length };
			}
			if (id.equals("fmt ")) {
				fmtStart = body;
				fmtLength = (int) Math.min(size, b.length - body);
			}
			p = (int) Math.min(b.length, body + size + (size & 1));
		}
		return null;
	}

	private static long readLe32(byte[] b, int p) {
		return (b[p] & 0xffL) | (b[p + 1] & 0xffL) << 8 | (b[p + 2] & 0xffL) << 16 | (b[p + 3] & 0xffL) << 24;
	}

	private static byte[] le32(long v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	private static byte[] ascii(String s) {
		return s.getBytes();
	}

	private static byte[] readAll(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buffer = new byte[16 * 1024];
			int n;
			while ((n = in.read(buffer)) >= 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			IoUtil.close(in);
		}
	}
}
