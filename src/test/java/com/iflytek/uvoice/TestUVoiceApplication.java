package com.iflytek.uvoice;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.iflytek.musicplayer.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric: what a device does for the app. It sets nativeLibraryDir
 * (Fresco's SoLoader needs it), binds the player service as the system would, and tells
 * Robolectric's MediaPlayer what each data source holds. Each test is a new process of the app, so
 * the singletons of the last one are dropped first.
 */
public class TestUVoiceApplication extends UVoiceApplication {

	private static final Class<?>[] SINGLETONS = { com.iflytek.uvoice.helper.CacheManager.class,
			com.iflytek.domain.config.DomainInitializer.class, com.iflytek.domain.config.DomainManager.class,
			com.iflytek.domain.config.DomainConfig.class, com.iflytek.domain.request.TokenRefresher.class };

	@Override
	public void onCreate() {
		for (Class<?> c : SINGLETONS) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3000, 10);
			}
		});
		Intent intent = new Intent(this, PlayerService.class);
		PlayerService service = Robolectric.buildService(PlayerService.class, intent).create().get();
		shadowOf(this).setComponentNameAndServiceForBindService(
				new ComponentName(this, PlayerService.class), service.onBind(intent));
		super.onCreate();
	}
}
