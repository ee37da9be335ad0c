/*
 * Reads the app's settings from the default SharedPreferences and turns the stored video-list JSON
 * into one VideoData per array entry.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenvavia.jams.fake_video_call_bts_call_you.model.VideoData;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's settings, in the default SharedPreferences.
 */
public class SettingsPreferences {
    /** A JSON array of objects {"count": n}, one per bundled caller in id order. */
    public static final String VIDEO_LIST = "videoList";

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static ArrayList<VideoData> getVideoDataList(Context context) {
        ArrayList<VideoData> list = new ArrayList<>();
        try {
            // A missing key parses as "[]" and gives an empty list; "[{\"count\":2}]" gives one
            // VideoData with count 2, for the caller with id 1.
            JSONArray array = new JSONArray(getString(context, VIDEO_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not an object, or that lacks a numeric count, throws here, and
                // the returned list keeps only the entries before it.
                list.add(new VideoData(array.getJSONObject(i).getInt("count")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
