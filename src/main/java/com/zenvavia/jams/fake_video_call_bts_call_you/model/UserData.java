/*
 * An immutable caller record that travels between activities as a Serializable intent extra under
 * "currentCall". The launcher sends the bundled caller, and tests build type-1 callers with their
 * own file paths.
 */
package com.zenvavia.jams.fake_video_call_bts_call_you.model;

import java.io.Serializable;

/**
 * A caller. Type 0 is a bundled caller whose image and video are bare asset names
 * (image/&lt;image&gt;.jpg, video/&lt;video&gt;.mp4); any other type has an image file path and a
 * video that is played as given. Ids are 1-based.
 */
public class UserData implements Serializable {
    /**
     * Also names the folder of downloaded videos below Constants.VIDEO_BASE_PATH, as in
     * 1/bts_1_2.mp4 for id 1.
     */
    private final int id;
    private final String name;
    private final String image;
    private final String video;
    private final int type;

    public UserData(int id, String name, String image, String video, int type) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.video = video;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public int getType() {
        return type;
    }
}
