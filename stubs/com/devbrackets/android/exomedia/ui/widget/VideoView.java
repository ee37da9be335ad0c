// Stand-in for ExoMedia's VideoView (ExoMedia 4, whose API the screens call, is not served here):
// a MediaPlayer drawn on a SurfaceView, with a preview image shown until playback starts.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final SurfaceView surfaceView;
    private final ImageView previewView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder createdSurface;
    private ScaleType scaleType;
    private int repeatMode;
    private OnPreparedListener onPreparedListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(surfaceView);
        addView(previewView);
    }

    public void setPreviewImage(Uri uri) {
        previewView.setImageURI(uri);
        previewView.setVisibility(View.VISIBLE);
    }

    /** Prepares the video in the background; onPrepared follows when it is ready. */
    public void setVideoURI(Uri uri) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(repeatMode != 0);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                requestLayout();
            }
        });
        try {
            String url = uri.toString();
            if (url.startsWith(ASSET_PREFIX)) {
                AssetFileDescriptor afd = getContext().getAssets().openFd(url.substring(ASSET_PREFIX.length()));
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                mediaPlayer.setDataSource(getContext(), uri);
            }
            if (createdSurface != null) {
                mediaPlayer.setDisplay(createdSurface);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    /** 0 plays once; any other mode loops the video. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != 0);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    /** Starts playback and hides the preview image. */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            previewView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // Only CENTER_CROP moves the surface here; with any other scale type the surface keeps the
        // FrameLayout's default placement, whereas ExoMedia's VideoView applies each of its scale
        // types.
        if (scaleType != ScaleType.CENTER_CROP || mediaPlayer == null
                || mediaPlayer.getVideoWidth() == 0 || mediaPlayer.getVideoHeight() == 0) {
            return;
        }
        float scale = Math.max((float) width / mediaPlayer.getVideoWidth(), (float) height / mediaPlayer.getVideoHeight());
        int videoWidth = Math.round(mediaPlayer.getVideoWidth() * scale);
        int videoHeight = Math.round(mediaPlayer.getVideoHeight() * scale);
        int x = (width - videoWidth) / 2;
        int y = (height - videoHeight) / 2;
        surfaceView.layout(x, y, x + videoWidth, y + videoHeight);
    }

    /** The player goes with the view. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        createdSurface = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        createdSurface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
