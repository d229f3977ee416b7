package com.iflytek.uvoice.helper;

import com.iflytek.uvoice.config.ServerConfig;
import com.iflytek.uvoice.request.config.UpgradeRequest;

/**
 * Mutable holder for one ServerConfig, and config stays null until a caller assigns it.
 */
public class ConfigHolder {
    public ServerConfig config;
    /** The upgrade check being run or shown; null when none. */
    public UpgradeRequest upgradeTask;
}
