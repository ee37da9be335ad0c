/*
 * Holds one ringtone's asset name; AppUtils.getRingtoneList uses a null path for its system
 * default entry.
 */
package com.zenvavia.jams.fake_video_call_bts_call_you.model;

/**
 * A bundled ringtone: the asset ringtone/&lt;path&gt;.mp3.
 */
public class RingData {
    private final String path;

    public RingData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
