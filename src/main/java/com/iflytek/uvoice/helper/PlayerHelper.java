package com.iflytek.uvoice.helper;

import com.iflytek.musicplayer.PlayerService;
import com.iflytek.uvoice.UVoiceApplication;

public class PlayerHelper {

    /** The app's player, or null while it is not bound yet. */
    public static PlayerService getPlayerService() {
        return UVoiceApplication.getInstance().getPlayerService();
    }
}
