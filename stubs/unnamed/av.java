// Stand-in for an obfuscated image-loading library's request options (not served here).
package unnamed;

public final class av {
    boolean centerCrop;
    int width;
    int height;

    /** Centre crop to the size given by U. */
    public av c() {
        centerCrop = true;
        return this;
    }

    /** The size of the result, in pixels. */
    public av U(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
