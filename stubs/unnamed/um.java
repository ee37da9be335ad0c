// Stand-in for an obfuscated image-loading library (not served here): makes image requests for a screen.
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

public final class um {
    private final Activity activity;

    private um(Activity activity) {
        this.activity = activity;
    }

    /** The loader for this screen. */
    public static um v(Activity activity) {
        return new um(activity);
    }

    /** A new request that decodes to a Bitmap. */
    public an<Bitmap> j() {
        return new an<>(activity);
    }
}
