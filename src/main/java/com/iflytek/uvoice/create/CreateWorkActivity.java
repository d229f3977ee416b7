/*
 * Runs the screen where the user types text, inserts pause tags, picks a speaker, background music
 * and speech rate, auditions the synthesized speech with a scrolling lyric view, and turns the
 * result into a paid work. An audition goes from onPlayClick through checkInput and startAudition,
 * which may first fetch the synth server list and download the background music, to playSynth;
 * playSynth hands a local or streaming source to the shared PlayerService. PlayerStateReceiver
 * then turns player broadcasts into UI updates. Creating a work goes from onCreateClick through
 * login and the name dialog to createWork, then a synth-add request, a pay-order request and
 * PayOrderActivity, with onTaskResult routing each network reply. Delayed and cross-thread UI work
 * is posted as handler message codes 10 to 18. The currentPlayItem field marks which playback
 * belongs to this screen, and a static duration cache keyed by hashed text, speaker and rate lets
 * a repeated audition play a local file.
 */
package com.iflytek.uvoice.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.system.FolderManager;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.DeviceInfo;
import com.iflytek.common.util.Md5Util;
import com.iflytek.common.util.InputLengthFilter;
import com.iflytek.common.util.KeyboardUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.controlview.ResizeLayout;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.domain.bean.BgMusic;
import com.iflytek.domain.bean.Category;
import com.iflytek.domain.bean.PayOrderSpeaker;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.bean.SynthInfo;
import com.iflytek.domain.bean.WorksTextPortion;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.musicplayer.LocalMusic;
import com.iflytek.musicplayer.LyricLine;
import com.iflytek.musicplayer.MusicSource;
import com.iflytek.musicplayer.PlayList;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.StreamMusic;
import com.iflytek.musicplayer.PlayerState.PlayStatus;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.res.Analytics;
import com.iflytek.download.core.DownloadItem;
import com.iflytek.download.core.DownloadListener;
import com.iflytek.download.core.DownloadManager;
import com.iflytek.download.core.DownloadResult;
import com.iflytek.download.core.task.DownloadTask;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.create.pay.PayOrderActivity;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.LyricHelper;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.iflytek.uvoice.helper.SynthCallback;
import com.iflytek.uvoice.helper.SynthDraft;
import com.iflytek.uvoice.request.WorksSynthAddRequest;
import com.iflytek.uvoice.request.config.SynthServerConfigRequest;
import com.iflytek.uvoice.request.order.PayOrderGenRequest;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.config.SynthServerList;
import com.iflytek.uvoice.model.payment.PayOrderDetail;
import com.iflytek.uvoice.response3.BgMusicResponse;
import com.iflytek.uvoice.response3.ContentListResponse;
import com.iflytek.uvoice.response3.TextResponse;
import com.iflytek.uvoice.res.CommonH5Activity;
import com.iflytek.uvoice.speaker.Speaker;
import com.iflytek.uvoice.ui.UpgradeGuideDialog;
import com.iflytek.uvoice.user.LoginActivity;
import com.iflytek.uvoice.user.LoginPage;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Serves as its own listener for text edits, clicks, lyric taps, the seek bar, input-length
 * counting, downloads, network replies, keyboard resizing and the name dialog, so every callback
 * below is reached through this one instance.
 */
public class CreateWorkActivity extends AnimationActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, InputLengthFilter.Listener,
        DownloadListener, NetCallback, ResizeLayout.OnSizeChangedListener,
        EditNameDialog.NameListener {
    // synth cache file path -> audio duration
    private static HashMap<String, String> durationCache = new HashMap<>();
    private TextView timeStartView;
    private TextView timeEndView;
    private View editTipsView;
    private View feedbackView;
    private TextView speedView;
    private View operateLayout;
    private View ttsMenu;
    private View editMenu;
    private TextView halfSecdView;
    private TextView secdView;
    private TextView twoSecdView;
    private View countLayout;
    private ListView lyricsListView;
    private LrcAdapter lyricsAdapter;
    /**
     * Posts message 18 once a second while audio plays; created in onPlayStarted and cancelled on
     * pause, stop, error and destroy.
     */
    private PlayTimer playTimer;
    private int playIndex;
    private String synthUrl;
    private Speaker selectedSpeaker;
    private BgMusic bgMusic;
    /**
     * Info last sent for work creation, with pause tags converted, or the one passed in or
     * restored from a draft; createWork and onCreateClick compare a freshly built info with it
     * through isSame to reuse earlier synth-add and pay-order results.
     */
    private SynthInfo synthInfo;
    /**
     * Info of the current audition, built with the visible pause tags; startAudition sets it
     * before any asynchronous step, so onServerConfigResult and onDownloadComplete can resume with
     * it, and its text, speaker and rate form the duration cache key.
     */
    private SynthInfo playingSynthInfo;
    /**
     * Speaker that resetCreation falls back to: the one passed in the intent, or else the first
     * cached virtual anchor.
     */
    private Speaker defaultSpeaker;
    /**
     * Successful synth-add reply; its text is sent as the work id to the pay-order request and to
     * PayOrderActivity, and resetSynthResult clears it.
     */
    private TextResponse synthAddResult;
    private String workName;
    private String sampleId;
    /**
     * Text passed in with the intent; confirmExit prompts only when the edited text differs from
     * it.
     */
    private String originalText;
    private Prog prog;
    private Category category;
    /**
     * List position returned by the anchor selector and passed back to it on the next launch.
     */
    private int speakerPosition;
    private boolean keyboardShown;
    /**
     * Playback state recorded when a selector or the speed dialog opens; replayIfPlaying restarts
     * the audition only when this is true.
     */
    private boolean wasPlaying;
    /**
     * Selection end taken in beforeTextChanged; afterTextChanged compares the new cursor with it
     * to detect a backward deletion.
     */
    private int selectionBefore;
    private WorksSynthAddRequest synthAddRequest;
    private SynthServerList synthServerConfig;
    private SynthServerConfigRequest serverConfigRequest;
    /**
     * Lines parsed from the audition text by LyricHelper; the lyric list, segment counting and
     * progress lookup all read them.
     */
    private ArrayList<LyricLine> lyricLines;
    /**
     * True when the current audition plays a cached local file; this selects cached durations for
     * time display and seeking, and timer-driven lyric updates instead of streamed index
     * broadcasts.
     */
    private boolean cachedAudio;
    /**
     * Number of lyric lines that fit within maxSynthLength, computed by calculateSegmentCount;
     * getSegmentCount falls back to the full line count when this is 0.
     */
    private int segmentCount;
    private String targetFilePath;
    private String tempFilePath;
    private PayOrderGenRequest payOrderRequest;
    private PayOrderDetail payOrderResult;
    /**
     * Last seek bar value, 0 to 100, applied when the user releases the bar.
     */
    private int seekProgress;
    private DownloadTask bgMusicDownloadTask;
    /**
     * Length limit read from config.timeoutMillis, or 20000 when no config is cached; also shown
     * in the limit notice after playback.
     */
    private int maxSynthLength;
    /**
     * Set when the text had to be cut to fit maxSynthLength; onPlaybackComplete shows a notice
     * once and clears it.
     */
    private boolean lengthExceeded;
    public int fromType;
    private View lockView;
    private PlayerStateReceiver playerReceiver;
    /**
     * The source this screen last gave to the player; comparing it with the service's current play
     * list keeps pause, stop and broadcast handling from touching playback started elsewhere.
     */
    private PlayList currentPlayItem;
    private ResizeLayout rootLayout;
    private View titleLayout;
    private View backView;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightIconView;
    private View editLayoutView;
    private EditText editText;
    private TextView textCounter;
    private ImageView playButton;
    private ProgressBar progressBar;
    private View hostLayout;
    private SimpleDraweeView hostImage;
    private TextView hostName;
    private View musicLayout;
    private ImageView musicImage;
    private TextView musicName;
    private SeekBar seekBar;
    /**
     * True while no audition is running; playSynth clears it and onPlayStopped resets the UI only
     * while it is false, so repeated stop broadcasts reset the UI once.
     */
    private boolean idle = true;
    /**
     * Rate sent to the synth; 0 is normal, and showSpeed labels SynthInfo.RATE__500 and RATE_500
     * as slow and fast.
     */
    private int speechRate = 0;
    /**
     * 1 while the plain text length is at most maxLength, 2 above it; both the synth-add and
     * pay-order requests carry it.
     */
    private int lengthLevel = 1;
    private int maxLength = 450;
    /**
     * True while the user drags the seek bar, so playback progress does not overwrite the drag.
     */
    private boolean seekTracking = false;

    private void showWorkNameDialog() {
        // The dialog proposes a name from the text; confirming reaches onNameConfirmed, which
        // stores the name and runs createWork.
        new EditNameDialog(this, getDefaultWorkName(), this).show();
    }

    // puts the chosen background music at the top of the recent list
    private void saveRecentBgMusic() {
        // Nothing is saved when no music is chosen or the chosen entry is the "-1" no-music entry.
        if (bgMusic != null && !"-1".equals(bgMusic.music_id)) {
            BgMusicResponse recent = CacheManager.getBgMusicResult("-1");
            if (recent != null && recent.getBgMusicCount() > 0) {
                int size = recent.getBgMusicCount();
                // Removes an earlier copy of the same music so it appears only once in the list.
                for (int index = 0; index < size; index++) {
                    BgMusic music = recent.bgMusics.get(index);
                    if (music != null && music.music_id.equals(bgMusic.music_id)) {
                        recent.bgMusics.remove(index);
                        break;
                    }
                }
                // Inserting at index 1 keeps the first entry in place; for example [-1, A, B] with
                // B chosen becomes [-1, A] after removal, then [-1, B, A].
                recent.bgMusics.add(1, bgMusic);
            } else {
                // With no cached list, a new one starts with a "-1" entry and then the chosen
                // music, matching the layout the branch above expects.
                recent = new BgMusicResponse();
                recent.status = "0";
                BgMusic music = new BgMusic();
                music.music_id = "-1";
                music.music_name = "\u65e0\u97f3\u4e50";
                recent.addBgMusic(music);
                recent.addBgMusic(bgMusic);
            }
            CacheManager.saveBgMusicResult(recent, "-1");
        }
    }

    private void startAnchorSelect() {
        // Launched with request code 10; the current text and last list position go along, and
        // onActivityResult applies the returned speaker.
        Intent intent = new Intent(this, AnchorSelectActivity.class);
        intent.putExtra("content", editText.getText().toString());
        intent.putExtra("position", speakerPosition);
        startActivityForResultWithAnim(intent, 10, R.anim.push_left_in, R.anim.push_right_out);
        // Recorded after launch so that replayIfPlaying knows whether to restart the audition with
        // the new speaker.
        wasPlaying = isPlaying();
    }

    private void startBgMusicSelect() {
        // Launched with request code 11; the prog and the category the selector last returned are
        // forwarded so it can reopen where it was.
        Intent intent = new Intent(this, BgMusicSelectActivity.class);
        if (prog != null) {
            intent.putExtra("prog", prog);
        }
        if (category != null) {
            intent.putExtra("category", category);
        }
        startActivityForResultWithAnim(intent, 11, R.anim.push_left_in, R.anim.push_right_out);
        wasPlaying = isPlaying();
    }

    private void startHelp() {
        // Opens a help page built by LoginPage.buildProtocolUrl in CommonH5Activity, then logs the
        // feedback_create event with the entry source.
        Intent intent = new Intent(this, CommonH5Activity.class);
        intent.putExtra("link_url", LoginPage.buildProtocolUrl(getString(R.string.help_url_make), this));
        intent.putExtra("title", getString(R.string.create_help));
        intent.putExtra("right_action", 2);
        intent.putExtra("righttv_text", "\u53cd\u9988");
        startActivityWithAnim(intent);
        onEventEnter("feedback_create");
    }

    private void showSpeedDialog() {
        // The dialog starts at the current rate; a changed rate updates the label and restarts a
        // running audition, while choosing the same rate does nothing.
        new SpeedAdjustDialog(this, speechRate, new SpeedAdjustDialog.RateListener() {
            @Override
            public void onRateChanged(int rate) {
                if (CreateWorkActivity.this.speechRate != rate) {
                    CreateWorkActivity.this.speechRate = rate;
                    CreateWorkActivity.this.showSpeed();
                    CreateWorkActivity.this.replayIfPlaying();
                }
            }
        }).show();
        wasPlaying = isPlaying();
    }

    private void replayIfPlaying() {
        // Only acts when audio was playing as the selector or dialog opened, and when text remains
        // after removing pause tags.
        if (wasPlaying && StringUtil.isNotEmpty(removePauseTags(editText.getText().toString()))) {
            if (isPlaying()) {
                // A running audition is stopped and the timer, time label and seek bar are reset
                // before restarting, so the new speaker, music or rate takes effect.
                stopPlayer();
                if (playTimer != null) {
                    playTimer.cancel();
                    playTimer = null;
                }
                timeStartView.setText("00:00");
                seekBar.setProgress(0);
                idle = true;
                // Message 16 calls startAudition 100 ms later, after the stop has been issued to
                // the player.
                handler.sendEmptyMessageDelayed(16, 100L);
            } else {
                startAudition();
            }
        }
    }

    private void resetCreation() {
        // Returns the screen to an empty state after a finished payment: text cleared, default
        // speaker restored, music and rate reset, playback stopped.
        editLayoutView.setVisibility(View.VISIBLE);
        showLyrics(false);
        editText.setText("");
        // Clearing synthInfo makes showSynthText in refreshViews leave the emptied text alone and
        // stops isSame from matching an old result.
        synthInfo = null;
        if (defaultSpeaker == null) {
            ContentListResponse speakers = CacheManager.getVirtualAnchorList();
            if (speakers != null && speakers.getItemCount() > 0) {
                defaultSpeaker = speakers.items.get(0);
            }
        }
        selectedSpeaker = defaultSpeaker;
        bgMusic = null;
        speechRate = 0;
        refreshViews();
        stopPlayer();
        timeStartView.setText("00:00");
        timeEndView.setText("00:00");
        seekBar.setProgress(0);
    }

    private boolean checkInput() {
        // Checks in order: a locked speaker shows the upgrade guide, then empty text (pause tags
        // not counted) and a missing speaker each show a toast; only when all pass is the result
        // true.
        boolean valid = false;
        if (!showVirtualAnchorGuide()) {
            if (StringUtil.isEmpty(removePauseTags(editText.getText().toString()))) {
                showToast("\u8bf7\u8f93\u5165\u6587\u672c");
            } else if (selectedSpeaker == null) {
                showToast("\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u64ad\u62a5\u4e3b\u64ad\u54df\uff01");
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private boolean showVirtualAnchorGuide() {
        // Only a speaker whose speakerLocked is "1" triggers the guide, and only when the cached
        // base config enables the virtual anchor guide; returning true blocks the audition or
        // creation.
        if (selectedSpeaker != null && "1".equals(selectedSpeaker.speakerLocked)) {
            GuideConfig config = UVoiceApplication.getInstance().baseConfig;
            if (config != null && config.guide != null && config.guide.isVirtualAnchorGuide()) {
                int upgradeType = config.guide.upgradeType("1001");
                String upgrade_url = config.guide.upgrade_url;
                new UpgradeGuideDialog(this,
                        getResources().getString(R.string.matrix_guide_virtual_anchor),
                        getResources().getString(R.string.matrix_guide_cancel),
                        getResources().getString(R.string.matrix_guide_update),
                        upgradeType, upgrade_url, "1001", null).show();
                return true;
            }
        }
        return false;
    }

    private void createWork() {
        // Built with converted pause tags, as the synth server receives them.
        SynthInfo info = buildSynthInfo(false);
        // Unchanged input with an earlier synth-add result skips a new synth-add and goes straight
        // to a pay order for the same work id.
        if (info.isSame(synthInfo) && synthAddResult != null) {
            requestPayOrder();
            showLoading(-1, false, 0);
        } else {
            // Stored before the request so later comparisons use this input.
            synthInfo = info;
            ArrayList<SynthInfo> list = new ArrayList<>();
            list.add(info);
            requestSynthAdd(list);
        }
    }

    private void resetSynthResult() {
        playIndex = 0;
        synthUrl = null;
        synthAddResult = null;
        payOrderResult = null;
    }

    private void startAudition() {
        // The idle state is shown on failure so a loading indicator from an earlier attempt does
        // not stay.
        if (!checkInput()) {
            showIdleState();
        } else {
            // Built with the visible pause tags; playSynth keys the cache file and duration on
            // this raw text.
            SynthInfo info = playingSynthInfo = buildSynthInfo(true);
            // The server list comes from memory, then from the cache; when neither has one,
            // requestServerConfig fetches it and onServerConfigResult continues with
            // playingSynthInfo.
            if (synthServerConfig == null || synthServerConfig.size() <= 0) {
                synthServerConfig = CacheManager.getAppSynthServer();
            }
            if (synthServerConfig != null && synthServerConfig.size() > 0) {
                // When the background music must be downloaded first, onDownloadComplete calls
                // playSynth instead.
                if (!downloadBgMusicIfNeeded(this)) {
                    playSynth(info);
                }
            } else {
                requestServerConfig(null);
            }
        }
    }

    private void cancelServerConfigRequest() {
        if (serverConfigRequest != null) {
            serverConfigRequest.cancel();
            serverConfigRequest = null;
        }
    }

    private void cancelSynthAddRequest() {
        if (synthAddRequest != null) {
            synthAddRequest.cancel();
            synthAddRequest = null;
        }
    }

    private void showLoadingState() {
        playButton.setImageResource(R.drawable.list_play_pause);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showIdleState() {
        playButton.setImageResource(R.drawable.list_play_start_sel);
        progressBar.setVisibility(View.GONE);
    }

    private void requestPayOrder() {
        // Needs synthInfo and synthAddResult to be set, as createWork and onSynthAddResult ensure
        // before calling.
        PayOrderSpeaker speaker = new PayOrderSpeaker();
        speaker.order_name = workName;
        if (selectedSpeaker != null) {
            speaker.speaker_id = selectedSpeaker.speakerNo;
            speaker.speaker_name = selectedSpeaker.speakerName;
            speaker.speaker_poster = selectedSpeaker.imgUrl;
            speaker.content = synthInfo.speaking_text;
        }
        if (bgMusic != null) {
            speaker.bg_music_id = bgMusic.music_id;
        }
        speaker.speed = synthInfo.speaking_rate;
        speaker.sort = "";
        ArrayList<PayOrderSpeaker> list = new ArrayList<>();
        list.add(speaker);
        // Cleared so onCreateClick cannot reuse an older order while this one is pending.
        payOrderResult = null;
        // The synth-add reply text is the work id; lengthLevel comes from the current text length.
        payOrderRequest = new PayOrderGenRequest(this, workName, synthAddResult.text, DeviceInfo.getId(),
                lengthLevel, list);
        payOrderRequest.start(this);
    }

    private void cancelPayOrderRequest() {
        if (payOrderRequest != null) {
            payOrderRequest.cancel();
            payOrderRequest = null;
        }
    }

    // the first ten allowed characters of the text, used as the default work name
    private String getDefaultWorkName() {
        // Pause tags are removed first, then the pattern strips characters it does not allow, and
        // the result is cut to 10 characters; for example 14 allowed characters leave the first
        // 10.
        String text = editText.getText().toString().trim().replace("[0.5\u79d2]", "").replace("[1\u79d2]", "")
                .replace("[2\u79d2]", "");
        String filtered = Pattern.compile("[^[\\u4E00-\\u9FA5][\\uF900-\\uFA2D][a-zA-Z0-9],.-_!@#$%&*\u300a\u300b()\uff08\uff09]")
                .matcher(text).replaceAll("");
        return filtered.length() > 10 ? filtered.substring(0, 10) : filtered;
    }

    private void registerPlayerReceiver() {
        // Registered with LocalBroadcastManager, so it receives only in-process broadcasts;
        // onDestroy unregisters it.
        playerReceiver = new PlayerStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.somusicbeta.playstatechanged");
        filter.addAction("com.iflytek.somusicbeta.playbackcomplete");
        filter.addAction("com.iflytek.somusicbeta.playbackerror");
        filter.addAction("com.iflytek.somusicbeta.volchenged");
        filter.addAction("com.iflytek.somusicbeta.buffering");
        filter.addAction("com.iflytek.somusicbeta.playbackprepare");
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        filter.addAction("com.iflytek.woting.phone");
        filter.addAction("com.iflytek.somusicbeta.streamdata_end");
        filter.addAction("com.iflytek.somusicbeta.streamdata_playingindex");
        filter.addAction("com.iflytek.somusicbeta.forcemusiccomplete");
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, filter);
    }

    private void unregisterPlayerReceiver() {
        if (playerReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        }
    }

    private boolean isPlaying() {
        // Counts opening, prepare and playing as playing, and only for this screen's own item; a
        // paused item is reported as not playing.
        boolean playing = false;
        PlayerService service = PlayerHelper.getPlayerService();
        if (service != null && currentPlayItem != null && currentPlayItem.isSameItem(service.getCurrentPlayList())) {
            PlayStatus state = service.getPlayStatus();
            if (state == PlayStatus.OPENING || state == PlayStatus.PLAYING || state == PlayStatus.PREPARE) {
                playing = true;
            }
        }
        return playing;
    }

    private void stopPlayer() {
        // Paused playback is stopped too; playback of another item is left running.
        PlayerService service = PlayerHelper.getPlayerService();
        if (service != null && currentPlayItem != null && currentPlayItem.isSameItem(service.getCurrentPlayList())) {
            PlayStatus state = service.getPlayStatus();
            if (state == PlayStatus.OPENING || state == PlayStatus.PLAYING
                    || state == PlayStatus.PREPARE || state == PlayStatus.PAUSED) {
                service.stop();
            }
        }
    }

    private void pausePlayer() {
        // An item still opening or preparing is stopped, a playing one is paused, and a paused one
        // is left as is.
        PlayerService service = PlayerHelper.getPlayerService();
        if (service != null && currentPlayItem != null && currentPlayItem.isSameItem(service.getCurrentPlayList())) {
            PlayStatus state = service.getPlayStatus();
            if (state != PlayStatus.OPENING && state != PlayStatus.PREPARE) {
                if (state == PlayStatus.PLAYING) {
                    service.pause();
                }
            } else {
                service.stop();
            }
        }
    }

    // asks before leaving with unsaved text; the text is kept as a draft on confirm
    private boolean confirmExit() {
        boolean shown = false;
        final String text = editText.getText().toString();
        // Prompts only when the text is non-empty and differs from the text passed in; returning
        // true tells the caller the dialog handles exit.
        if (StringUtil.isNotEmpty(text) && !text.equals(originalText)) {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    getString(R.string.exit_create_tips), null, "\u786e\u8ba4",
                    "\u6682\u4e0d\u9000\u51fa", false);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The draft keeps the raw text with speaker, music and rate; checkDraft offers
                    // it on the next visit.
                    SynthInfo info = new SynthInfo();
                    info.speaking_text = text;
                    CacheManager.saveCreateDraft(new SynthDraft(CreateWorkActivity.this.selectedSpeaker,
                            CreateWorkActivity.this.bgMusic, info, CreateWorkActivity.this.speechRate));
                    CreateWorkActivity.this.stopPlayer();
                    CreateWorkActivity.this.finish();
                }

                @Override
                public void onCancel() {}
            });
            dialog.show();
            shown = true;
        }
        return shown;
    }

    public static final Intent createIntent(Context context, SynthInfo info, Speaker speaker, BgMusic music, int rate,
            String sampleId, Prog prog) {
        Intent intent = new Intent(context, CreateWorkActivity.class);
        intent.putExtra("synthinfo", info);
        intent.putExtra("anchor", speaker);
        intent.putExtra("bgmusic", music);
        intent.putExtra("rate", rate);
        intent.putExtra("sampleid", sampleId);
        if (prog != null) {
            intent.putExtra("prog", prog);
        }
        return intent;
    }

    private String getSynthCachePath(String text, String speakerNo, String rate) {
        // Same text, speaker and rate give the same file name; for example changing only the rate
        // from 0 to a fast value yields a different cache file.
        return FolderManager.getInstance().getSynthCacheDir() + Md5Util.md5(text + "_" + speakerNo + "_" + rate);
    }

    private void selectPauseView(TextView view) {
        // Clears all three pause buttons before highlighting the tapped one, so one button at most
        // is marked.
        halfSecdView.setSelected(false);
        halfSecdView.setTextColor(getResources().getColor(R.color.sgray));
        secdView.setSelected(false);
        secdView.setTextColor(getResources().getColor(R.color.sgray));
        twoSecdView.setSelected(false);
        twoSecdView.setTextColor(getResources().getColor(R.color.sgray));
        view.setSelected(true);
        view.setTextColor(getResources().getColor(R.color.client_color));
    }

    // plays the cached audio when present, otherwise streams it from the synth server
    private void playSynth(SynthInfo info) {
        // Marks an audition as running, so a later stop broadcast resets the UI.
        idle = false;
        String serverUrl = getSynthServerUrl(info.speaker_no);
        PlayerService service = PlayerHelper.getPlayerService();
        if (service != null) {
            String cachePath = getSynthCachePath(info.speaking_text, info.speaker_no, info.speaking_rate);
            File file = new File(cachePath);
            // The recorded duration is needed as well as the file; without one the cached file is
            // not trusted and the text is streamed again.
            int duration = CoinUtil.toInt(durationCache.get(cachePath));
            cachedAudio = false;
            lyricLines = LyricHelper.parseLyrics(info.speaking_text);
            // Runs before the source is built, so the streaming callback and lyric view receive
            // the cut segment count.
            segmentCount = calculateSegmentCount();
            MusicSource source;
            if (file.exists() && file.length() > 0L && duration > 0) {
                source = new LocalMusic(cachePath, info.mBgMusic_path);
                cachedAudio = true;
            } else {
                // Streams from the server chosen for the speaker; the callback gets the info and
                // segment count.
                source = new StreamMusic(serverUrl, info.mBgMusic_path);
                ((StreamMusic) source).setLyrics(lyricLines);
                SynthCallback callback = new SynthCallback(this);
                callback.setSynthInfo(info);
                callback.setSegmentCount(segmentCount);
                ((StreamMusic) source).setSynthCallback(callback);
            }
            // Fade settings apply to local and streamed sources alike.
            if (bgMusic != null) {
                source.setFadeParams(bgMusic.head_fade_down_duration, bgMusic.end_fade_down_duration,
                        bgMusic.bgmusic_fade_dest_percent);
            }
            PlayStatus state = service.getPlayStatus();
            PlayList current = service.getCurrentPlayList();
            // Tapping play on the item already loaded toggles it: active playback pauses and
            // paused playback resumes, without a new request.
            if (source.isSameItem(current) && currentPlayItem != null && currentPlayItem.isSameItem(current)) {
                if (state == PlayStatus.OPENING || state == PlayStatus.PREPARE
                        || state == PlayStatus.PLAYING) {
                    service.pause();
                    return;
                }
                if (state == PlayStatus.PAUSED) {
                    service.resume();
                    return;
                }
            }
            if (!cachedAudio) {
                // Streamed audio shows the loading state through message 15 after 200 ms.
                handler.sendEmptyMessageDelayed(15, 200L);
            }
            currentPlayItem = source;
            service.play(currentPlayItem);
            // Cleared so refreshLyrics builds a new adapter for the new lines when playing starts.
            lyricsAdapter = null;
        }
    }

    private void startPayOrder(PayOrderDetail result) {
        // Audio is paused before leaving for payment, and the chosen music is then put at the top
        // of the recent list.
        pausePlayer();
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putExtra("payorder", result);
        intent.putExtra("workid", synthAddResult.text);
        // Launched with request code 13; onActivityResult resets the screen or finishes it
        // afterwards.
        startActivityForResultWithAnim(intent, 13, R.anim.push_left_in, R.anim.push_right_out);
        saveRecentBgMusic();
    }

    private void requestSynthAdd(ArrayList<SynthInfo> list) {
        // Any pending synth-add is cancelled and earlier results cleared, so onTaskResult accepts
        // only this request's reply.
        cancelSynthAddRequest();
        resetSynthResult();
        synthAddRequest = new WorksSynthAddRequest(this, list, lengthLevel, DomainInitializer.getInstance().getUserId(),
                sampleId);
        synthAddRequest.start(this);
        showLoading(-1, false, 0);
    }

    private void showLyrics(boolean show) {
        // Showing lyrics also shows the edit tip and swaps the counter background; hiding reverses
        // both.
        if (show) {
            lyricsListView.setVisibility(View.VISIBLE);
            editTipsView.setVisibility(View.VISIBLE);
            countLayout.setBackgroundResource(R.drawable.create_edit_bg);
        } else {
            lyricsListView.setVisibility(View.GONE);
            editTipsView.setVisibility(View.GONE);
            countLayout.setBackgroundResource(R.drawable.create_count_bg);
        }
    }

    // returns true when the background music has to be downloaded first
    private boolean downloadBgMusicIfNeeded(DownloadListener listener) {
        boolean downloading = false;
        // Music with no audio_url needs no download and plays with whatever file path it already
        // has.
        if (bgMusic != null && StringUtil.isNotEmpty(bgMusic.audio_url)) {
            String fileName = BgMusicFragment.buildMusicFileName(bgMusic.music_name, bgMusic.audio_url);
            String dir = FolderManager.getInstance().getBgMusicDir();
            File file = new File(dir + fileName);
            // A file already present and non-empty is used directly, and its path is copied into
            // the audition info.
            if (file.exists() && file.length() > 0L) {
                bgMusic.mFilePath = dir + fileName;
                playingSynthInfo.mBgMusic_path = bgMusic.mFilePath;
            } else {
                // One download at a time: an earlier task is cancelled before the new one starts.
                cancelBgMusicDownload();
                bgMusicDownloadTask = new DownloadTask(bgMusic.music_id, bgMusic.audio_url, fileName, dir);
                DownloadManager.getInstance().start(this, bgMusicDownloadTask, listener, null);
                downloading = true;
            }
        }
        return downloading;
    }

    private void refreshLyrics() {
        // Called when playing starts; the adapter is built once per audition since playSynth
        // clears it.
        showLyrics(true);
        if (lyricsAdapter == null) {
            lyricsAdapter = new LrcAdapter(this, lyricLines);
            lyricsListView.setAdapter(lyricsAdapter);
        }
        // Only cached audio polls here; streamed audio gets line indexes from
        // streamdata_playingindex broadcasts instead.
        if (cachedAudio) {
            if (PlayerHelper.getPlayerService().getDuration() > 0) {
                // Line end positions are spread over the cached duration and segment count, so
                // updateLyricsProgress can match them against the play position.
                LyricHelper.updatePositions(lyricLines, getCachedDuration(), segmentCount);
            }
            // Message 14 runs updateLyricsProgress every 300 ms until resetLyrics or a pause
            // removes it.
            handler.sendEmptyMessageDelayed(14, 300L);
        }
    }

    private void resetLyrics() {
        // Removes the highlight, scrolls to the top and stops the polling loop.
        if (lyricsAdapter != null) {
            lyricsAdapter.setHighlightIndex(-1);
        }
        lyricsListView.setSelection(0);
        handler.removeMessages(14);
    }

    private int getCachedDuration() {
        // Looks up the duration recorded for the current audition's text, speaker and rate.
        String cachePath = getSynthCachePath(playingSynthInfo.speaking_text, playingSynthInfo.speaker_no,
                playingSynthInfo.speaking_rate);
        return CoinUtil.toInt(durationCache.get(cachePath));
    }

    private void cancelBgMusicDownload() {
        if (bgMusicDownloadTask != null) {
            DownloadManager.getInstance().cancel(bgMusicDownloadTask);
            bgMusicDownloadTask = null;
        }
    }

    // number of lyric lines that fit into the maximum synth length; the last one may be cut
    private int calculateSegmentCount() {
        int count = 0;
        // Cleared first so a notice from a previous text does not carry over.
        lengthExceeded = false;
        if (lyricLines != null) {
            GuideConfig config = CacheManager.getAppBaseConfig();
            // Falls back to 20000 when no base config is cached.
            maxSynthLength = config != null ? config.timeoutMillis : 20000;
            // A limit of 0 or less skips cutting and counts every line.
            if (maxSynthLength > 0) {
                count = lyricLines.size();
                int index = 0;
                int total = 0;
                while (index < count) {
                    LyricLine line = lyricLines.get(index);
                    String text = line.text;
                    // Each line's length is measured after filtering the [pN] pattern.
                    int length = WorksTextPortion.filterText(text, "\\[p([0-9]+)\\]").length();
                    // Reaching the limit exactly ends the count at this line; the notice is
                    // flagged only when lines remain after it.
                    if (total + length == maxSynthLength) {
                        if (index < count - 1) {
                            lengthExceeded = true;
                        }
                        return index + 1;
                    }
                    boolean trimmed = false;
                    // Trims the line from the end until the running total fits; for example with a
                    // limit of 10, lines of 4, 4 and 5 reach 8 before the third, which is cut to 2
                    // and counted, giving 3.
                    while (total + length > maxSynthLength) {
                        // drop a trailing pause tag, or else the last character
                        if (text.endsWith("[p500]")) {
                            text = text.substring(0, text.length() - 6);
                        } else if (!text.endsWith("[p1000]") && !text.endsWith("[p2000]")) {
                            text = text.substring(0, text.length() - 1);
                        } else {
                            text = text.substring(0, text.length() - 7);
                        }
                        length = WorksTextPortion.filterText(text, "\\[p([0-9]+)\\]").length();
                        trimmed = true;
                    }
                    if (trimmed) {
                        // The cut text is written back into the lyric line, so the lyric view and
                        // stream show the shortened version.
                        line.text = text;
                        lengthExceeded = true;
                        return index + 1;
                    }
                    index++;
                    total += length;
                }
                // Every line fits: all lines are counted and no notice is flagged.
                return count;
            }
            count = lyricLines.size();
        }
        return count;
    }

    private SynthInfo buildSynthInfo(boolean rawText) {
        // With rawText the visible pause tags are kept for auditions; otherwise they become dd
        // markers for work creation.
        String text = editText.getText().toString();
        SynthInfo info = new SynthInfo();
        info.speaker_no = selectedSpeaker != null ? selectedSpeaker.speakerNo : null;
        info.bgmusic_no = bgMusic != null ? bgMusic.getMusicId() : null;
        info.speaking_text = rawText ? text : convertPauseTags(text);
        info.speaking_rate = String.valueOf(speechRate);
        // Volume is fixed at "0" and the background music path comes from a finished download, if
        // any.
        info.speaking_volumn = "0";
        info.speaker_name = selectedSpeaker != null ? selectedSpeaker.speakerName : null;
        info.speaker_img_url = selectedSpeaker != null ? selectedSpeaker.imgUrl : null;
        info.bgmusic_name = bgMusic != null ? bgMusic.music_name : null;
        info.mBgMusic_path = bgMusic != null ? bgMusic.mFilePath : null;
        return info;
    }

    private void onServerConfigResult(BaseTask result, int errorType) {
        // The request is cleared first so onTaskResult ignores late replies for it.
        cancelServerConfigRequest();
        if (errorType == NetCallback.NETWORK_ERROR) {
            showIdleState();
            showToast(R.string.network_exception_retry_later);
        } else if (errorType == NetCallback.TIMEOUT) {
            showIdleState();
            showToast(R.string.network_timeout);
        } else {
            SynthServerList config = (SynthServerList) result;
            if (config.isSuccess()) {
                // A successful list is cached for later sessions, then the audition resumes with
                // playingSynthInfo, downloading music first when needed.
                CacheManager.saveAppSynthServer(config);
                synthServerConfig = config;
                if (!downloadBgMusicIfNeeded(this)) {
                    playSynth(playingSynthInfo);
                }
            } else {
                showIdleState();
                showToast(config.getMessage());
            }
        }
    }

    private void onPlayingIndexChanged(int index) {
        // Ignores indexes outside the cut segment count, such as lines beyond the limit.
        if (lyricLines != null && index >= 0 && index < getSegmentCount()) {
            if (lyricsAdapter != null) {
                lyricsAdapter.setHighlightIndex(index);
                // Scrolls so the highlighted line sits two rows below the top.
                if (index - 2 >= 0) {
                    lyricsListView.setSelection(index - 2);
                } else {
                    lyricsListView.setSelection(0);
                }
            }
            if (!seekTracking) {
                // Progress is the share of segments reached; for example index 3 of 10 gives 30 on
                // the 0 to 100 bar.
                int progress = index * 100 / getSegmentCount();
                seekBar.setProgress(progress);
            }
        }
    }

    private void onSynthAddResult(BaseTask result, int errorType) {
        cancelSynthAddRequest();
        if (errorType == NetCallback.NETWORK_ERROR) {
            dismissLoading();
            showToast(R.string.network_exception_retry_later);
        } else if (errorType == NetCallback.TIMEOUT) {
            dismissLoading();
            showToast(R.string.network_timeout);
        } else {
            TextResponse addResult = (TextResponse) result;
            // Success also requires a non-empty work id; the loading view stays up while the
            // pay-order request follows.
            if (addResult.isSuccess() && StringUtil.isNotEmpty(addResult.text)) {
                synthAddResult = addResult;
                requestPayOrder();
            } else {
                dismissLoading();
                showToast(addResult.getMessage());
            }
        }
    }

    public static String removePauseTags(String text) {
        // Removes only the three visible pause tags; counting, emptiness checks and default names
        // use this plain text.
        return text.replace("[0.5\u79d2]", "").replace("[1\u79d2]", "").replace("[2\u79d2]", "");
    }

    private void setOperateLayoutHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) operateLayout.getLayoutParams();
        layoutParams.height = height;
        operateLayout.setLayoutParams(layoutParams);
    }

    private void onPayOrderResult(BaseTask result, int errorType) {
        // The loading view is closed in every branch, and a successful order is stored so
        // onCreateClick can reopen payment without a new request.
        dismissLoading();
        cancelPayOrderRequest();
        if (errorType == NetCallback.NETWORK_ERROR) {
            showToast(R.string.network_exception_retry_later);
        } else if (errorType == NetCallback.TIMEOUT) {
            showToast(R.string.network_timeout);
        } else {
            PayOrderDetail orderResult = (PayOrderDetail) result;
            if (orderResult.isSuccess()) {
                payOrderResult = orderResult;
                startPayOrder(orderResult);
            } else {
                showToast(orderResult.getMessage());
            }
        }
    }

    private void insertAtCursor(String text) {
        // Inserts at the selection start, so any selected text stays and the tag goes before it.
        int selectionStart = editText.getSelectionStart();
        editText.getText().insert(selectionStart, text);
    }

    private void updateTextCounter(String text) {
        String plainText = removePauseTags(text);
        int length;
        if (plainText == null) {
            length = 0;
        } else {
            length = plainText.length();
        }
        // Counts only plain characters; for example 451 characters set lengthLevel to 2 and 450
        // keep it at 1.
        String counterText = String.format("%1$s\u5b57", String.valueOf(length));
        textCounter.setText(counterText);
        if (length > maxLength) {
            lengthLevel = 2;
        } else {
            lengthLevel = 1;
        }
    }

    private String convertPauseTags(String text) {
        // Maps each visible pause tag to its dd marker of 500, 1000 or 2000, the form sent to the
        // synth server.
        return text.replace("[0.5\u79d2]", "[dd500]").replace("[1\u79d2]", "[dd1000]").replace("[2\u79d2]", "[dd2000]");
    }

    private void requestServerConfig(String param) {
        cancelServerConfigRequest();
        // The loading state shows on the play button until onServerConfigResult settles it.
        serverConfigRequest = new SynthServerConfigRequest(this, param);
        serverConfigRequest.start(this);
        showLoadingState();
    }

    private String getSynthServerUrl(String speakerNo) {
        // With no speaker number, no server list, or no match, the default server from the string
        // resources is used.
        String url = null;
        if (StringUtil.isNotEmpty(speakerNo)) {
            if (synthServerConfig == null || synthServerConfig.size() <= 0) {
                synthServerConfig = CacheManager.getAppSynthServer();
            }
            if (synthServerConfig != null && synthServerConfig.size() > 0) {
                url = synthServerConfig.findServerUrl(speakerNo);
            }
        }
        return StringUtil.isEmpty(url) ? getString(R.string.default_synth_serverurl) : url;
    }

    private void showPlayTime() {
        PlayerService service = PlayerHelper.getPlayerService();
        if (service != null) {
            timeStartView.setText(formatPlayTime(service.getCurrentPosition()));
            // The end time uses the cached duration for local files and the player's duration for
            // streams.
            timeEndView.setText(formatPlayTime(cachedAudio ? getCachedDuration() : service.getDuration()));
        }
    }

    private static String formatPlayTime(int millis) {
        // Negative positions count as 0; for example 75500 ms becomes 75 seconds and "01:15".
        int seconds = Math.max(0, millis) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void clearDurationCache() {
        // Static, so it empties the cache for all instances; the next audition of any text then
        // streams again.
        if (durationCache != null) {
            durationCache.clear();
        }
    }

    private int getSegmentCount() {
        // Requires lyricLines to be set, which callers check first.
        return segmentCount > 0 ? segmentCount : lyricLines.size();
    }

    private void updateLyricsProgress() {
        // Polling stops by itself when there are no lines, since the loop reposts only from here.
        if (lyricLines != null && getSegmentCount() > 0) {
            int position = PlayerHelper.getPlayerService().getCurrentPosition();
            int count = getSegmentCount();
            int index = 0;
            // Finds the first line whose end position is at or after the play position; past the
            // last counted line the index becomes -1.
            while (true) {
                if (index >= count) {
                    index = -1;
                    break;
                }
                if (position <= lyricLines.get(index).endPosition) {
                    break;
                }
                index++;
            }
            // Only a changed index updates the highlight, scroll and bar, and a progress of 0 is
            // not written.
            if (lyricsAdapter != null && index != lyricsAdapter.getHighlightIndex()) {
                lyricsAdapter.setHighlightIndex(index);
                if (index - 2 >= 0) {
                    lyricsListView.setSelection(index - 2);
                } else {
                    lyricsListView.setSelection(0);
                }
                if (!seekTracking) {
                    int progress = index * 100 / getSegmentCount();
                    if (progress > 0) {
                        seekBar.setProgress(progress);
                    }
                }
            }
            handler.sendEmptyMessageDelayed(14, 300L);
            return;
        }
    }

    private void saveStreamDuration() {
        // Runs on the forcemusiccomplete broadcast; recording a positive stream duration lets
        // playSynth use the cached file next time for the same text, speaker and rate.
        if (!cachedAudio) {
            int duration = PlayerHelper.getPlayerService().getStreamDuration();
            if (duration > 0) {
                String cachePath = getSynthCachePath(playingSynthInfo.speaking_text, playingSynthInfo.speaker_no,
                        playingSynthInfo.speaking_rate);
                durationCache.put(cachePath, String.valueOf(duration));
            }
        }
    }

    private void onEventEnter(String event) {
        String from = "";
        // Values 1 to 4 map to fixed source labels; any other value sends an empty label.
        switch (fromType) {
            case 1:
                from = "\u9996\u9875";
                break;
            case 2:
                from = "\u6a21\u677f";
                break;
            case 3:
                from = "\u4f5c\u54c1";
                break;
            case 4:
                from = "\u865a\u62df\u4e3b\u64ad";
                break;
            default:
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("fromtype", from);
        Analytics.onEvent(this, event, map);
    }

    private void onPlaybackComplete() {
        // The length-limit notice shows once per cut text, then the flag is cleared.
        if (lengthExceeded) {
            lengthExceeded = false;
            ConfirmDialog dialog = new ConfirmDialog(this, null,
                    String.format(getString(R.string.synth_maxlength_tips),
                    maxSynthLength), "\u6211\u77e5\u9053\u4e86", null, false);
            dialog.setSingleButton();
            dialog.show();
        }
        seekBar.setProgress(20000);
        // Message 17 resets the bar to 0 half a second later.
        handler.sendEmptyMessageDelayed(17, 500L);
    }

    private void initViews() {
        rootLayout = (ResizeLayout) findViewById(R.id.rootview);
        rootLayout.setOnSizeChangedListener(this);
        titleLayout = findViewById(R.id.title_layout);
        backView = findViewById(R.id.go_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        rightTextView = (TextView) findViewById(R.id.right_tv);
        rightTextView.setOnClickListener(this);
        rightTextView.setText(R.string.create_creatework);
        rightIconView = (ImageView) findViewById(R.id.right_nav_icon);
        rightIconView.setVisibility(View.GONE);
        rightIconView.setOnClickListener(this);
        editLayoutView = findViewById(R.id.edit_layout);
        editText = (EditText) findViewById(R.id.edittext);
        textCounter = (TextView) findViewById(R.id.text_counter);
        operateLayout = findViewById(R.id.operate_layout);
        ttsMenu = findViewById(R.id.tts_menu);
        editMenu = findViewById(R.id.edit_menu);
        editTipsView = findViewById(R.id.edit_tips);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        timeStartView = (TextView) findViewById(R.id.time_start);
        timeEndView = (TextView) findViewById(R.id.time_end);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        feedbackView = findViewById(R.id.feedback);
        speedView = (TextView) findViewById(R.id.speed);
        playButton = (ImageView) findViewById(R.id.play_btn);
        progressBar = (ProgressBar) findViewById(R.id.loadingbar);
        hostLayout = findViewById(R.id.anchor);
        hostImage = (SimpleDraweeView) findViewById(R.id.anchor_header);
        lockView = findViewById(R.id.iv_lock);
        hostName = (TextView) findViewById(R.id.anchor_name);
        musicLayout = findViewById(R.id.bgmusic);
        musicImage = (ImageView) findViewById(R.id.bgmusic_img);
        musicName = (TextView) findViewById(R.id.bgmusic_name);
        feedbackView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        hostLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        halfSecdView = (TextView) findViewById(R.id.half_secd);
        secdView = (TextView) findViewById(R.id.secd);
        twoSecdView = (TextView) findViewById(R.id.two_secd);
        halfSecdView.setOnClickListener(this);
        secdView.setOnClickListener(this);
        twoSecdView.setOnClickListener(this);
        countLayout = findViewById(R.id.count_layout);
        // The filter measures length through countLength, so pause tags do not count.
        InputLengthFilter lengthFilter = new InputLengthFilter(editText, this, 3, 20000);
        lengthFilter.setShowTips(false);
        lengthFilter.setListener(this);
        // setFilters replaces any filters the layout set on the field with this single length
        // filter.
        editText.setFilters(new InputFilter[]{lengthFilter});
        editText.addTextChangedListener(this);
        // Tapping the lyric list hides it and shows the editor again.
        lyricsListView = (ListView) findViewById(R.id.lyricesplayer);
        lyricsListView.setOnItemClickListener(this);
    }

    private void refreshViews() {
        // Each part keeps its current view when its data is missing, except the music label, which
        // shows the unselected state.
        showSynthText();
        showAnchor();
        showBgMusic();
        showSpeed();
    }

    private void showSynthText() {
        // Places the cursor at the end of the restored text.
        if (synthInfo != null && StringUtil.isNotEmpty(synthInfo.speaking_text)) {
            editText.setText(synthInfo.speaking_text);
            editText.setSelection(synthInfo.speaking_text.length());
        }
    }

    private void showAnchor() {
        if (selectedSpeaker != null) {
            hostName.setText(selectedSpeaker.speakerName);
            if (StringUtil.isNotEmpty(selectedSpeaker.imgUrl)) {
                ImageLoader.load(hostImage, selectedSpeaker.imgUrl);
            }
            // Shows the lock icon for a speaker whose speakerLocked is "1", the same case that
            // triggers the upgrade guide.
            if ("1".equals(selectedSpeaker.speakerLocked)) {
                lockView.setVisibility(View.VISIBLE);
            } else {
                lockView.setVisibility(View.GONE);
            }
        }
    }

    private void showBgMusic() {
        if (bgMusic != null) {
            // Distinguishes three states: the "-1" no-music entry, a chosen track, and nothing
            // chosen.
            if ("-1".equals(bgMusic.music_id)) {
                musicImage.setImageResource(R.drawable.bgmusic_nomusic);
            } else {
                musicImage.setImageResource(R.drawable.bgmusic_hasmusic);
            }
            musicName.setText(bgMusic.music_name);
        } else {
            musicImage.setImageResource(R.drawable.bgmusic_nochoose);
            musicName.setText("\u672a\u9009\u62e9");
        }
    }

    private void showSpeed() {
        String text = "\u8bed\u901f";
        // A rate other than the three known values keeps the generic label.
        if (speechRate == SynthInfo.RATE__500) {
            text = getString(R.string.anchor_rate_slow);
        } else if (speechRate == 0) {
            text = getString(R.string.anchor_rate_normal);
        } else if (speechRate == SynthInfo.RATE_500) {
            text = getString(R.string.anchor_rate_fast);
        }
        speedView.setText(text);
    }

    private void loadDefaultSpeaker() {
        // Runs through CacheManager.execute and posts message 12, so showAnchor runs via the
        // handler; it fills the speaker only when none is set yet.
        CacheManager.execute(new Runnable() {
            @Override
            public void run() {
                if (CreateWorkActivity.this.selectedSpeaker == null) {
                    ContentListResponse speakers = CacheManager.getVirtualAnchorList();
                    if (speakers != null && speakers.getItemCount() > 0) {
                        CreateWorkActivity.this.selectedSpeaker = speakers.items.get(0);
                        CreateWorkActivity.this.defaultSpeaker = CreateWorkActivity.this.selectedSpeaker;
                        CreateWorkActivity.this.handler.sendEmptyMessage(12);
                    }
                }
            }
        });
    }

    // offers to continue a saved draft when nothing was passed in
    private void checkDraft() {
        // The draft is offered only when the intent brought neither text info nor speaker.
        if (synthInfo == null && selectedSpeaker == null) {
            final SynthDraft draft = CacheManager.getCreateDraft();
            if (draft != null && draft.synthInfo != null) {
                ConfirmDialog dialog = new ConfirmDialog(this,
                        getString(R.string.draft_tips), null, "\u7ee7\u7eed",
                        "\u53d6\u6d88", false);
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // A restored draft replaces speaker, music, text and rate, then is removed
                        // so it is offered once.
                        CreateWorkActivity.this.selectedSpeaker = draft.user;
                        CreateWorkActivity.this.bgMusic = draft.bgMusic;
                        CreateWorkActivity.this.synthInfo = draft.synthInfo;
                        CreateWorkActivity.this.speechRate = draft.mode;
                        CreateWorkActivity.this.refreshViews();
                        CacheManager.removeCreateDraft();
                    }

                    @Override
                    public void onCancel() {
                        CacheManager.removeCreateDraft();
                        CreateWorkActivity.this.loadDefaultSpeaker();
                    }
                });
                // Back closes the dialog without calling onCancel, so the draft is discarded here
                // too and the default speaker loaded.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // Dismissing with back discards the draft just like
                        // cancel does. Returning false lets the dialog still handle the key.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            CacheManager.removeCreateDraft();
                            CreateWorkActivity.this.loadDefaultSpeaker();
                        }
                        return false;
                    }
                });
                dialog.show();
            } else {
                loadDefaultSpeaker();
            }
        } else {
            // Without a draft, or when content came with the intent, only the default speaker is
            // filled.
            loadDefaultSpeaker();
        }
    }

    private void onPlayClick() {
        // Play acts as a toggle: playing pauses, a pending music download is cancelled, otherwise
        // a new audition starts.
        if (isPlaying()) {
            pausePlayer();
        } else if (bgMusicDownloadTask != null && DownloadManager.getInstance().isDownloading()) {
            cancelBgMusicDownload();
            showIdleState();
        } else if (checkInput()) {
            startAudition();
        }
    }

    private void onCreateClick() {
        if (checkInput()) {
            onEventEnter("create_createclick");
            if (DomainInitializer.getInstance().isLoggedIn()) {
                // Unchanged input with an existing order opens payment directly; otherwise a name
                // is asked and the work is created anew.
                if (buildSynthInfo(false).isSame(synthInfo) && payOrderResult != null) {
                    startPayOrder(payOrderResult);
                } else {
                    showWorkNameDialog();
                }
            } else {
                // Not logged in: login uses request code 12, and a successful login opens the name
                // dialog.
                startActivityForResultWithAnim(new Intent(this, LoginActivity.class), 12, R.anim.push_left_in,
                        R.anim.push_right_out);
            }
        }
    }

    @Override
    public int countLength(String text) {
        // Pause tags are excluded, so the limit counts only spoken characters.
        String plainText = removePauseTags(text);
        return plainText == null ? 0 : plainText.length();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight, int offset, boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
        int dimensionPixelSize;
        // The keyboard swaps the synthesis menu for the pause menu and the create button for a
        // hide-keyboard icon, each with its own height.
        if (keyboardShown) {
            ttsMenu.setVisibility(View.GONE);
            editMenu.setVisibility(View.VISIBLE);
            dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.create_editmenu_height);
            rightTextView.setVisibility(View.GONE);
            rightIconView.setVisibility(View.VISIBLE);
        } else {
            ttsMenu.setVisibility(View.VISIBLE);
            editMenu.setVisibility(View.GONE);
            dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.create_ttsmenu_height);
            rightTextView.setVisibility(View.VISIBLE);
            rightIconView.setVisibility(View.GONE);
        }
        // Any pending height change is dropped and the newest applied 10 ms later, so rapid
        // resizes end with the last height.
        handler.removeMessages(10);
        handler.sendMessageDelayed(handler.obtainMessage(10, dimensionPixelSize, 0), 10L);
    }

    @Override
    protected void handleMessage(Message message) {
        // Codes: 10 sets the menu height, 11 and 17 reset the seek bar, 12 shows the speaker, 13
        // marks a streamed line, 14 polls cached lyrics, 15 shows loading, 16 restarts the
        // audition, 18 updates times.
        switch (message.what) {
            case 10:
                setOperateLayoutHeight(message.arg1);
                break;
            case 11:
                seekBar.setProgress(0);
                break;
            case 12:
                showAnchor();
                break;
            case 13:
                onPlayingIndexChanged(((Integer) message.obj).intValue());
                break;
            case 14:
                updateLyricsProgress();
                break;
            case 15:
                showLoadingState();
                break;
            case 16:
                startAudition();
                break;
            case 17:
                seekBar.setProgress(0);
                break;
            case 18:
                showPlayTime();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadFailed(DownloadItem item, int errorCode, DownloadResult result) {
        // Posted to the UI thread; clearing the task lets onPlayClick start a new audition instead
        // of cancelling.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CreateWorkActivity.this.bgMusicDownloadTask = null;
                CreateWorkActivity.this.showIdleState();
            }
        });
    }

    @Override
    public void onDownloadProgress(DownloadItem item, long current, long total, DownloadResult result) {}

    @Override
    public void onDownloadStart(DownloadItem item, DownloadResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CreateWorkActivity.this.showLoadingState();
            }
        });
    }

    @Override
    public void onTaskResult(BaseTask result, int errorType) {
        // Replies are matched by request identity; each handler clears its field first, so a reply
        // to a cancelled or replaced request matches none.
        if (result.getRequest() == synthAddRequest) {
            onSynthAddResult(result, errorType);
        } else if (result.getRequest() == payOrderRequest) {
            onPayOrderResult(result, errorType);
        } else if (result.getRequest() == serverConfigRequest) {
            onServerConfigResult(result, errorType);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == null) {
            updateTextCounter("");
        } else {
            String text = editable.toString();
            int selectionStart = editText.getSelectionStart();
            // deleting inside a pause tag removes the whole tag
            if (selectionStart < selectionBefore) {
                String head = text.substring(0, selectionStart);
                if (head.endsWith("[0.5\u79d2")) {
                    // For example deleting the closing bracket of a half-second tag leaves five
                    // tag characters before the cursor, which are removed; the shorter tags leave
                    // three.
                    editable.delete(selectionStart - 5, selectionStart);
                } else if (head.endsWith("[1\u79d2") || head.endsWith("[2\u79d2")) {
                    editable.delete(selectionStart - 3, selectionStart);
                }
            }
            updateTextCounter(editable.toString());
        }
    }

    @Override
    public void onDownloadComplete(DownloadItem item, DownloadResult result) {
        // Takes the finished file path from the task before clearing it, then resumes the audition
        // with the music attached.
        bgMusic.mFilePath = bgMusicDownloadTask != null ? bgMusicDownloadTask.getFilePath() : null;
        playingSynthInfo.mBgMusic_path = bgMusic.mFilePath;
        bgMusicDownloadTask = null;
        playSynth(playingSynthInfo);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        selectionBefore = editText.getSelectionEnd();
    }

    @Override
    public void onNameConfirmed(String name) {
        onEventEnter("create_editname_confirm");
        // The name is stored before createWork because requestPayOrder sends it with the order.
        workName = name;
        createWork();
    }

    protected void onPlayPaused() {
        // Pausing keeps the lyric highlight but stops the timer and the lyric polling.
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        playButton.setImageResource(R.drawable.list_play_start_sel);
        progressBar.setVisibility(View.GONE);
        handler.removeMessages(14);
    }

    protected void onPlayStopped() {
        // Guarded by idle, so only the first stop after an audition resets the timer, lyrics and
        // bar.
        if (!idle) {
            idle = true;
            if (playTimer != null) {
                playTimer.cancel();
                playTimer = null;
            }
            playButton.setImageResource(R.drawable.list_play_start_sel);
            progressBar.setVisibility(View.GONE);
            resetLyrics();
            seekBar.setProgress(0);
        }
    }

    protected void onPlayStarted() {
        playButton.setImageResource(R.drawable.list_play_pause);
        progressBar.setVisibility(View.GONE);
        refreshLyrics();
        // A timer already running is kept rather than doubled.
        if (playTimer == null) {
            playTimer = new PlayTimer();
            playTimer.start();
        }
    }

    protected void onPlayError() {
        showToast(R.string.playback_error);
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        playButton.setImageResource(R.drawable.list_play_start_sel);
        progressBar.setVisibility(View.GONE);
        resetLyrics();
    }

    protected void onPlayOpening() {
        playButton.setImageResource(R.drawable.list_play_pause);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes used here: 10 speaker, 11 background music, 12 login, 13 payment.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK && intent != null) {
                BgMusic music = (BgMusic) intent.getSerializableExtra("bgmusic");
                category = (Category) intent.getSerializableExtra("category");
                if (music != null) {
                    // Only a different music id restarts a running audition; the field is set
                    // first so the restart uses the new music.
                    if (bgMusic == null || !music.music_id.equals(bgMusic.music_id)) {
                        bgMusic = music;
                        replayIfPlaying();
                    }
                    bgMusic = music;
                    showBgMusic();
                }
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK && intent != null) {
                Speaker speaker = (Speaker) intent.getSerializableExtra("speaker");
                speakerPosition = intent.getIntExtra("position", 0);
                if (speaker != null) {
                    // Only a different speaker number restarts a running audition; the new speaker
                    // is set first so the restart uses it.
                    if (selectedSpeaker == null || !speaker.speakerNo.equals(selectedSpeaker.speakerNo)) {
                        selectedSpeaker = speaker;
                        replayIfPlaying();
                    }
                    selectedSpeaker = speaker;
                    showAnchor();
                }
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                showWorkNameDialog();
            }
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            // Payment may ask to go to the home page: the result is passed up and the screen
            // closes; otherwise it is cleared for a new work.
            if (intent != null && intent.getBooleanExtra("gohomepage", false)) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                resetCreation();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            // Without the exit prompt, playback stops and the screen closes at once; with it, the
            // dialog decides.
            if (!confirmExit()) {
                stopPlayer();
                finish();
            }
        } else if (view == rightTextView) {
            onCreateClick();
        } else if (view == rightIconView) {
            KeyboardUtil.hideKeyboard(editText);
        } else if (view == playButton) {
            onPlayClick();
        } else if (view == hostLayout) {
            startAnchorSelect();
        } else if (view == musicLayout) {
            startBgMusicSelect();
        } else if (view == feedbackView) {
            startHelp();
        } else if (view == speedView) {
            showSpeedDialog();
        } else if (view == halfSecdView) {
            // Each pause button inserts its visible tag at the cursor and becomes the highlighted
            // choice.
            insertAtCursor("[0.5\u79d2]");
            selectPauseView(halfSecdView);
        } else if (view == secdView) {
            insertAtCursor("[1\u79d2]");
            selectPauseView(secdView);
        } else if (view == twoSecdView) {
            insertAtCursor("[2\u79d2]");
            selectPauseView(twoSecdView);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Views must exist before the intent data is shown, and the receiver is registered before
        // any audition can start.
        super.onCreate(bundle);
        setContentView(R.layout.create_layout);
        initViews();
        Intent intent = getIntent();
        synthInfo = (SynthInfo) intent.getSerializableExtra("synthinfo");
        selectedSpeaker = (Speaker) intent.getSerializableExtra("anchor");
        bgMusic = (BgMusic) intent.getSerializableExtra("bgmusic");
        speechRate = intent.getIntExtra("rate", 0);
        sampleId = intent.getStringExtra("sampleid");
        prog = (Prog) intent.getSerializableExtra("prog");
        fromType = intent.getIntExtra("fromtype", 0);
        // The speaker passed in becomes the reset target for resetCreation.
        defaultSpeaker = selectedSpeaker;
        if (synthInfo != null) {
            originalText = synthInfo.speaking_text;
        }
        refreshViews();
        registerPlayerReceiver();
        checkDraft();
        onEventEnter("create_enter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters broadcasts, stops timer and playback, and cancels every pending request and
        // download so no callback reaches this closed screen.
        unregisterPlayerReceiver();
        if (playTimer != null) {
            playTimer.cancel();
        }
        stopPlayer();
        cancelSynthAddRequest();
        cancelServerConfigRequest();
        cancelPayOrderRequest();
        cancelBgMusicDownload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping any lyric line returns to the editor.
        editLayoutView.setVisibility(View.VISIBLE);
        showLyrics(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key on key-down. When the exit prompt is shown, the key is consumed
        // and playback keeps going until the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (confirmExit()) {
                return true;
            }
            // No prompt needed, so playback stops and the default back handling closes the screen.
            stopPlayer();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPagePause();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.seekProgress = progress;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        seekTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Seeking applies only to this screen's item while playing or paused.
        PlayerService service = PlayerHelper.getPlayerService();
        if (service != null && currentPlayItem != null && currentPlayItem.isSameItem(service.getCurrentPlayList())) {
            PlayStatus state = service.getPlayStatus();
            if (state == PlayStatus.PLAYING || state == PlayStatus.PAUSED) {
                if (cachedAudio) {
                    // Cached audio seeks by time; for example progress 40 of a 90000 ms file seeks
                    // to 36000 ms, while streams seek by percent.
                    service.seekTo(seekProgress * getCachedDuration() / 100);
                } else {
                    service.seekToPercent(seekProgress);
                }
            }
        }
        // Cleared last so progress updates resume after the seek.
        seekTracking = false;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {}

    private class PlayTimer {
        /**
         * Driven through a java.util.Timer, whose task runs on the timer's own thread; posting to
         * the handler moves the UI work back to the main thread.
         */
        protected Timer timer;
        protected TimerTask task;
        private boolean running;

        // posts message 18 every second, which shows the play position and duration
        public void start() {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(18);
                }
            };
            // Fires right away, then every 1000 ms.
            timer.schedule(task, 0L, 1000L);
            running = true;
        }

        public void cancel() {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            running = false;
        }
    }

    private class PlayerStateReceiver extends BroadcastReceiver {
        /**
         * Maps player broadcasts to UI handlers for this screen's item; when another item is
         * current, the screen treats its own audition as stopped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PlayerService service = PlayerHelper.getPlayerService();
            if (action != null && service != null) {
                PlayList current = service.getCurrentPlayList();
                // Completion is handled when the current item is this screen's, even before the
                // non-null checks below.
                if (current == CreateWorkActivity.this.currentPlayItem
                        && "com.iflytek.somusicbeta.playbackcomplete".equals(action)) {
                    CreateWorkActivity.this.onPlayStopped();
                    CreateWorkActivity.this.onPlaybackComplete();
                } else if (CreateWorkActivity.this.currentPlayItem != null && current != null
                        && current == CreateWorkActivity.this.currentPlayItem) {
                    if ("com.iflytek.somusicbeta.playstatechanged".equals(action)) {
                        PlayStatus state = PlayStatus.valueOf(intent.getStringExtra("playstate"));
                        if (state == null) {
                            CreateWorkActivity.this.onPlayStopped();
                        } else {
                            switch (state) {
                                case PAUSED:
                                    CreateWorkActivity.this.onPlayPaused();
                                    break;
                                case OPENING:
                                    CreateWorkActivity.this.onPlayOpening();
                                    break;
                                case PLAYING:
                                    CreateWorkActivity.this.onPlayStarted();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if ("com.iflytek.somusicbeta.buffering".equals(action)) {
                        CreateWorkActivity.this.showLoadingState();
                    } else if ("com.iflytek.somusicbeta.playbackcomplete".equals(action)) {
                        CreateWorkActivity.this.onPlayStopped();
                        CreateWorkActivity.this.onPlaybackComplete();
                    } else if ("com.iflytek.somusicbeta.forcemusiccomplete".equals(action)) {
                        // Stream finished loading, so its duration is recorded for reuse from the
                        // cache.
                        CreateWorkActivity.this.saveStreamDuration();
                    } else if ("com.iflytek.somusicbeta.playbackerror".equals(action)) {
                        CreateWorkActivity.this.onPlayError();
                    } else if ("com.iflytek.somusicbeta.volchenged".equals(action)) {
                        // The volume value is read but not used.
                        intent.getIntExtra("volumevalue", 0);
                    } else if (!"com.iflytek.somusicbeta.playbackprepare".equals(action)
                            && !"com.iflytek.woting.phone".equals(action)) {
                        if ("com.iflytek.somusicbeta.streamdata_end".equals(action)) {
                            // move the finished temp file to its target path
                            if (CreateWorkActivity.this.targetFilePath != null
                                    && CreateWorkActivity.this.tempFilePath != null) {
                                File file = new File(CreateWorkActivity.this.targetFilePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                File tempFile = new File(CreateWorkActivity.this.tempFilePath);
                                if (tempFile.exists()) {
                                    tempFile.renameTo(file);
                                }
                                CreateWorkActivity.this.targetFilePath = null;
                                CreateWorkActivity.this.tempFilePath = null;
                            }
                        } else if ("com.iflytek.somusicbeta.streamdata_playingindex".equals(action)) {
                            // The streamed line index reaches onPlayingIndexChanged through
                            // message 13 after 500 ms; a pending one is replaced, so only the
                            // latest index is shown.
                            int playingIndex = intent.getIntExtra("playing_index", 0);
                            CreateWorkActivity.this.handler.removeMessages(13);
                            CreateWorkActivity.this.handler.sendMessageDelayed(
                                    Message.obtain(CreateWorkActivity.this.handler, 13,
                                            playingIndex), 500L);
                        }
                    }
                } else {
                    // Another item now owns the player, so this screen resets to idle.
                    CreateWorkActivity.this.onPlayStopped();
                }
            }
        }
    }
}
