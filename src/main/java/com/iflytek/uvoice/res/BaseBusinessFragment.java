/*
 * Gives a fragment single-item audio preview through the shared PlayerService and turns local
 * playback broadcasts into overridable hooks. onCreate registers the receiver, and onDestroy
 * unregisters it and stops this fragment's audio. playAudio toggles: asking again for the same
 * item while it is opening, preparing or playing stops it, and anything else starts a new
 * AudioSource. The receiver compares the service's current playlist with currentPlayable; if they
 * differ, this fragment's audio is no longer playing, so it calls onPlayStopped.
 */
package com.iflytek.uvoice.res;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.BaseFragment;
import com.iflytek.musicplayer.AudioSource;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState;
import com.iflytek.musicplayer.PlayList;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public abstract class BaseBusinessFragment extends BaseFragment {

    /**
     * playType and playId record which item last started. Together with currentPlayable they
     * decide whether playAudio stops or starts.
     */
    protected int playType;
    protected int playId;


    /**
     * The AudioSource this fragment last handed to the service. It is matched by identity against
     * the service's current playlist.
     */
    protected PlayList currentPlayable;
    private PlaybackReceiver playbackReceiver;

    private void registerPlaybackReceiver() {
        this.playbackReceiver = new PlaybackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.somusicbeta.playstatechanged");
        intentFilter.addAction("com.iflytek.somusicbeta.playbackcomplete");
        intentFilter.addAction("com.iflytek.somusicbeta.playbackerror");
        intentFilter.addAction("com.iflytek.somusicbeta.volchenged");
        intentFilter.addAction("com.iflytek.somusicbeta.buffering");
        intentFilter.addAction("com.iflytek.somusicbeta.playbackprepare");
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        intentFilter.addAction("com.iflytek.woting.phone");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(this.playbackReceiver, intentFilter);
    }

    private void unregisterPlaybackReceiver() {
        if (playbackReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(playbackReceiver);
        }
    }

    /**
     * Returns -1 for an empty URL or a missing service, 0 when it stopped the current item, and 1
     * when it started playback. For example: type 3 starts and returns 1; type 3 again while
     * PLAYING stops and returns 0; type 3 again after that starts a fresh source and returns 1;
     * type 5 records the new type and returns 1. A PAUSED item asked for again is restarted, not
     * resumed.
     */
    protected int playAudio(String url, int type, int id) {
        int returnValue = -1;
        if (!StringUtil.isEmpty(url)) {
            PlayerService service = PlayerHelper.getPlayerService();
            if (service != null) {
                PlayerState.PlayStatus playStatus = service.getPlayStatus();
                //若播放对象、id或类型不存在变化
                if (service.getCurrentPlayList() == currentPlayable && id == playId && type == playType) {
                    //判断播放器状态
                    if (playStatus == PlayerState.PlayStatus.OPENING || playStatus == PlayerState.PlayStatus.PREPARE
                            || playStatus == PlayerState.PlayStatus.PLAYING) {
                        service.stop();
                        returnValue = 0;
                    } else {
                        currentPlayable = new AudioSource(url);
                        service.play(currentPlayable);
                        returnValue = 1;
                    }
                } else {
                    playType = type;
                    playId = id;
                    currentPlayable = new AudioSource(url);
                    service.play(currentPlayable);
                    returnValue = 1;
                }
            }

        }
        return returnValue;
    }

    /**
     * A back press stops this fragment's audio but still passes the key on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //退出页面，停止播放
            stopPlayback();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPlayStarted() {

    }

    protected void onPlayStopped() {

    }

    /**
     * 播放广播处理
     */
    private class PlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PlayerService service = PlayerHelper.getPlayerService();
            if (action == null || service == null) {
                return;
            }

            PlayList playList = service.getCurrentPlayList();
            // A missing or different playlist means another source owns the player, so the stop
            // hook runs whatever the action was. This resets this fragment's play UI when audio
            // elsewhere takes over.
            if ((playList == null) || (currentPlayable == null) || (playList != currentPlayable)) {
                //停止播放
                onPlayStopped();
            } else {
                if ("com.iflytek.somusicbeta.playstatechanged".equals(action)) {
                    // The broadcast sends the state as an enum constant name, which is converted
                    // back here.
                    PlayerState.PlayStatus status = PlayerState.PlayStatus.valueOf(intent.getStringExtra("playstate"));
                    if (status == null) {
                        onPlayStopped();
                    } else {
                        switch (status) {
                            case OPENING:
                                //媒体资源打开中
                                onPlayOpening();
                                break;
                            case PLAYING:
                                //正在播放
                                onPlayStarted();
                                break;
                            case PAUSED:
                                //播放暂停
                                onPlayPaused();
                                break;
                            default:
                                break;
                        }
                    }
                } else if ("com.iflytek.somusicbeta.buffering".equals(action)) {
                    //正在缓冲数据(暂不处理)
                } else if ("com.iflytek.somusicbeta.playbackcomplete".equals(action)) {
                    //播放完成
                    onPlayStopped();
                } else if ("com.iflytek.somusicbeta.playbackerror".equals(action)) {
                    //播放错误
                    onPlaybackError();
                } else if ("com.iflytek.somusicbeta.volchenged".equals(action)) {
                    intent.getIntExtra("volumevalue", 0);
                } else if ("com.iflytek.somusicbeta.playbackprepare".equals(action)) {
                } else if ("com.iflytek.woting.phone".equals(action)) {
                    //来电状态
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPlaybackReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPlaybackReceiver();
        stopPlayback();
    }

    /**
     * 播放错误
     */
    protected void onPlaybackError() {
        showToast(R.string.playback_error);
    }

    /**
     * 媒体资源打开中
     */
    protected void onPlayOpening() {

    }

    /**
     * 播放暂停
     */
    protected void onPlayPaused() {

    }

    /**
     * 停止播放
     */
    protected void stopPlayback() {
        PlayerService service = PlayerHelper.getPlayerService();
        if (service != null) {
            PlayList playList = service.getCurrentPlayList();
            PlayerState.PlayStatus playStatus = service.getPlayStatus();
            if (playList == currentPlayable
                    && (playStatus == PlayerState.PlayStatus.OPENING || playStatus == PlayerState.PlayStatus.PLAYING
                    || playStatus == PlayerState.PlayStatus.PREPARE || playStatus == PlayerState.PlayStatus.PAUSED)) {
                service.stop();
            }
        }
    }
}
