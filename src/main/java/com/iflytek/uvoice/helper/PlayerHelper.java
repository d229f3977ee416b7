package com.iflytek.uvoice.helper;

import com.iflytek.musicplayer.PlayList;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState.PlayStatus;
import com.iflytek.uvoice.UVoiceApplication;

public class PlayerHelper {

    /** The app's player, or null while it is not bound yet. */
    public static PlayerService getPlayerService() {
        return UVoiceApplication.getInstance().getPlayerService();
    }

    /** Whether the player has the given item and opens or plays it. */
    public static boolean isPlaying(PlayList item) {
        PlayerService service = getPlayerService();
        if (item == null || service == null || service.getCurrentPlayList() != item) {
            return false;
        }
        PlayStatus status = service.getPlayStatus();
        return status == PlayStatus.OPENING || status == PlayStatus.PREPARE || status == PlayStatus.PLAYING;
    }
}
