package com.iflytek.uvoice.helper;

import com.iflytek.uvoice.config.ServerConfig;

/**
 * Mutable holder for one ServerConfig, and config stays null until a caller assigns it.
 */
public class ConfigHolder {
    public ServerConfig config;
}
