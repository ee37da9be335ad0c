/*
 * Holds how many downloaded videos one bundled caller has, as SettingsPreferences.getVideoDataList
 * reads each "count" from stored JSON.
 */
package com.zenvavia.jams.fake_video_call_bts_call_you.model;

/**
 * The downloaded videos of one bundled caller.
 */
public class VideoData {
    private final int count;

    public VideoData(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
