// Stand-in for ExoMedia's video scale types (ExoMedia 4, whose API the screens call, is not served here).
package com.devbrackets.android.exomedia.core.video.scale;

/**
 * This enum has only CENTER_CROP, while ExoMedia's ScaleType also has values such as CENTER and
 * FIT_CENTER.
 */
public enum ScaleType {
    /** Fills the view and keeps the video's aspect, cutting off what overflows. */
    CENTER_CROP
}
