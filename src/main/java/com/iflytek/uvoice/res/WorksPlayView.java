/*
 * Drives a screen that plays one works item, either a case sample (type 1) or a user's own works
 * (type 2), and lets the user seek, share it or reopen it in the creation screen. loadData reads a
 * cached copy through CacheManager and posts message 1504; handleMessage then fills the title and
 * info panel, plays if text content is present and starts a network request. onTaskResult may
 * replace works with the response, save it to the cache and post 1505 to play. Player callbacks
 * from the base class switch the play icon and start or stop a ProgressTimer, whose timer thread
 * calls updateProgress to refresh the time text and seek bar on the UI thread. The works field is
 * shared by all these steps and is swapped whole when fresher data arrives.
 */
package com.iflytek.uvoice.res;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.common.system.FolderManager;
import com.iflytek.common.system.BrowserHelper;
import com.iflytek.common.util.UrlUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.controlview.dialog.ConfirmDialog.ConfirmListener;
import com.iflytek.domain.bean.BaseWorks;
import com.iflytek.domain.bean.BgMusic;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.bean.SynthInfo;
import com.iflytek.domain.bean.WorksTextPortion;
import com.iflytek.download.core.DownloadItem;
import com.iflytek.download.core.DownloadListener;
import com.iflytek.download.core.DownloadManager;
import com.iflytek.download.core.DownloadResult;
import com.iflytek.download.core.task.DownloadTask;
import com.iflytek.musicplayer.AudioSource;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState.PlayStatus;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.NetTask;
import com.iflytek.uvoice.create.BgMusicFragment;
import com.iflytek.uvoice.create.CreateWorkActivity;
import com.iflytek.uvoice.speaker.Speaker;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.iflytek.uvoice.request.WorkRequest;
import com.iflytek.uvoice.request.user.UserWorksQrySingleRequest;
import com.iflytek.uvoice.response3.ContentListResponse;
import com.iflytek.uvoice.response3.SingleWorksResponse;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.user2.WorksDetail;
import com.iflytek.uvoice.share.WorksShareDialog;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 作品播放试听界面代理类。
 */
public class WorksPlayView extends BasePlayView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        NetCallback {
    /**
     * The one request in flight; onTaskResult acts only on a result whose request is this same
     * object, so a cancelled or replaced request is ignored.
     */
    private NetTask requestTask;

    /**
     * Non-null while a background music download runs; it blocks a second download and is cleared
     * by the listener on completion or failure, so a later call may retry.
     */
    private DownloadTask bgMusicDownload;

    protected RelativeLayout rootLayout;
    protected TextView nameView, bgMusicView;
    protected TextView createButton;
    protected SeekBar seekBar;
    protected TextView startTimeView, endTimeView;
    protected ImageView playButton;
    protected ProgressBar loadingBar;

    /**
     * Recreated on each play start, and stopped and nulled on stop, completion, error and release.
     */
    private ProgressTimer progressTimer;
    /**
     * Length in ms last read from the player; onProgressChanged scales seek bar percentages by it,
     * so it is 0 before the first start.
     */
    private int duration;// 总时长
    /**
     * Formatted total length; it is written only while empty or "00:00", so once a non-zero length
     * is shown, later starts keep it.
     */
    private String timeText;
    private WorksPlayerView infoPresenter;
    /**
     * Target position in ms, computed on every seek bar change and applied only when the drag
     * ends.
     */
    private int seekPosition;

    // 作品信息
    protected BaseWorks works;
    /**
     * Passed on to the creation screen; nothing else here reads it.
     */
    protected Prog prog;

    public WorksPlayView(Context context, Application application, AnimationActivity activity,
                         BaseWorks worksInfo, Prog program) {
        super(context, application, activity);
        works = worksInfo;
        prog = program;
    }

    // 加载作品信息，案例作品和用户作品都调用此接口加载
    private void loadWorks() {
        if (works != null) {
            // An earlier request is cancelled first so only the newest one can reach onTaskResult.
            cancelRequest();
            // Type 1 uses WorkRequest and type 2 UserWorksQrySingleRequest; any other type leaves
            // requestTask null after cancelRequest, so no request starts.
            if (works.getType() == 1) {
                requestTask = new WorkRequest(this, works.getWorksId());
            } else if (works.getType() == 2) {
                requestTask = new UserWorksQrySingleRequest(this, works.getWorksId());
            }

            if (requestTask != null) {
                requestTask.start(context);
            }

            // The loading indicator shows only when nothing is on screen yet; with cached content
            // the refresh runs silently.
            if (!hasContent()) {
                showLoading(-1, true, 0);
            }
        }
    }

    /**
     * Cancels and forgets the current request so its late result no longer matches requestTask.
     */
    private void cancelRequest() {
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }

    private void downloadBgMusic() {
        // Skips when a download is already running, when there is no works, or when there is no
        // background music URL.
        if (bgMusicDownload == null && works != null && StringUtil.isNotEmpty(works.getBgMusicAudioUrl())) {
            String bgmusicName = BgMusicFragment.buildMusicFileName(works.getBgMusicName(), works
                    .getBgMusicAudioUrl());
            String savePath = FolderManager.getInstance().getBgMusicDir();// 保存到背景音目录
            File f = new File(savePath + bgmusicName);
            // A file that exists with positive length is reused; a missing or empty file is
            // fetched again into the background music directory.
            if (!f.exists() || f.length() <= 0) {
                bgMusicDownload = new DownloadTask(works.getBgMusicNo(), works.getBgMusicAudioUrl(), bgmusicName, savePath);
                DownloadManager.getInstance().start(activity, bgMusicDownload, new DownloadListener() {

                    @Override
                    public void onDownloadFailed(DownloadItem item, int httpCode, DownloadResult result) {
                        // Clearing the field on failure lets the next updateTitleViews call try
                        // the download again.
                        bgMusicDownload = null;
                    }

                    @Override
                    public void onDownloadComplete(DownloadItem item, DownloadResult result) {
                        bgMusicDownload = null;
                    }

                    @Override
                    public void onDownloadProgress(DownloadItem item, long offsize, long length,
                                                   DownloadResult result) {
                    }

                    @Override
                    public void onDownloadStart(DownloadItem item, DownloadResult result) {
                    }

                }, null);
            }
        }
    }

    private void cancelBgMusicDownload() {
        if (bgMusicDownload != null) {
            // Called on pause, on release and when leaving for the creation screen, so the
            // download does not outlive the view.
            DownloadManager.getInstance().cancel(bgMusicDownload);
            bgMusicDownload = null;
        }
    }

    /**
     * 开始播放/暂停/停止/重新开始。
     *
     * @return 0停止，1开始播放，2暂停，其余为-1
     */
    private int playWorks(BaseWorks worksInfo, int programType, int broadcastType) {
        // Results: 0 after stopping an opening or preparing source, 1 after starting playback, 2
        // after pausing; resuming a paused source, and any case with no works, no audio URL or no
        // player service, return -1.
        int res = -1;
        if (worksInfo != null && StringUtil.isNotEmpty(worksInfo.getAudioUrl())) {
            PlayerService ps = PlayerHelper.getPlayerService();
            if (ps != null) {
                PlayStatus status = ps.getPlayStatus();
                // The same source means the player's current list is the very playItem object this
                // view started, with equal program and broadcast types.
                if (ps.getCurrentPlayList() == playItem && broadcastType == playBroadcastType
                        && programType == playProgramType) {// 同一个播放源
                    if (status == PlayStatus.OPENING || status == PlayStatus.PREPARE) {// 停止
                        ps.stop();
                        res = 0;
                    } else if (status == PlayStatus.PLAYING) {// 暂停
                        ps.pause();
                        res = 2;
                    } else if (status == PlayStatus.PAUSED) {// 重新开始
                        ps.resume();
                    } else {// 重新播放
                        // Any other status, such as stopped or completed, replays the works from
                        // the start with a fresh AudioSource.
                        String audioUrl = works.getAudioUrl();

                        String filePath = buildAudioPath(works.getWorksName(), audioUrl);
                        File f = new File(filePath);
                        // A downloaded copy in the works audio folder with non-zero length is
                        // played from disk; otherwise the audio URL is streamed.
                        if (f.exists() && f.length() > 0) {
                            playItem = new AudioSource(filePath);
                        } else {
                            playItem = new AudioSource(audioUrl);
                        }

                        ps.play(playItem);

                        res = 1;
                    }
                } else {// 不同的播放源
                    // A different source always starts playing, replacing whatever the player had.
                    String audioUrl = works.getAudioUrl();

                    String filePath = buildAudioPath(works.getWorksName(), audioUrl);
                    File f = new File(filePath);
                    if (f.exists() && f.length() > 0) {
                        playItem = new AudioSource(filePath);
                    } else {
                        playItem = new AudioSource(audioUrl);
                    }

                    ps.play(playItem);

                    // The program and broadcast types are recorded only when a new source starts,
                    // and together with playItem they decide whether the next call toggles or
                    // restarts.
                    playProgramType = programType;
                    playBroadcastType = broadcastType;

                    res = 1;
                }
            }
        }
        return res;
    }

    /**
     * The path is the works audio folder, then the works name, then the file name taken from the
     * URL, joined by plain string concatenation.
     */
    private String buildAudioPath(String workName, String url) {
        String fileName = workName + UrlUtil.getFileName(url);
        String audiosPath = FolderManager.getInstance().getWorksAudioDir();
        return audiosPath + fileName;
    }

    // 添加信息界面
    private void addInfoView(final View view) {
        // The panel fills the gap between the title bar and the play controls.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.ABOVE, R.id.play_btn_layout);
        rlp.addRule(RelativeLayout.BELOW, R.id.title_layout);
        rootLayout.addView(view, rlp);
    }

    // 更新标题信息界面
    private void updateTitleViews() {
        // Does nothing without works; the background music label hides when there is no music
        // name.
        if (works != null) {
            nameView.setText(works.getWorksName());
            if (StringUtil.isNotEmpty(works.getBgMusicName())) {
                bgMusicView.setVisibility(View.VISIBLE);
                bgMusicView.setText(works.getBgMusicName());
            } else {
                bgMusicView.setVisibility(View.GONE);
            }

            // Each title refresh may start the background music download, which itself skips an
            // existing file or a running download.
            downloadBgMusic();
        }
    }

    // 加载合成信息区
    private void loadInfoPanel() {
        // Only works flagged mHasInfo get an info panel.
        if (works != null && works.mHasInfo) {
            // The presenter kind is chosen once, from whether the works has several speakers, and
            // its view is added once; later calls only rebind, so the first choice stays even
            // after works is replaced.
            if (infoPresenter == null) {
                if (works.hasMultiSpeaker()) {
                    infoPresenter = new MultiAnchorWorksView(context);
                } else {
                    infoPresenter = new OneAnchorWorksView(context);
                }
                addInfoView(infoPresenter.createView());
            }

            infoPresenter.bindWorks(works);
        }
    }

    // 播放或者暂停
    private void togglePlay() {
        // Without content the button reloads the works instead of playing; with content it plays,
        // pauses, resumes or restarts through playWorks with both types 0.
        if (hasContent()) {
            playWorks(works, 0, 0);
        } else {
            loadWorks();
        }
    }

    // 是否有合成内容
    private boolean hasContent() {
        // Single-speaker works need non-empty text and multi-speaker works at least one text
        // portion; null works counts as empty.
        return works != null
                && ((!works.hasMultiSpeaker() && StringUtil.isNotEmpty(works.getWorksText())) || (works
                .hasMultiSpeaker() && works.textPortionSize() > 0));
    }

    /**
     * 打开创作页面
     */
    private void openCreateWork() {
        if (works != null) {
            // Multi-speaker works cannot be edited here; the dialog offers a web page instead.
            if (works.hasMultiSpeaker()) {// 不支持多人模式
                final ConfirmDialog askDialog = new ConfirmDialog(context, context.getString(R.string.unsupport_multianchor_tips), null,
                        context.getString(R.string.enter_web_tips), null, false);
                askDialog.setListener(new ConfirmListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // The URL comes from the cached app config's downloadUrl when set, else
                        // from the website string resource; playback stops before the browser
                        // opens.
                        GuideConfig guideConfig = CacheManager.getAppBaseConfig();
                        String url = null;
                        if (guideConfig != null && StringUtil.isNotEmpty(guideConfig.downloadUrl)) {
                            url = guideConfig.downloadUrl;
                        }
                        if (StringUtil.isEmpty(url)) {
                            url = context.getString(R.string.website);
                        }

                        stopPlay();
                        BrowserHelper.openUrl(context, url);
                    }

                });
                askDialog.init();
                askDialog.show();
            } else if (works != null && StringUtil.isNotEmpty(works.getWorksText())) {
                // Single-speaker works with text are copied into SynthInfo; the text goes through
                // filterText with the sd-number tag pattern and then replaceDDToSec.
                SynthInfo synthInfo = new SynthInfo();
                synthInfo.speaker_no = works.getSpeakerNo();
                synthInfo.bgmusic_no = works.getBgMusicNo();
                synthInfo.speaking_rate = String.valueOf(works.getSpeakerRate());
                synthInfo.speaking_text = WorksTextPortion.replaceDDToSec(WorksTextPortion
                        .filterText(works.getWorksText(), "\\[sd([0-9]+)\\]"));

                Speaker speaker = new Speaker();
                speaker.speakerNo = works.getSpeakerNo();
                ContentListResponse contentList = CacheManager.getVirtualAnchorList();
                // The lock state is taken from the first cached virtual anchor with the same
                // speaker number; with no cache or no match the new Speaker keeps its default.
                if (contentList != null && contentList.getItemCount() > 0) {
                    for (int i = 0, size = contentList.items.size(); i < size; i++) {
                        if (contentList.items.get(i).speakerNo.equals(works.getSpeakerNo())) {
                            speaker.speakerLocked = contentList.items.get(i).speakerLocked;
                            break;
                        }
                    }
                }
                speaker.speakerName = works.getSpeakerName();
                speaker.imgUrl = works.getSpeakerImgUrl();

                BgMusic bgMusic = null;
                // An empty music number means no background music, and a null BgMusic is passed
                // on.
                if (StringUtil.isNotEmpty(works.getBgMusicNo())) {// 不为无背景音
                    bgMusic = new BgMusic();
                    bgMusic.music_id = works.getBgMusicNo();
                    bgMusic.music_name = works.getBgMusicName();
                    bgMusic.audio_url = works.getBgMusicAudioUrl();
                }
                Intent intent = CreateWorkActivity.createIntent(context, synthInfo, speaker, bgMusic,
                        works.getSpeakerRate(), works.getWorksId(), prog);

                // fromtype 2 marks a case works and 3 a user works; other types add no extra.
                if (works.getType() == 1) {// 案例作品
                    intent.putExtra("fromtype", 2);
                } else if (works.getType() == 2) {// 用户作品
                    intent.putExtra("fromtype", 3);
                }
                // Request code 10 is matched in onActivityResult; playback and the music download
                // stop once the screen is launched.
                activity.startActivityForResultWithAnim(intent, 10, R.anim.push_left_in, R.anim.push_right_out);
                stopPlay();

                cancelBgMusicDownload();
            }
        }
    }

    // 以毫秒为单位
    public void notifyProgress(int progress, int duration) {
        // Forwards player position and length in ms to the info panel, when one exists, so it can
        // follow playback.
        if (infoPresenter != null) {
            infoPresenter.onProgress(progress, duration);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When the creation screen returns OK with gohomepage true, the same result is handed up
        // and this screen closes; any other result keeps it open.
        if (requestCode == 10) {// 退回到首页
            if (resultCode == Activity.RESULT_OK && data != null
                    && data.getBooleanExtra("gohomepage", false)) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // Sent by loadData after the cache read: shows the cached or initial works, plays
                // it when it has content, then still asks the network for a fresh copy.
                case 1504:// 加载完成
                    updateTitleViews();
                    // 先创建合成信息部分，再播放，最后更新数据
                    loadInfoPanel();

                    if (hasContent()) {
                        playWorks(works, 0, 0);
                    }

                    loadWorks();
                    break;
                // Posted by onTaskResult after fresh works replace the shown one.
                case 1505:// 立即播放
                    if (works != null) {
                        playWorks(works, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTaskResult(BaseTask task, int errorType) {
        // Results from any request other than the current requestTask are dropped.
        NetTask request = task.getRequest();
        if (request == requestTask) {// 加载结束
            dismissLoading();

            // Network errors and timeouts show a toast only when nothing is shown; cached content
            // keeps playing without a message.
            if (errorType == NETWORK_ERROR) {
                if (!hasContent()) {
                    showToast(R.string.network_exception_retry_later);
                }
            } else if (errorType == TIMEOUT) {
                if (!hasContent()) {
                    showToast(R.string.network_timeout);
                }
            } else {
                // Type 1 results are cast to SingleWorksResponse and type 2 results to
                // WorksDetail, matching the request loadWorks started for that type.
                if (works.getType() == 1) {// 案例作品
                    SingleWorksResponse response = (SingleWorksResponse) task;
                    if (response.isSuccess() && response.work != null) {
                        // The shown works is replaced only when nothing is shown yet; when cached
                        // content is already playing, the fresh response only goes to the cache
                        // and is picked up by the next loadData.
                        if (!hasContent()) {
                            works = response.work;
                            updateTitleViews();
                            // 先创建合成信息部分，再播放，最后更新数据
                            loadInfoPanel();

                            // Playing is deferred to message 1505, handled about 100 ms later,
                            // instead of calling playWorks here.
                            handler.sendEmptyMessageDelayed(1505, 100);
                        }

                        // The response is cached under the current works id whether or not it was
                        // shown.
                        CacheManager.saveWorksResult(response, works.getWorksId());
                    } else if (!hasContent()) {
                        showToast(response.getMessage());
                    }
                } else if (works.getType() == 2) {// 用户作品
                    WorksDetail response = (WorksDetail) task;
                    if (response.isSuccess() && response.works != null) {

                        // User works are also replaced when the current copy has no audio URL, so
                        // a works whose synthesis finished since caching becomes playable.
                        if (!hasContent() || StringUtil.isEmpty(works.getAudioUrl())) {
                            works = response.works;
                            updateTitleViews();
                            // 先创建合成信息部分，再播放，最后更新数据
                            loadInfoPanel();

                            handler.sendEmptyMessageDelayed(1505, 100);
                        }

                        // With still no audio URL, status 2 or -1 shows a please-wait message and
                        // status 0 a synthesis-failed message; other statuses show nothing.
                        if (StringUtil.isEmpty(response.works.getAudioUrl())) {
                            if (response.works.synth_stauts == 2
                                    || response.works.synth_stauts == -1) {
                                showToast("作品正在合成中，请稍等...");
                            } else if (response.works.synth_stauts == 0) {
                                showToast("很抱歉，作品合成失败");
                            }
                        }

                        CacheManager.saveUserWorksResult(response, works.getWorksId());
                    } else if (!hasContent()) {
                        showToast(response.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onDialogClick(ActionDialog dialog, int type) {
    }

    @Override
    protected void loadData() {
        // The cache read is handed to CacheManager.execute; message 1504 carries the UI work to
        // handleMessage and is sent even when nothing was cached.
        CacheManager.execute(new Runnable() {

            @Override
            public void run() {
                if (works != null) {
                    // A cached copy, when present, replaces works wholesale before the UI reads
                    // it.
                    if (works.getType() == 1) {// 案例作品
                        SingleWorksResponse worksRes = CacheManager.getWorksResult(works.getWorksId());
                        if (worksRes != null && worksRes.work != null) {
                            works = worksRes.work;
                        }
                    } else if (works.getType() == 2) {// 用户作品
                        WorksDetail worksRes = CacheManager.getUserWorksResult(works.getWorksId());
                        if (worksRes != null && worksRes.works != null) {
                            works = worksRes.works;
                        }
                    }
                }

                handler.sendEmptyMessage(1504);
            }
        });
    }

    @Override
    public void release() {
        // Besides the base release, the music download is cancelled and the progress timer
        // stopped.
        super.release();
        cancelBgMusicDownload();
        if (progressTimer != null) {
            progressTimer.stop();
            progressTimer = null;
        }
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.works_play_layout, null);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rootview);
        nameView = (TextView) view.findViewById(R.id.name);
        bgMusicView = (TextView) view.findViewById(R.id.bgmusic);
        createButton = (TextView) view.findViewById(R.id.create_btn);

        playButton = (ImageView) view.findViewById(R.id.play);
        loadingBar = (ProgressBar) view.findViewById(R.id.loadingbar);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        startTimeView = (TextView) view.findViewById(R.id.starttime);
        endTimeView = (TextView) view.findViewById(R.id.endtime);

        playButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // Max 100 makes the seek bar progress a percentage of duration.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);

        // The title and panel first show the works given to the constructor; loadData later
        // refreshes them.
        updateTitleViews();

        // 先创建合成信息部分，最后更新数据
        loadInfoPanel();

        return view;
    }

    @Override
    public CharSequence getTitle() {
        // Type 1 works get the case-listening title; all others, including null works, get the
        // works-detail title.
        return works != null && works.getType() == 1 ? "案例试听" : "作品详情";
    }

    /**
     * Repeating timer that counts a budget down by its period and calls updateProgress on each
     * tick until the budget reaches stopValue or stop is called.
     */
    private class ProgressTimer {
        /**
         * 定时器 timer
         */
        protected Timer timer;
        protected TimerTask timerTask;
        // 剩余时间(毫秒)
        protected int remainingMs = 0;
        // 周期时间
        protected int periodMs = 1000;
        // 停留时间
        private int stopValue;
        // 标记是否已启动
        private boolean running = false;

        public ProgressTimer() {
        }

        /**
         * Cancels both the task and its Timer thread and clears running, so start would accept a
         * new run.
         */
        public void stop() {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            running = false;
        }

        /**
         * 启动定时器
         *
         * @param intervalMs  间隔
         * @param totalMs     总时间
         * @param stayTimeSec 停留时间
         */
        public void start(int intervalMs, int totalMs, int stayTimeSec) {
            // Starts only when the stay time is zero or negative and no run is active; a positive
            // stay time or a second call while running does nothing.
            if (stayTimeSec <= 0 && !running) {
                running = true;
                stopValue = stayTimeSec;
                periodMs = intervalMs;
                // The budget drops by periodMs before each update; with Integer.MAX_VALUE and 500
                // ms ticks it lasts about 4.29 million ticks, roughly 24.8 days.
                remainingMs = totalMs;
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // With delay 0 the first tick runs at once, and each tick subtracts before
                        // checking: a 1000 ms budget at 500 ms gives one update, then stops on the
                        // second tick at 0.
                        remainingMs -= periodMs;
                        if (remainingMs <= stopValue) {
                            // Only this TimerTask is cancelled; the Timer object stays until stop.
                            cancel();
                        } else {
                            // 更新进度条和时间
                            updateProgress();
                        }
                    }
                };
                timer.schedule(timerTask, 0, periodMs);
            }
        }
    }

    private void updateProgress() {
        // Ticks arrive on the Timer thread, so all player reads and view updates are posted to the
        // UI thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PlayerService ps = getPlayerService();
                if (ps == null) {
                    return;
                }
                int pos = ps.getCurrentPosition();
                duration = ps.getDuration();

                // A zero or negative position only resets the start time; the seek bar and info
                // panel are left unchanged.
                if (pos <= 0) {
                    startTimeView.setText("00:00");
                } else {
                    String startTime;
                    // Example: pos 75300 ms gives 75 s, then 1 min 15 s, shown as 01:15; minutes
                    // are not wrapped into hours.
                    int sec = pos / 1000;
                    int min = sec / 60;
                    sec = sec % 60;
                    String minStr = min > 9 ? String.valueOf(min) : "0" + min;
                    String secStr = sec > 9 ? String.valueOf(sec) : "0" + sec;
                    startTime = minStr + ":" + secStr;
                    startTimeView.setText(startTime);

                    int progress;
                    // Example: 75300 ms of 180000 ms gives 7530000 / 180000 = 41 after integer
                    // division; a zero length skips the bar update.
                    if (duration != 0) {
                        progress = pos * 100 / duration;
                        seekBar.setProgress(progress);
                    }

                    notifyProgress(pos, duration);
                }
            }
        });
    }

    private PlayerService getPlayerService() {
        return PlayerHelper.getPlayerService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the host cancels the background music download; playback is left to the base
        // class.
        cancelBgMusicDownload();
    }

    @Override
    protected void onPlayStarted() {
        super.onPlayStarted();
        // 显示暂停按钮
        playButton.setImageResource(R.drawable.list_play_pause);
        loadingBar.setVisibility(View.GONE);

        // 启动更新进度条的定时器
        // A resume or a new start replaces the timer that is running.
        if (progressTimer != null) {
            progressTimer.stop();
        }
        progressTimer = new ProgressTimer();
        // updateProgress rereads the length on every tick, so this value mainly seeds the
        // total-time text.
        duration = getPlayerService().getDuration();

        // 更新总时长
        if (StringUtil.isEmpty(timeText) || "00:00".equals(timeText)) {
            String endTime;
            // Same mm:ss formatting as updateProgress: 200000 ms becomes 03:20.
            int sec = duration / 1000;
            int min = sec / 60;
            sec = sec % 60;
            String minStr = min > 9 ? String.valueOf(min) : "0" + min;
            String secStr = sec > 9 ? String.valueOf(sec) : "0" + sec;
            endTime = minStr + ":" + secStr;
            timeText = endTime;
            endTimeView.setText(timeText);
        }
        // 间隔500毫秒定时更新一次
        // It runs until a stop, pause, completion or error cancels it: the player's position drives
        // the display, and the length may still be unknown (0) when playback starts.
        progressTimer.start(500, Integer.MAX_VALUE, 0);

        if (infoPresenter != null) {
            infoPresenter.onStart();
        }
    }

    @Override
    protected void onPlayStopped() {
        if (progressTimer != null) {
            progressTimer.stop();
            progressTimer = null;
        }
        // 显示播放按钮
        playButton.setImageResource(R.drawable.list_play_start_sel);
        loadingBar.setVisibility(View.GONE);
        // A stop resets the seek bar and start time and tells the panel onPause; completion tells
        // it onStop instead.
        seekBar.setProgress(0);
        startTimeView.setText("00:00");

        if (infoPresenter != null) {
            infoPresenter.onPause();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Dialog id 0 cancels the works request; other ids are ignored.
        ActionDialog actionDialog = (ActionDialog) dialog;
        int actionType = actionDialog.getDialogId();
        switch (actionType) {
            case 0:// 加载数据
                cancelRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            togglePlay();
        } else if (v == createButton) {
            openCreateWork();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: duration 180000 ms and progress 25 give 45000 ms; user and code changes both
        // update it, and nothing seeks yet.
        seekPosition = duration * progress / 100;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        PlayerService ps = PlayerHelper.getPlayerService();
        if (ps != null) {
            PlayStatus status = ps.getPlayStatus();
            // The drag seeks only while playing or paused; in other states the chosen position is
            // dropped.
            if (status == PlayStatus.PLAYING || status == PlayStatus.PAUSED) {
                seekTo(seekPosition);
            }
        }
    }

    @Override
    protected void onPlayCompleted() {
        if (progressTimer != null) {
            progressTimer.stop();
            progressTimer = null;
        }
        // 显示播放按钮
        playButton.setImageResource(R.drawable.list_play_start_sel);
        loadingBar.setVisibility(View.GONE);
        seekBar.setProgress(0);
        startTimeView.setText("00:00");

        if (infoPresenter != null) {
            infoPresenter.onStop();
        }
    }

    @Override
    protected void onPlayBuffering() {
        // 显示暂停按钮
        playButton.setImageResource(R.drawable.list_play_pause);
        // Buffering keeps the pause icon and shows the spinner; the progress timer keeps running.
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPlayError() {
        // Unlike stop and completion, an error leaves the seek bar, start time and info panel as
        // they were.
        if (progressTimer != null) {
            progressTimer.stop();
            progressTimer = null;
        }
        // 显示播放按钮
        playButton.setImageResource(R.drawable.list_play_start_sel);
        loadingBar.setVisibility(View.GONE);
    }

    // 调用者来调用,分享信息
    public void share() {
        // Shares the current works, which may already be the refreshed copy from the cache or
        // network.
        if (works != null) {
            WorksShareDialog dlg = new WorksShareDialog(context, works);
            dlg.show();
        }
    }
}
