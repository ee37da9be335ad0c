// Stand-in for an obfuscated image-loading library's request (not served here). Each call changes
// this request and returns it; t0 decodes with BitmapFactory on the calling thread.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public final class an<T> {
    private final Context context;
    private av options = new av();
    private String path;
    private int drawableId;
    private an<T> fallback;

    an(Context context) {
        this.context = context;
    }

    public an<T> a(av options) {
        this.options = options;
        return this;
    }

    /** Loads this file path or URI. */
    public an<T> x0(String path) {
        this.path = path;
        return this;
    }

    /** Loads this drawable. */
    public an<T> v0(int drawableId) {
        this.drawableId = drawableId;
        return this;
    }

    /** Runs that request instead when this one fails. */
    public an<T> A0(an<T> fallback) {
        this.fallback = fallback;
        return this;
    }

    public void t0(ImageView view) {
        Bitmap bitmap = decode();
        if (bitmap == null) {
            if (fallback != null) {
                fallback.t0(view);
            }
            return;
        }
        if (options.centerCrop && options.width > 0 && options.height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, options.width, options.height);
        }
        view.setImageBitmap(bitmap);
    }

    private Bitmap decode() {
        if (path == null) {
            return drawableId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
