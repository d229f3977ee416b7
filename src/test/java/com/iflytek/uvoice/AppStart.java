/*
 * Drives a first launch from the launcher intent through the guide pages to the home screen,
 * pumping the main looper with AppTestBase's run, follow and await helpers. shoot draws the window
 * into a bitmap, saves it as a PNG and prints the visible texts, so each step leaves a picture and
 * a text record. headerAtRest holds the last shot back until every pull-to-refresh header has
 * scrolled out of view.
 */
package com.iflytek.uvoice;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.uvoice.res.HometabActivity;
import com.iflytek.uvoice.res.SplashActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, against the server stand-in, and follows it to the home
 * screen: prints the texts on screen and saves screenshots under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	/**
	 * The decor view must already be laid out, since its width and height size the bitmap, and a
	 * zero size makes createBitmap throw. The folder is relative to the working directory, and
	 * mkdirs returning false for an existing folder is ignored.
	 */
	static void shoot(android.app.Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("[" + name + "] " + screen(activity));
	}

	@Test
	public void launchToHome() throws Exception {
		// MAIN plus LAUNCHER with the app's own package is the intent a launcher sends, so
		// SplashActivity takes the first-launch path.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.uvoice.wenziyuyinzhuanhuanqi", SplashActivity.class.getName());
		SplashActivity splash = start(SplashActivity.class, launch);
		run(100);
		shoot(splash, "1-guide");

		// first launch: the guide pages, then its start button
		ViewPager guide = (ViewPager) splash.findViewById(R.id.guide_viewpager);
		// The start button sits on the last guide page, so the pager jumps there without a smooth
		// scroll, and run(100) lets that page be built before it is looked up.
		guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
		run(100);
		View startButton = splash.findViewById(R.id.guide_start_btn);
		assertNotNull(startButton);
		startButton.performClick();

		HometabActivity home = follow(splash, HometabActivity.class);
		await("the programs and works from the server", () -> screen(home).contains("超市开业"));
		// Waiting here keeps the screenshot from catching a header halfway through its return
		// scroll.
		await("the list's refresh header back at rest", () -> headerAtRest(home.getWindow().getDecorView()));
		shoot(home, "2-home");
	}

	/** Whether each pull-to-refresh header under v is back out of sight. */
	private static boolean headerAtRest(View v) {
		// A header whose bottom is at or above the top padding is fully hidden; a PtrFrameLayout's
		// children are not searched further, and any view that is not a ViewGroup counts as at
		// rest.
		if (v instanceof PtrFrameLayout)
			return ((PtrFrameLayout) v).getHeaderView().getBottom() <= v.getPaddingTop();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (!headerAtRest(((ViewGroup) v).getChildAt(i)))
				return false;
		return true;
	}
}
