// Stand-in for ExoMedia's video scale types (the library is not served here).
package unnamed;

public enum ry {
    /** Fills the view and keeps the video's aspect, cutting off what overflows. */
    CENTER_CROP
}
