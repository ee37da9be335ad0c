/*
 * Holds the base folder of downloaded videos, computed once when the class loads, from the
 * external storage directory plus FakeVideoCall.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class Constants {
    /** The folder of the downloaded caller videos: &lt;id&gt;/bts_&lt;id&gt;_&lt;n&gt;.mp4 below it. */
    public static final String VIDEO_BASE_PATH =
            Environment.getExternalStorageDirectory().getPath() + File.separator + "FakeVideoCall" + File.separator;
}
