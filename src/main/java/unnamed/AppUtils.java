/*
 * Asset helpers: one decodes an image asset into a Bitmap, and the other builds the fixed list of
 * three ringtone choices.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvavia.jams.fake_video_call_bts_call_you.model.RingData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AppUtils {

    public static Bitmap getBitmapFromAsset(Context context, String path) throws IOException {
        // try-with-resources closes the stream even when decoding fails; a missing asset throws
        // IOException, and data that BitmapFactory cannot decode gives null.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Entry 0 stands for the system default ringtone; the others name assets/ringtone/&lt;path&gt;.mp3.
     */
    public static ArrayList<RingData> getRingtoneList() {
        ArrayList<RingData> list = new ArrayList<>();
        list.add(new RingData(null));
        list.add(new RingData("ring_1"));
        list.add(new RingData("ring_2"));
        return list;
    }
}
