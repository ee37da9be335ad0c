/*
 * Static helpers over a private SharedPreferences file named ad_preferences: generic int and
 * string reads, plus an ad counter that starts at 0 and grows by one on each increaseAdCounter
 * call. Each call looks the file up again through the given Context, so any Context of the app
 * reaches the same values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings, in SharedPreferences of their own.
 */
public class AdPreferences {
    public static final String NAME = "ad_preferences";
    public static final String AD_COUNTER = "adCounter";
    public static final String PURCHASED = "purchased";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static int getAdCounter(Context context) {
        return getInt(context, AD_COUNTER, 0);
    }

    public static void increaseAdCounter(Context context) {
        // apply changes the in-memory values before it returns and writes to disk later, so a
        // getAdCounter call right after already sees the new count; for example, 4 becomes 5.
        preferences(context).edit().putInt(AD_COUNTER, getAdCounter(context) + 1).apply();
    }
}
