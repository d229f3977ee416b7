/*
 * Serializable draft of a synthesis setup (speaker, background music, synthesis info and a mode
 * value) that CacheManager saves and reads under the "create_draft" key.
 */
package com.iflytek.uvoice.helper;

import com.iflytek.domain.bean.BgMusic;
import com.iflytek.domain.bean.SynthInfo;
import com.iflytek.uvoice.speaker.Speaker;

import java.io.Serializable;

public class SynthDraft implements Serializable {

    public Speaker user;
    public BgMusic bgMusic;
    public SynthInfo synthInfo;
    public int mode;

    public SynthDraft(Speaker user, BgMusic bgMusic, SynthInfo synthInfo, int mode) {
        super();
        this.user = user;
        this.bgMusic = bgMusic;
        this.synthInfo = synthInfo;
        this.mode = mode;
    }
}
