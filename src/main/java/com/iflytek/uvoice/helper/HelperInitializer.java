package com.iflytek.uvoice.helper;

import android.content.Context;

import com.iflytek.common.system.FolderManager;
import com.iflytek.domain.config.AppConfig;

/**
 * First setup of the app: the channel named in the APK (or the default channel) becomes
 * AppConfig.channel, and the app's folders are set up. Runs once; later calls do nothing.
 */
public class HelperInitializer {

    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized)
            return;
        initialized = true;
        ChannelConfig config = ChannelConfig.of(ChannelReader.getChannelName(context));
        if (config == null)
            config = ChannelConfig.getDefault();
        AppConfig.channel = config.channel;
        FolderManager.init(context);
    }
}
