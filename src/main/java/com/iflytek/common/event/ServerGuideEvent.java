package com.iflytek.common.event;

/**
 * Tells the home screen which synthesis server region to ask for (the province name).
 */
public class ServerGuideEvent {

    private final String serverInfo;

    public ServerGuideEvent(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getServerInfo() {
        return serverInfo;
    }
}
