/*
 * Holder for a distribution channel string. getDefault returns a fixed channel code flagged as
 * default, while of wraps a caller's channel or returns null when that channel is empty, which
 * leaves the fallback to the caller.
 */
package com.iflytek.uvoice.helper;

import com.iflytek.common.util.StringUtil;

public class ChannelConfig {

    public String channel;

    private boolean isDefault;

    private ChannelConfig(String channel, boolean isDefault) {
        super();
        this.channel = channel;
        this.isDefault = isDefault;
    }

    public static final ChannelConfig getDefault() {
        return new ChannelConfig("10190023", true);
    }

    public static final ChannelConfig of(String channel) {
        if (StringUtil.isEmpty(channel)) {
            return null;
        } else {
            return new ChannelConfig(channel, false);
        }
    }

    @Override
    public String toString() {
        return "ChannelConfig{" +
                ", channel='" + channel + '\'' +
                '}';
    }

}
