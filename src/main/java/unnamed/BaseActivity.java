/*
 * An Activity base class that adds the ad-free check, reading the PURCHASED int from AdPreferences
 * on each call.
 */
package unnamed;

import android.app.Activity;

public class BaseActivity extends Activity {

    /**
     * The purchase check: true only when the stored purchase record says the ads were bought.
     */
    public boolean isAdFree() {
        return AdPreferences.getInt(this, AdPreferences.PURCHASED, 0) == 1;
    }
}
