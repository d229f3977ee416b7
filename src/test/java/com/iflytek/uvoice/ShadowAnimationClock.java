package com.iflytek.uvoice;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's animation clock. Robolectric's clock stands still while it runs a screen's due tasks,
 * so an animation that posts its next step at once (a pull-to-refresh header scrolling) would never
 * end; on a device time moves on between two frames, so here each reading is a frame (16 ms) later.
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationClock {

	private static long frames;

	@Implementation
	protected static long currentAnimationTimeMillis() {
		return SystemClock.uptimeMillis() + 16 * ++frames;
	}
}
