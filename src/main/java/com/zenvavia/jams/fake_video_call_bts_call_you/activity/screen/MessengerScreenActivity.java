/*
 * Simulates an incoming video call: it rings with a chosen ringtone and vibration, shows the
 * caller's name and avatar, and on answer switches to a second screen that loops a caller video
 * under a small front-camera preview. onCreate reads the UserData extra, picks a video, attaches
 * one SurfaceHolder callback class to two surfaces that share a single Camera through
 * surfaceCount, sets the video preview image and starts ringing. Declining or hanging up goes
 * through showInterstitialAd, which either shows an AdMob or Facebook interstitial whose close
 * callback opens MainActivity, or opens it at once. onDestroy stops sound and vibration and frees
 * the player, ad, camera and wake lock.
 */
package com.zenvavia.jams.fake_video_call_bts_call_you.activity.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.zenvavia.jams.fake_video_call_bts_call_you.R;
import com.zenvavia.jams.fake_video_call_bts_call_you.activity.MainActivity;
import com.zenvavia.jams.fake_video_call_bts_call_you.model.UserData;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AdPreferences;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.Constants;
import unnamed.NetworkUtils;
import unnamed.SettingsPreferences;

public class MessengerScreenActivity extends BaseActivity {
    /**
     * Values returned by chooseAdType and switched on in showInterstitialAd.
     */
    private static final int AD_TYPE_ADMOB = 0;
    private static final int AD_TYPE_FACEBOOK = 1;
    private static final int AD_TYPE_NONE = 2;

    /**
     * One Camera shared by both preview surfaces; null until the first surface is created and
     * again after the last is destroyed.
     */
    public Camera camera;
    public SurfaceHolder cameraSurfaceHolder;
    public SurfaceView cameraSurfaceView;
    public ImageView avatarView;
    public TextView nameView;
    /**
     * True once startPreview has run, so surfaceChanged knows to stop the preview before rebinding
     * it to another holder.
     */
    public boolean cameraPreviewing;
    /** The camera surfaces that exist now; the camera is released when the last one goes. */
    public int surfaceCount;
    public InterstitialAd fbInterstitialAd;
    public InterstitialAdListener fbInterstitialAdListener;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    public MediaPlayer mediaPlayer;
    public PowerManager.WakeLock wl;
    /**
     * videoUrl is set by loadVideoPreview and later read by startVideo, so the preview step must
     * run first.
     */
    public String currentVideoName = "",videoUrl="";
    /**
     * videoIndex 0 means the bundled asset video; cameraId is set by openFrontCamera and used for
     * orientation.
     */
    public int videoIndex = 0, videoCount = 0,cameraId=0;
    public PowerManager powerManager;
    public Vibrator vibrator;
    public RelativeLayout screen1Layout, screen2Layout;
    public VideoView videoView;
    public SurfaceView shortSurfaceView;
    public UserData userData;
    public SurfaceHolder shortSurfaceHolder;
    public ArrayList<String> listVideo;

    public MessengerScreenActivity() {
        // Creating a player up front gives startRinging an idle player to load a custom ringtone
        // into, and one to release in the default branch.
        this.mediaPlayer = new MediaPlayer();
    }

    /**
     * Rotates the preview to match the screen. Front example: sensor 270 at ROTATION_90 gives
     * (270+90)%360=0, then (360-0)%360=0. Back example: sensor 90 at ROTATION_0 gives
     * (90-0+360)%360=90.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        int degrees;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Static forwarders that let the anonymous listeners reach the activity's methods through an
     * explicit instance.
     */
    public static void goToMainStatic(MessengerScreenActivity messengerScreenActivity) {
        messengerScreenActivity.goToMainActivity();
    }

    public static void startVideoStatic(MessengerScreenActivity messengerScreenActivity) {
        messengerScreenActivity.startVideo();
    }

    public static void stopRingingStatic(MessengerScreenActivity messengerScreenActivity) {
        messengerScreenActivity.stopRinging();
    }

    public static void showInterstitialAdStatic(MessengerScreenActivity messengerScreenActivity) {
        messengerScreenActivity.showInterstitialAd();
    }

    /**
     * Chooses which interstitial to show from the stored counter and the "priority", "div1" and
     * "div2" settings. With priority 0, div1 4 and div2 2, counter 4 picks AdMob, 6 picks Facebook
     * and 5 picks none; priorities 2 and 3 use only div1 and one network.
     */
    public int chooseAdType() {
        if (isAdFree())
            return AD_TYPE_NONE;
        else {
            int type=AD_TYPE_NONE;
            int countAd = AdPreferences.getAdCounter(this);
            // A zero counter is read as 1, because 0 would pass every modulo test and pick an ad
            // on the first call.
            if (countAd == 0)countAd++;
            int priority=AdPreferences.getInt(this,"priority",0);
            int div1=AdPreferences.getInt(this,"div1",4);
            int div2=AdPreferences.getInt(this,"div2",2);
            switch (priority) {
                case 0:
                    if (countAd % div1 == 0)type = AD_TYPE_ADMOB;
                    else if ((countAd) % div2 == 0) type = AD_TYPE_FACEBOOK;
                    break;
                case 1:
                    if (countAd % div1 == 0) type = AD_TYPE_FACEBOOK;
                    else if ((countAd) % div2 == 0) type = AD_TYPE_ADMOB;
                    break;
                case 2:
                    if ((countAd) % div1 == 0) type = AD_TYPE_ADMOB;
                    break;
                case 3:
                    if ((countAd) % div1 == 0) type = AD_TYPE_FACEBOOK;
                    break;
                default:
                    break;
            }
            // The counter advances on every call, including calls that choose no ad.
            AdPreferences.increaseAdCounter(this);
            return type;
        }
    }

    /**
     * Clearing the task makes MainActivity the only screen left, so Back cannot return to this
     * call.
     */
    public final void goToMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Every path ends in MainActivity: at once when no ad is chosen or ready, otherwise from the
     * ad's close callback.
     */
    public final void showInterstitialAd() {
        int type = chooseAdType();
        switch (type) {
            case AD_TYPE_NONE:
                goToMainActivity();
                break;
            case AD_TYPE_ADMOB: {
                // The ad object is null when its unit id was empty, the network was down or the
                // network was disabled, so navigation falls through to goToMainActivity.
                if (adMobInterstitialAd != null && adMobInterstitialAd.isLoaded()) {
                    adMobInterstitialAd.show();
                    // On close, the listener loads the next ad and then leaves for MainActivity.
                    adMobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAdMobInterstitial();
                            goToMainStatic(MessengerScreenActivity.this);
                        }
                    });
                } else {
                    goToMainActivity();
                }
                break;
            }
            case AD_TYPE_FACEBOOK: {
                // No listener is set here; the one attached at load time in loadFbInterstitial
                // handles the dismissal.
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                } else {
                    goToMainActivity();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * An empty stored unit id leaves adMobInterstitialAd null, which loadAdMobInterstitial and
     * showInterstitialAd both check.
     */
    public void initAdMobInterstitial() {
        String idAds = AdPreferences.getString(this, "adMobInter", "");
        if (idAds.equals(""))
            return;
        adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitialAd.setAdUnitId(idAds);
    }

    /**
     * An empty id leaves both fields null. The listener reacts only to dismissal; the other events
     * are ignored.
     */
    public void initFbInterstitial() {
        String idAds = AdPreferences.getString(this, "fbInter", "");
        if (idAds.equals(""))
            return;
        fbInterstitialAd = new InterstitialAd(this, idAds);
        fbInterstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFbInterstitial();
                goToMainStatic(MessengerScreenActivity.this);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    public void loadAdMobInterstitial() {
        if (adMobInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Without a network neither ad object is created, so showInterstitialAd always goes straight
     * to MainActivity. Each network counts as enabled when its flag is unset (default 1).
     */
    public void initAds() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext()))
            return;
        if (AdPreferences.getInt(this, "isAdmobEnable", 1) == 1) {
            initAdMobInterstitial();
            loadAdMobInterstitial();
        }
        if (AdPreferences.getInt(this, "isfbEnable", 1) == 1) {
            initFbInterstitial();
            loadFbInterstitial();
        }
    }

    /**
     * The dismissal listener is attached through the load config, so each reload carries it again.
     */
    public void loadFbInterstitial() {
        if (fbInterstitialAd != null) {
            InterstitialAd.InterstitialLoadAdConfig config = fbInterstitialAd.buildLoadAdConfig()
                    .withAdListener(fbInterstitialAdListener)
                    .build();
            fbInterstitialAd.loadAd(config);
        }
    }

    /**
     * Scans every camera id for a front-facing one and records its id in cameraId for orientation.
     * Returns null when there is none or when opening it throws.
     */
    public Camera openFrontCamera() {
        Camera cam = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cam = Camera.open(camIdx);
                    cameraId=camIdx;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

        return cam;
    }

    /**
     * For type 0 the URL comes from the bundled asset or the video base path, depending on
     * videoIndex; any other type uses the stored video string as it is. Errors are only logged,
     * which leaves the preview unset.
     */
    public final void loadVideoPreview() {
        try {
            if (userData.getType() != 0) {
                videoUrl = userData.getVideo();
            } else {
                // index 0 is the bundled asset video, the others are looked up under the video base path
                if (videoIndex == 0) {
                    videoUrl = "file:///android_asset/video/" + userData.getVideo() + ".mp4";
                } else {
                    try {
                        // With user id 3 and the second extra video picked, this gives the base
                        // path plus "3/bts_3_2.mp4".
                        videoUrl=Constants.VIDEO_BASE_PATH + currentVideoName;
                    } catch (Exception e) {
                        videoUrl = "file:///android_asset/video/" + userData.getVideo() + ".mp4";
                        e.printStackTrace();
                    }

                }
            }
            videoView.setPreviewImage(Uri.parse(videoUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes a later call, such as onDestroy after the last surface closed, do
     * nothing.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Builds the candidate list and picks one at random. Entry 0 is the bundled video and is
     * followed by one path per extra video from the stored count.
     */
    public final void pickRandomVideo() {
        if (SettingsPreferences.getVideoDataList(getApplicationContext()).size() != 0)
            videoCount = SettingsPreferences.getVideoDataList(getApplicationContext()).get(userData.getId() - 1).getCount();
        this.listVideo = new ArrayList<>();
        this.listVideo.add("bts_" + userData.getId());
        if (videoCount != 0) {
            for (int i = 0; i < videoCount; i++) {
                this.listVideo.add(userData.getId() + "/bts_" + userData.getId() + "_" + (i + 1) + ".mp4");
            }
            // nextInt(size) returns 0 to size-1. A count of 3 gives four entries and an index from
            // 0 to 3, where 0 again means the bundled video.
            int index = new Random().nextInt((this.listVideo.size() - 1) - 0 + 1) + 0;
            this.videoIndex = index;
            this.currentVideoName = this.listVideo.get(index);
        } else {
            // With no extra videos, videoIndex stays 0 and loadVideoPreview uses the asset path.
            this.currentVideoName = this.listVideo.get(0);
        }
    }

    /**
     * Ringtone 0 plays the system default ringtone scaled to the ring stream volume; any other
     * index plays a bundled mp3. Audio failures are logged and do not stop the vibration below.
     */
    public final void startRinging() {
        try {
            // The choice is stored as a string and parsed; a bad value lands in the catch and
            // leaves the ringtone silent.
            int ringtone = Integer.parseInt(SettingsPreferences.getString(getApplicationContext(), "ringtone", "0"));
            // if default sound
            if (ringtone == 0) {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // MediaPlayer.create returns a new, already prepared player, so the one made in
                // the constructor is released first.
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                try {
                    int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                    // This maps the ring stream level onto MediaPlayer's 0..1 gain by dividing by
                    // the stream's maximum. For example, level 5 of 7 gives 5/7 ≈ 0.71.
                    float percent = (float) ringVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                    mediaPlayer.setVolume(percent, percent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String path = AppUtils.getRingtoneList().get(ringtone).getPath();
                AssetFileDescriptor afd = getAssets().openFd("ringtone/" + path + ".mp3");
                // The offset and length pick the file's bytes out of the asset descriptor, which
                // may cover more than this one file.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // Prepares synchronously so the start below plays at once.
                mediaPlayer.prepare();
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean vibrate = SettingsPreferences.getBoolean(getApplicationContext(), "vibrate", true);
        if (vibrate) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The first value is the delay and the rest alternate on and off, each one second
            // long.
            long[] pattern = {1000, 1000, 1000, 1000, 1000};

            // Repeat index 0 loops the whole pattern until stopRinging cancels it.
            vibrator.vibrate(pattern, 0);
        }
    }

    /**
     * Runs on decline, on answer and again in onDestroy. The vibrator stays null when vibration is
     * off.
     */
    public final void stopRinging() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Plays videoUrl, which loadVideoPreview must already have set, cropped to fill the view.
     */
    public final void startVideo() {
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setScaleType(ScaleType.CENTER_CROP);
        // repeat all
        videoView.setRepeatMode(2);
        videoView.requestFocus();
        // Playback begins only once the player reports it is prepared.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });
    }

    /**
     * Sets up the screen in order: ads, call data, video choice, views, avatar, camera surfaces,
     * preview image, ringing, then the buttons.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screen_messenger);
        if (!isAdFree()) {
            initAds();
        }
        // The call to simulate arrives as a serialized UserData extra named "currentCall"; the
        // rest of the screen reads it.
        userData = (UserData) getIntent().getSerializableExtra("currentCall");
        // Only type 0 calls pick among the bundled and extra videos; other types carry their own
        // video.
        if (this.userData.getType() == 0)
            pickRandomVideo();
        this.powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A proximity wake lock turns the screen off while something is near the sensor. It is
        // acquired only when the call is answered.
        this.wl = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Tag");
        // Not reference counted, so the single release in onDestroy clears it whatever the number
        // of acquires.
        this.wl.setReferenceCounted(false);
        this.videoView = findViewById(R.id.videoView);
        this.cameraSurfaceView = findViewById(R.id.surfaceView);
        this.shortSurfaceView = findViewById(R.id.surfaceViewShort);
        this.screen1Layout = findViewById(R.id.screen1);
        this.screen2Layout = findViewById(R.id.screen2);
        this.avatarView = findViewById(R.id.imageView);
        this.nameView = findViewById(R.id.txtName);
        this.nameView.setText(this.userData.getName());

        try {
            // A bundled caller whose image is a plain name loads it from assets; any path or URL
            // goes through Glide at a square size.
            if (this.userData.getType() == 0 && !this.userData.getImage().contains(File.separator)) {
                Bitmap bm = AppUtils.getBitmapFromAsset(getApplicationContext(), "image/" + this.userData.getImage() + ".jpg");
                this.avatarView.setImageBitmap(bm);
            } else {
                int imageSize = getResources().getInteger(R.integer.imageSize);
                RequestOptions requestOptions = new RequestOptions();
                final RequestBuilder<Bitmap> builder;
                requestOptions = requestOptions.centerCrop().override(imageSize, imageSize);
                builder = Glide.with(this).asBitmap().apply(requestOptions);
                builder.load(this.userData.getImage());
                // If loading fails, Glide shows the default avatar drawable with the same options.
                builder.error(
                        Glide.with(this).asBitmap().apply(requestOptions).load(R.drawable.avatar)
                );

                builder.into(this.avatarView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The full-size camera surface sits behind other content while ringing.
        this.cameraSurfaceHolder = this.cameraSurfaceView.getHolder();
        this.cameraSurfaceHolder.addCallback(new CameraPreviewCallback());
        this.cameraSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.cameraSurfaceView.setZOrderOnTop(false);

        this.shortSurfaceHolder = this.shortSurfaceView.getHolder();
        // The small surface uses the same callback class, so both share camera and surfaceCount.
        this.shortSurfaceHolder.addCallback(new CameraPreviewCallback());
        this.shortSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Drawn on top so the small self-view stays above the playing video.
        this.shortSurfaceView.setZOrderOnTop(true);

        // Runs after pickRandomVideo, because it reads videoIndex and currentVideoName.
        loadVideoPreview();
        startRinging();
        // Decline stops ringing, then shows an ad or leaves.
        findViewById(R.id.btnDecline).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stopRingingStatic(MessengerScreenActivity.this);
                showInterstitialAdStatic(MessengerScreenActivity.this);
            }
        });
        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopRingingStatic(MessengerScreenActivity.this);
                // The wake lock is held only during the answered call.
                MessengerScreenActivity.this.wl.acquire();

                MessengerScreenActivity.this.screen1Layout.setVisibility(View.GONE);
                MessengerScreenActivity.this.screen2Layout.setVisibility(View.VISIBLE);
                // Hiding the full camera surface destroys it, and the surface callback then moves
                // the preview to the small one.
                MessengerScreenActivity.this.cameraSurfaceView.setVisibility(View.GONE);
                MessengerScreenActivity.this.videoView.setVisibility(View.VISIBLE);
                startVideoStatic(MessengerScreenActivity.this);
            }
        });
        // Hanging up an answered call leaves the same way; ringing has already stopped.
        findViewById(R.id.btnCut).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showInterstitialAdStatic(MessengerScreenActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving while it still rings must not leave the ringtone or the vibration running.
        this.stopRinging();
        if (mediaPlayer != null) {
            // Frees the player created in the constructor or in startRinging.
            mediaPlayer.release();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        this.releaseCamera();
        // Released unconditionally; with reference counting off, this is fine whether or not the
        // call was answered.
        this.wl.release();
    }

    /**
     * Handles both preview surfaces. surfaceCount tracks the live ones; the first opens the camera
     * and the last one gone releases it.
     */
    public final class CameraPreviewCallback implements SurfaceHolder.Callback {
        public void surfaceCreated(SurfaceHolder holder) {
            // Counted before the open attempt, so a failed open still pairs with the decrement in
            // surfaceDestroyed.
            MessengerScreenActivity.this.surfaceCount++;
            try {
                // Only the first surface opens the camera; a second open of it would fail.
                if (MessengerScreenActivity.this.camera == null) {
                    MessengerScreenActivity.this.camera = openFrontCamera();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (MessengerScreenActivity.this.camera != null) {
                Camera.Parameters params = MessengerScreenActivity.this.camera.getParameters();
                if (params.getSupportedFocusModes().contains("auto")) {
                }
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // While the other surface stays, as the short one does when answering hides the full
            // one, the preview moves to it.
            if (--MessengerScreenActivity.this.surfaceCount > 0) {
                // The zeros are placeholders; surfaceChanged ignores format and size and only
                // rebinds the preview to the given holder.
                surfaceChanged(holder == cameraSurfaceHolder ? shortSurfaceHolder : cameraSurfaceHolder, 0, 0, 0);
            } else if (MessengerScreenActivity.this.camera != null) {
                // The last surface is gone, so the preview stops and the camera is released for
                // other apps.
                MessengerScreenActivity.this.camera.stopPreview();
                MessengerScreenActivity.this.camera.release();
                MessengerScreenActivity.this.camera = null;
                MessengerScreenActivity.this.cameraPreviewing = false;
            }
        }

        /**
         * Stops any running preview, then binds the camera to this holder, restarts the preview
         * and reorients it. If binding throws, cameraPreviewing stays false.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (MessengerScreenActivity.this.camera != null && MessengerScreenActivity.this.cameraPreviewing) {
                MessengerScreenActivity.this.camera.stopPreview();
                MessengerScreenActivity.this.cameraPreviewing = false;
            }
            try {
                MessengerScreenActivity.this.camera.setPreviewDisplay(holder);
                MessengerScreenActivity.this.camera.startPreview();
                MessengerScreenActivity.this.cameraPreviewing = true;
                setCameraDisplayOrientation(MessengerScreenActivity.this, cameraId, camera);
            } catch (Exception e) {
            }
        }
    }
}
