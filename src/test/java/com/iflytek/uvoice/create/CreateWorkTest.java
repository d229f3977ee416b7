/*
 * Drives the create screen from the app's home screen, as a user would, and checks what it shows
 * and plays. Most tests start with openCreate, which opens home and follows its create button. The
 * pickers are reached through pickAnchor, row and drag, and back hands each picker's result to the
 * screen that opened it. The setup clears the cache singleton and gives the media player each WAV
 * file's length from its size, so the audition's timing and lyric lines follow the audio actually
 * synthesized. Tests read playback through PlayerHelper's player service and files through the
 * synth cache folder.
 */
package com.iflytek.uvoice.create;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.common.system.FolderManager;
import com.iflytek.common.util.Md5Util;
import com.iflytek.domain.bean.BgMusic;
import com.iflytek.musicplayer.LocalMusic;
import com.iflytek.musicplayer.PlayList;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState.PlayStatus;
import com.iflytek.musicplayer.StreamMusic;
import com.iflytek.uvoice.AppTestBase;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.iflytek.uvoice.res.HometabActivity;
import com.iflytek.uvoice.res.VirtualAnchorDetailActivity;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.ui.UpgradeGuideDialog;
import com.uvoice.wenziyuyinzhuanhuanqi.R;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The create screen as home opens it: typing, pauses, keyboard, draft, refused input; the anchor,
 * music and speed pickers; the audition.
 */
public class CreateWorkTest extends AppTestBase {

	/**
	 * The audition text is two sentences, the second ending in a one second pause marker, and the
	 * lyric list shows it as two lines.
	 */
	private static final String TEXT = "今天天气很好。我们去公园散步吧！[1秒]";

	@Before
	public void freshCacheAndTrueAudioLengths() {
		// the cache is a process-wide singleton: each test starts without one, as a new install
		ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
		// the player is told each WAV file's own length (16 kHz mono 16 bit), not a fixed one
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			File f = new File(ReflectionHelpers.<String>getField(source, "dataSource"));
			// The length is a 44 byte header followed by 32 bytes per millisecond. A file of 64044
			// bytes plays for (64044 - 44) / 32 = 2000 ms, and a file of 44 bytes or less is given
			// 3000 ms.
			return new ShadowMediaPlayer.MediaInfo(f.length() > 44 ? (int) ((f.length() - 44) / 32) : 3000, 10);
		});
	}

	/**
	 * A lyric line counts as lit when its text colour is the highlight colour. line is the child
	 * index among the lyric list's visible rows.
	 */
	private static boolean lit(ListView lyrics, int line) {
		return ((TextView) lyrics.getChildAt(line)).getCurrentTextColor()
				== lyrics.getResources().getColor(R.color.lrc_heightlight_color);
	}

	/**
	 * Home gets time to load before its create button is clicked, and the create screen gets a
	 * little more before it is returned, so that its draft offer and pickers are in place.
	 */
	static CreateWorkActivity openCreate() {
		final HometabActivity home = start(HometabActivity.class, new Intent());
		run(1000);
		home.findViewById(R.id.create_btn).performClick();
		CreateWorkActivity create = follow(home, CreateWorkActivity.class);
		run(100);
		return create;
	}

	/** Hands the finished screen's result to the screen that started it. */
	static void back(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		// The result goes back with the intent that started the finished screen, plus that
		// screen's result code and data, as the system would on return.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		run(50);
	}

	/** The list row (a RecyclerView child) whose name reads name, once it is shown. */
	static View row(final Activity a, final String name) {
		final View[] found = new View[1];
		// The array keeps what the last check found, so the row is returned as soon as the await
		// condition sees it.
		await("a row " + name, () -> (found[0] = find(a.getWindow().getDecorView(), name)) != null);
		return found[0];
	}

	/**
	 * The search is depth-first and skips any view that is not visible. A RecyclerView child is
	 * judged by its R.id.name text alone and is not searched further, so the method returns whole
	 * rows and never a view inside one.
	 */
	private static View find(View v, String name) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v.getParent() instanceof RecyclerView) {
			TextView t = (TextView) v.findViewById(R.id.name);
			return t != null && name.equals(t.getText().toString()) ? v : null;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), name);
				if (f != null)
					return f;
			}
		return null;
	}

	/** A finger put down and lifted at that fraction of the bar's length. */
	private static void drag(SeekBar bar, float fraction) {
		long t = SystemClock.uptimeMillis();
		// The touch x is the fraction of the track between the paddings. With width 300 and
		// paddings of 20, fraction 0.5 lands at 20 + 0.5 * 260 = 150.
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		float y = bar.getHeight() / 2f;
		// The finger goes down and up at the same point, 50 ms apart, with no move between.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		run(50);
	}

	private static PlayerService player() {
		return PlayerHelper.getPlayerService();
	}

	private static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The anchor button opens the anchor list and the row's select button picks the anchor. The
	 * result is then handed back so the create screen's anchor name updates.
	 */
	private static void pickAnchor(CreateWorkActivity create, String name) {
		create.findViewById(R.id.anchor).performClick();
		AnchorSelectActivity select = follow(create, AnchorSelectActivity.class);
		row(select, name).findViewById(R.id.select).performClick();
		back(select, create);
	}

	/** The window shrinks when the soft keyboard comes up and grows back when it goes. */
	private static void keyboard(CreateWorkActivity a, boolean shown) {
		View root = a.findViewById(R.id.rootview);
		// Only the root's height changes. A fixed 700 pixels stands for the keyboard taking the
		// rest of the window, and MATCH_PARENT for the keyboard gone.
		root.getLayoutParams().height = shown ? 700 : ViewGroup.LayoutParams.MATCH_PARENT;
		root.requestLayout();
		run(50);
	}

	/**
	 * Finds a showing confirm dialog by its title text, or returns null when none shows it. The
	 * tests use null to check that a dialog was not offered.
	 */
	private static Dialog shownDialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View t = d.findViewById(R.id.ui_confirm_title);
			if (d.isShowing() && t != null && title.equals(((TextView) t).getText().toString()))
				return d;
		}
		return null;
	}

	@Test
	public void typingCountsWithoutPausesAndDeletesPausesWhole() {
		CreateWorkActivity a = openCreate();
		EditText edit = (EditText) a.findViewById(R.id.edittext);
		edit.setText("你好。今天天气很好！");
		// The counter counts characters: 你好。 is 3 and 今天天气很好！ is 7.
		assertEquals("10字", label(a, R.id.text_counter));

		keyboard(a, true);
		edit.setSelection(3);
		// With the caret at 3, the one second button inserts its marker there.
		a.findViewById(R.id.secd).performClick();
		assertEquals("你好。[1秒]今天天气很好！", edit.getText().toString());
		assertTrue(a.findViewById(R.id.secd).isSelected());
		a.findViewById(R.id.two_secd).performClick();
		assertEquals("你好。[1秒][2秒]今天天气很好！", edit.getText().toString());
		// Only the button of the pause inserted last stays selected.
		assertFalse(a.findViewById(R.id.secd).isSelected());
		// Each marker is 4 characters long, yet the count stays at 10, so pauses are not counted.
		assertEquals("10字", label(a, R.id.text_counter));

		// a backspace right after a marker takes the whole marker
		edit.getText().delete(10, 11);
		assertEquals("你好。[1秒]今天天气很好！", edit.getText().toString());
		edit.setSelection(7);
		// With the caret after [1秒], removing its closing bracket at index 6 takes the whole
		// marker.
		edit.getText().delete(6, 7);
		assertEquals("你好。今天天气很好！", edit.getText().toString());
		assertEquals("10字", label(a, R.id.text_counter));
	}

	@Test
	public void keyboardSwapsTheMenus() {
		CreateWorkActivity a = openCreate();
		keyboard(a, true);
		// With the root shortened, the edit menu replaces the synth menu and the icon replaces the
		// right text button. The operate area also takes the edit menu's height.
		assertEquals(View.VISIBLE, a.findViewById(R.id.edit_menu).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tts_menu).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.right_tv).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_nav_icon).getVisibility());
		assertEquals(a.getResources().getDimensionPixelSize(R.dimen.create_editmenu_height),
				a.findViewById(R.id.operate_layout).getLayoutParams().height);
		// the icon that replaces "制作" puts the keyboard away
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(a.findViewById(R.id.edittext), 0);
		a.findViewById(R.id.right_nav_icon).performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// With the root back to full height, each of these swaps is undone.
		keyboard(a, false);
		assertEquals(View.GONE, a.findViewById(R.id.edit_menu).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tts_menu).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_tv).getVisibility());
		assertEquals(a.getResources().getDimensionPixelSize(R.dimen.create_ttsmenu_height),
				a.findViewById(R.id.operate_layout).getLayoutParams().height);
	}

	@Test
	public void leavingWithTextSavesADraftThatIsOfferedOnce() {
		CreateWorkActivity a = openCreate();
		((EditText) a.findViewById(R.id.edittext)).setText("草稿文字");
		pickAnchor(a, "小峰");
		// Dragging the speed dialog's bar to its end sets the fast speed, which the draft must
		// keep along with the text and the anchor.
		a.findViewById(R.id.speed).performClick();
		run(50);
		drag((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar), 1f);
		// Leaving with text asks first, and the screen finishes only on confirm. The draft is
		// written after that, which is why its presence is awaited.
		a.findViewById(R.id.go_back).performClick();
		Dialog ask = shownDialog(a.getString(R.string.exit_create_tips));
		assertFalse(a.isFinishing());
		ask.findViewById(R.id.ui_confirm_ok).performClick();
		assertTrue(a.isFinishing());
		await("the draft saved", () -> CacheManager.getCreateDraft() != null);

		CreateWorkActivity b = openCreate();
		// A new create screen offers the draft. Accepting it restores the text, count, anchor and
		// speed, and takes the draft out of the cache, so it is offered only once.
		Dialog offer = shownDialog(b.getString(R.string.draft_tips));
		offer.findViewById(R.id.ui_confirm_ok).performClick();
		assertEquals("草稿文字", ((EditText) b.findViewById(R.id.edittext)).getText().toString());
		assertEquals("4字", label(b, R.id.text_counter));
		assertEquals("小峰", label(b, R.id.anchor_name));
		assertEquals(b.getString(R.string.anchor_rate_fast), label(b, R.id.speed));
		assertNull(CacheManager.getCreateDraft());

		// unchanged from nothing: leaving an empty screen asks nothing
		CreateWorkActivity c = openCreate();
		assertNull(shownDialog(c.getString(R.string.draft_tips)));
		c.findViewById(R.id.go_back).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void emptyTextOrNoAnchorIsRefusedWithItsTip() {
		CreateWorkActivity a = openCreate();
		a.findViewById(R.id.play_btn).performClick();
		assertEquals("请输入文本", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edittext)).setText("[1秒]");
		a.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入文本", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.edittext)).setText("你好");
		a.findViewById(R.id.play_btn).performClick();
		assertEquals("您还没有选择播报主播哟！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.right_tv).performClick();
		assertEquals("您还没有选择播报主播哟！", ShadowToast.getTextOfLatestToast());
		// Neither refusal starts another screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void textOverTheCapIsCutButPausesDoNotCount() {
		CreateWorkActivity a = openCreate();
		EditText edit = (EditText) a.findViewById(R.id.edittext);
		// 20010 characters are set, and the field keeps the first 20000.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 20010; i++)
			sb.append('字');
		edit.setText(sb);
		assertEquals(20000, edit.length());
		assertEquals("20000字", label(a, R.id.text_counter));

		edit.setSelection(100);
		// The half second marker goes in whole even though the text is already at the cap: 20000 +
		// 6 = 20006.
		a.findViewById(R.id.half_secd).performClick();
		assertEquals(20006, edit.length());
		// A further character is refused at the cap, because only the characters outside markers
		// count toward it.
		edit.getText().insert(0, "多");
		assertEquals(20006, edit.length());
		assertEquals("20000字", label(a, R.id.text_counter));
	}

	@Test
	public void pickAnchorFromTheListOrItsDetail() {
		CreateWorkActivity create = openCreate();
		create.findViewById(R.id.anchor).performClick();
		AnchorSelectActivity select = follow(create, AnchorSelectActivity.class);
		View first = row(select, "小燕");
		assertNotNull(row(select, "楠楠"));
		// The list shows three anchors, the number the anchor cache holds.
		assertEquals(3, CacheManager.getVirtualAnchorList().getItemCount());

		// The row's play button plays the anchor's sample, and its icon turns to the pause
		// drawable.
		first.findViewById(R.id.play).performClick();
		await("the sample playing", () -> player().getPlayStatus() == PlayStatus.PLAYING);
		run(50);
		assertEquals(R.drawable.list_play_pause, icon(row(select, "小燕").findViewById(R.id.play)));

		// the row opens the anchor's detail: back from it keeps the list, its button picks it
		row(select, "楠楠").performClick();
		VirtualAnchorDetailActivity detail = follow(select, VirtualAnchorDetailActivity.class);
		detail.findViewById(R.id.ui_title_back).performClick();
		back(detail, select);
		assertFalse(select.isFinishing());
		row(select, "小峰").performClick();
		detail = follow(select, VirtualAnchorDetailActivity.class);
		// The detail opened from this list carries forselectanchor. Its create button then returns
		// to the list with the pick, which the list passes on to the create screen.
		assertTrue(detail.getIntent().getBooleanExtra("forselectanchor", false));
		detail.findViewById(R.id.create_btn).performClick();
		back(detail, select);
		back(select, create);
		assertEquals("小峰", label(create, R.id.anchor_name));

		pickAnchor(create, "小燕");
		assertEquals("小燕", label(create, R.id.anchor_name));
	}

	@Test
	public void pickBackgroundMusicDownloadedIntoItsFolderOrNone() {
		CreateWorkActivity create = openCreate();
		create.findViewById(R.id.bgmusic).performClick();
		BgMusicSelectActivity select = follow(create, BgMusicSelectActivity.class);
		final RadioGroup tabs = (RadioGroup) select.findViewById(R.id.tab_group);
		// The tabs are filled later, so their count of four is awaited. The first tab, 常用, holds
		// the 无音乐 row.
		await("the categories", () -> tabs.getChildCount() == 4);
		assertEquals("常用", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("轻松", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertNotNull(row(select, "无音乐"));

		tabs.getChildAt(1).performClick();
		row(select, "清晨").findViewById(R.id.play).performClick();
		await("the preview playing", () -> player().getPlayStatus() == PlayStatus.PLAYING);
		// Using a music downloads it first. The screen finishes once the file is there, and its
		// result carries the BgMusic with the file's path.
		row(select, "清晨").findViewById(R.id.use).performClick();
		await("the download", select::isFinishing);
		BgMusic music = (BgMusic) shadowOf(select).getResultIntent().getSerializableExtra("bgmusic");
		File file = new File(music.mFilePath);
		// The file's parent, with a trailing slash added, is compared with FolderManager's music
		// folder, so the file must sit directly in that folder.
		assertEquals(FolderManager.getInstance().getBgMusicDir(), file.getParent() + "/");
		assertTrue(file.length() > 0);
		back(select, create);
		assertEquals("清晨", label(create, R.id.bgmusic_name));

		// "无音乐" on the local tab comes back at once
		create.findViewById(R.id.bgmusic).performClick();
		select = follow(create, BgMusicSelectActivity.class);
		// Waiting for the 清晨 row makes sure the list has loaded before the first tab is chosen.
		row(select, "清晨");
		((RadioGroup) select.findViewById(R.id.tab_group)).getChildAt(0).performClick();
		row(select, "无音乐").findViewById(R.id.use).performClick();
		back(select, create);
		assertEquals("无音乐", label(create, R.id.bgmusic_name));
	}

	@Test
	public void pickSpeedOnTheThreeStepBar() {
		CreateWorkActivity create = openCreate();
		assertEquals(create.getString(R.string.anchor_rate_normal), label(create, R.id.speed));
		create.findViewById(R.id.speed).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SpeedAdjustDialog);
		run(50);
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekbar);
		// The bar starts at 50, which is the normal speed.
		assertEquals(50, bar.getProgress());
		// A release at 0.9 of the track snaps to 100, the fast step, and the label changes at
		// once.
		drag(bar, 0.9f);
		assertEquals(100, bar.getProgress());
		assertEquals(create.getString(R.string.anchor_rate_fast), label(create, R.id.speed));
		assertTrue(dialog.isShowing());
		// The dialog stays up briefly after the choice and has closed within 600 ms.
		run(600);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void auditionPlaysTheTextWithLyricsInStepAndSeeks() throws InterruptedException {
		CreateWorkActivity create = openCreate();
		pickAnchor(create, "小燕");
		((EditText) create.findViewById(R.id.edittext)).setText(TEXT);
		// The first play streams the synthesis, so the playlist is a StreamMusic. The lyric list
		// shows TEXT split after 。 into two lines.
		create.findViewById(R.id.play_btn).performClick();
		await("the audition playing", () -> player().getPlayStatus() == PlayStatus.PLAYING);
		assertTrue(player().getCurrentPlayList() instanceof StreamMusic);
		final ListView lyrics = (ListView) create.findViewById(R.id.lyricesplayer);
		assertEquals(View.VISIBLE, lyrics.getVisibility());
		await("line 1 lit", () -> lyrics.getChildCount() == 2 && lit(lyrics, 0));
		assertEquals("今天天气很好。", ((TextView) lyrics.getChildAt(0)).getText().toString());
		assertEquals("我们去公园散步吧！[1秒]", ((TextView) lyrics.getChildAt(1)).getText().toString());

		// to the middle: line 2 then plays on well past the 500 ms its light waits, whether the length is
		// known yet or not; a run of frames (home's refresh header closing) can move the clock 300 ms at once
		drag((SeekBar) create.findViewById(R.id.seekbar), 0.5f);
		// Halfway through means at least 700 ms, so the audio lasts at least 1400 ms.
		assertTrue(player().getCurrentPosition() >= 700);
		// the play timer ticks each second of real time: the clock stands still while it is awaited
		for (long end = System.currentTimeMillis() + 5000; !"00:02".equals(label(create, R.id.time_end))
				&& System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:02", label(create, R.id.time_end));
		await("line 2 lit", () -> lit(lyrics, 1) && !lit(lyrics, 0));
		await("the end", () -> player().getPlayStatus() == PlayStatus.IDLE);
		run(100);
		// At the end the edit tips show again. The whole audio is kept in the synth cache under
		// the MD5 of the text with _1001_0 appended, and the file is longer than a bare WAV
		// header.
		assertEquals(View.VISIBLE, create.findViewById(R.id.edit_tips).getVisibility());
		assertTrue(new File(FolderManager.getInstance().getSynthCacheDir() + Md5Util.md5(TEXT + "_1001_0")).length() > 44);

		// played again from the synth cache, the lines lit by its position
		create.findViewById(R.id.play_btn).performClick();
		await("the audition playing", () -> player().getPlayStatus() == PlayStatus.PLAYING);
		assertTrue(player().getCurrentPlayList() instanceof LocalMusic);
		await("line 1 lit", () -> lit(lyrics, 0));
		drag((SeekBar) create.findViewById(R.id.seekbar), 0.75f);
		assertTrue(player().getCurrentPosition() >= 1100);
		await("line 2 lit", () -> lit(lyrics, 1) && !lit(lyrics, 0));
	}

	@Test
	public void leavingBeforeTheSynthServersAreKnownPlaysNothing() throws InterruptedException {
		HometabActivity home = start(HometabActivity.class, new Intent());
		run(1000);
		home.findViewById(R.id.create_btn).performClick();
		// The screen is built from home's started intent through a controller, so it can be
		// paused, stopped and destroyed while its synthesis request is still out.
		ActivityController<CreateWorkActivity> screen = Robolectric.buildActivity(CreateWorkActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		CreateWorkActivity create = screen.get();
		pickAnchor(create, "小燕");
		((EditText) create.findViewById(R.id.edittext)).setText(TEXT);
		create.findViewById(R.id.play_btn).performClick();
		screen.pause().stop().destroy();
		// two seconds of real time, well past the server's answer to the screen's request
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20))
			run(16);
		// No playlist was set, so the reply that reached the destroyed screen played nothing.
		assertNull(player().getCurrentPlayList());
	}

	@Test
	public void changingAnchorOrSpeedWhilePlayingRestartsIt() {
		CreateWorkActivity create = openCreate();
		pickAnchor(create, "小燕");
		((EditText) create.findViewById(R.id.edittext)).setText(TEXT);
		create.findViewById(R.id.play_btn).performClick();
		await("the audition playing", () -> player().getPlayStatus() == PlayStatus.PLAYING);
		final PlayList first = player().getCurrentPlayList();

		create.findViewById(R.id.speed).performClick();
		run(50);
		// Dragging to 0.05 of the track picks the slow step. While the audition plays, this
		// restarts it with a new playlist.
		drag((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar), 0.05f);
		await("played again", () -> player().getCurrentPlayList() != first && player().getPlayStatus() == PlayStatus.PLAYING);
		final PlayList slow = player().getCurrentPlayList();

		// Picking another anchor restarts the audition again.
		pickAnchor(create, "小峰");
		await("played again", () -> player().getCurrentPlayList() != slow && player().getPlayStatus() == PlayStatus.PLAYING);
		await("the end", () -> player().getPlayStatus() == PlayStatus.IDLE);
		run(100);
		// the audio last synthesized, and kept once wholly arrived, is in the new voice at the new speed
		assertTrue(new File(FolderManager.getInstance().getSynthCacheDir() + Md5Util.md5(TEXT + "_1002_-500")).exists());
	}

	@Test
	public void auditionRefusesALockedAnchorAndCutsTextBeyondTheSynthLimit() {
		// the configuration the app loads at its start: upgrade guides and a 450 character limit
		UVoiceService.requestAtStart(RuntimeEnvironment.getApplication());
		// Each started service intent is drained, and those for UVoiceService run a start command,
		// as the system would.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			if (UVoiceService.class.getName().equals(i.getComponent().getClassName()))
				Robolectric.buildService(UVoiceService.class, i).create().startCommand(0, 1);
		await("the configuration", () -> CacheManager.getAppBaseConfig() != null);

		CreateWorkActivity create = openCreate();
		pickAnchor(create, "楠楠");
		// 楠楠 shows a lock on the create screen.
		assertEquals(View.VISIBLE, create.findViewById(R.id.iv_lock).getVisibility());
		StringBuilder text = new StringBuilder();
		// The loop appends five characters at a time until the text is over 460. After 92 rounds
		// it reaches 460, and a 93rd round gives 465, past the limit of 450.
		while (text.length() <= 460)
			text.append("全场八折。");
		((EditText) create.findViewById(R.id.edittext)).setText(text);
		// Play with the locked anchor shows the upgrade guide, and half a second later nothing is
		// playing.
		create.findViewById(R.id.play_btn).performClick();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof UpgradeGuideDialog);
		assertEquals(create.getString(R.string.matrix_guide_virtual_anchor), ((TextView) guide.findViewById(R.id.guide_message)).getText().toString());
		run(500);
		assertNull(player().getCurrentPlayList());

		// With 小燕 the text plays, and when it ends a tip gives the limit of 450 characters.
		pickAnchor(create, "小燕");
		create.findViewById(R.id.play_btn).performClick();
		await("the audition playing", () -> player().getPlayStatus() == PlayStatus.PLAYING);
		drag((SeekBar) create.findViewById(R.id.seekbar), 1f);
		await("the end", () -> player().getPlayStatus() == PlayStatus.IDLE);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(String.format(create.getString(R.string.synth_maxlength_tips), 450),
				((TextView) tip.findViewById(R.id.ui_confirm_message)).getText().toString());
	}
}
