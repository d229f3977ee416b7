package com.iflytek.uvoice.helper;

import android.content.Context;

import com.iflytek.common.system.FolderManager;
import com.iflytek.common.util.Md5Util;
import com.iflytek.domain.bean.SynthInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * What the player needs to stream an audition from the synth server: the speaker, rate and text
 * of the synth info, how many lyric lines to synthesize, and the file where the whole audio is kept
 * once it has arrived (the same file the create screen looks for before streaming again).
 */
public class SynthCallback {

    private SynthInfo synthInfo;
    private int segmentCount;

    public SynthCallback(Context context) {
    }

    public void setSynthInfo(SynthInfo synthInfo) {
        this.synthInfo = synthInfo;
    }

    /** How many lyric lines are synthesized; later lines are beyond the length limit. */
    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    /** The whole text, as typed. */
    public String getText() {
        return synthInfo != null ? synthInfo.speaking_text : null;
    }

    /**
     * GET request of the synth server for one piece of text:
     * {@code <server>?speaker=<speaker_no>&speed=<rate>&text=<text>}, the pause markers of the
     * text written as [ddN] (N in milliseconds).
     */
    public String getRequestUrl(String serverUrl, String text) {
        StringBuilder url = new StringBuilder(serverUrl);
        url.append(serverUrl.indexOf('?') >= 0 ? '&' : '?');
        url.append("speaker=").append(encode(synthInfo != null ? synthInfo.speaker_no : null));
        url.append("&speed=").append(encode(synthInfo != null ? synthInfo.speaking_rate : null));
        url.append("&text=").append(encode(toServerPauses(text)));
        return url.toString();
    }

    /**
     * Where the whole audio of this synth info is kept: the synth cache folder and the MD5 of
     * text, speaker and rate. Null without a synth info.
     */
    public String getCachePath() {
        if (synthInfo == null)
            return null;
        return FolderManager.getInstance().getSynthCacheDir()
                + Md5Util.md5(synthInfo.speaking_text + "_" + synthInfo.speaker_no + "_" + synthInfo.speaking_rate);
    }

    /** Whether the other callback synthesizes the same text with the same speaker and rate. */
    public boolean isSameSynth(SynthCallback other) {
        return other != null && synthInfo != null && synthInfo.isSame(other.synthInfo)
                && segmentCount == other.segmentCount;
    }

    private static String toServerPauses(String text) {
        if (text == null)
            return "";
        return text.replace("[0.5\u79d2]", "[dd500]").replace("[1\u79d2]", "[dd1000]").replace("[2\u79d2]", "[dd2000]")
                .replaceAll("\\[p([0-9]+)\\]", "[dd$1]");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value != null ? value : "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
