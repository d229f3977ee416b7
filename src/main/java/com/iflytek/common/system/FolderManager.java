package com.iflytek.common.system;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, each returned as a path ending in "/" and created on demand. They live in
 * the app's external files folder, or in its internal files folder when there is no external one:
 * cache/ (temporary files; cache/synth/ holds synthesized auditions), bgmusic/, export/, works/
 * and upgrade/.
 */
public class FolderManager {

	private static FolderManager instance;

	private final Context context;

	private FolderManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Called once at app start, before getInstance. */
	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new FolderManager(context);
	}

	public static synchronized FolderManager getInstance() {
		if (instance == null)
			throw new IllegalStateException("FolderManager.init was not called");
		return instance;
	}

	/** Temporary files; the whole folder may be deleted to clear the cache. */
	public String getCacheDirPath() {
		return folder("cache");
	}

	/** Synthesized audition audio, kept to be played again without the server. */
	public String getSynthCacheDir() {
		return folder("cache/synth");
	}

	/** Downloaded background music. */
	public String getBgMusicDir() {
		return folder("bgmusic");
	}

	/** Work audio exported for sharing. */
	public String getExportFolder() {
		return folder("export");
	}

	/** Downloaded audio of works. */
	public String getWorksAudioDir() {
		return folder("works");
	}

	/** Where the upgrade APK is saved. */
	public String getSavePath() {
		return folder("upgrade");
	}

	private String folder(String name) {
		File root = context.getExternalFilesDir(null);
		if (root == null)
			root = context.getFilesDir();
		File dir = new File(root, name);
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
