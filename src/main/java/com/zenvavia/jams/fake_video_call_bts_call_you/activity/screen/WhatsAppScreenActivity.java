/*
 * Shows a fake incoming video call in a messaging style. onCreate reads the caller passed as the
 * "currentCall" extra, picks a video, shows the avatar and name, starts the ringtone and
 * vibration, and attaches camera preview callbacks to a full-screen and a short surface. Answering
 * stops the ringing, holds a proximity wake lock, swaps the first layout for the second and plays
 * the chosen video. Declining or hanging up goes through showInterstitial, which may show an ad
 * before returning to MainActivity in a cleared task. Both surfaces share one camera through
 * surfaceCount, and onDestroy releases the player, ad, camera and wake lock.
 */
package com.zenvavia.jams.fake_video_call_bts_call_you.activity.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import unnamed.AnswerTouchListener;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.Constants;
import unnamed.NetworkUtils;
import unnamed.SettingsPreferences;

public class WhatsAppScreenActivity extends BaseActivity {

    /**
     * Name of the chosen clip from videoList: either the default entry bts_<id> or a relative path
     * <id>/bts_<id>_<n>.mp4. loadPreviewImage appends it to Constants.VIDEO_BASE_PATH when
     * videoIndex is not 0.
     */
    public String videoName = "";
    public String videoUrl = "";
    /**
     * Index into videoList chosen by prepareVideoList; 0 means the bundled asset video is used
     * instead of a downloaded clip.
     */
    public int videoIndex = 0;
    /**
     * Number of extra clips recorded for this caller in the saved video data list; it stays 0 when
     * that list is empty.
     */
    public int videoCount = 0;

    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;

    public ArrayList<String> videoList;
    public UserData userData;
    public ImageView avatarView;
    public ImageView pickButton;
    public SurfaceHolder surfaceHolder;
    public SurfaceHolder shortSurfaceHolder;
    public SurfaceView surfaceView;
    public SurfaceView shortSurfaceView;
    public TextView nameText;
    public RelativeLayout screen1Layout;
    public RelativeLayout screen2Layout;
    public VideoView videoView;
    public Animation shakeAnimation;
    public Camera camera;
    /**
     * True while the camera preview runs, so surfaceChanged stops it before pointing it at another
     * holder.
     */
    public boolean previewing;
    /** The camera surfaces that exist now; the camera is released when the last one goes. */
    public int surfaceCount;
    /**
     * Index of the opened front camera, which setCameraOrientation uses to read that camera's
     * mounting angle.
     */
    public int cameraId = 0;
    public MediaPlayer ringPlayer;
    public Vibrator vibrator;
    public InterstitialAd fbInterstitial;
    public InterstitialAdListener fbInterstitialListener;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    public WhatsAppScreenActivity() {
        // Created at construction so stopRinging and onDestroy find a player even when
        // startRingtone fails before using it.
        this.ringPlayer = new MediaPlayer();
    }

    /**
     * Returns 0 for the AdMob interstitial, 1 for the Facebook one, or 2 for no ad, from a stored
     * call counter and the stored priority and divisors. Priorities 0 and 1 give one network on
     * multiples of div1 and the other on multiples of div2; priorities 2 and 3 use only div1; any
     * other priority gives 2. Example with priority 0, div1 4 and div2 2: count 4 gives 0, count 6
     * gives 1, count 5 gives 2. The counter is raised on every call that is not ad free.
     */
    public int chooseAdNetwork() {
        if (isAdFree()) {
            return 2;
        }
        int callCount = AdPreferences.getAdCounter(this);
        // A counter of 0 becomes 1, so a first call is not counted as a multiple of every divisor
        // (0 % n is 0).
        if (callCount == 0) {
            callCount = 1;
        }
        // The defaults 4 and 2 apply only when nothing is stored; a stored divisor of 0 makes the
        // modulo below throw ArithmeticException.
        int priority = AdPreferences.getInt(this, "priority", 0);
        int div1 = AdPreferences.getInt(this, "div1", 4);
        int div2 = AdPreferences.getInt(this, "div2", 2);
        int adType = 2;

        switch (priority) {
            case 0 :
                if (callCount % div1 == 0) {
                    adType = 0;
                } else if (callCount % div2 == 0) {
                    adType = 1;
                }
                break;
            case 1 :
                if (callCount % div1 == 0) {
                    adType = 1;
                } else if (callCount % div2 == 0) {
                    adType = 0;
                }
                break;
            case 2 :
                if (callCount % div1 == 0) {
                    adType = 0;
                }
                break;
            case 3 :
                if (callCount % div1 == 0) {
                    adType = 1;
                }
                break;
        }
        AdPreferences.increaseAdCounter(this);
        return adType;
    }


    /**
     * Starts MainActivity in a new, cleared task so this call screen is not left beneath it, then
     * finishes this activity.
     */
    public void openMainActivity() {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Ends the call through an ad when one is chosen and loaded. When no ad is chosen, or the
     * chosen one is not loaded, it goes straight to MainActivity. After a shown ad closes, its
     * listener reloads that ad and then opens MainActivity, so the screen stays until the user
     * dismisses the ad.
     */
    public void showInterstitial() {
        int adType = chooseAdNetwork();
        if (adType == 2) {
            openMainActivity();
        }
        if (adType == 0) {
            if (this.adMobInterstitial == null || !this.adMobInterstitial.isLoaded()) {
                openMainActivity();
                return;
            }
            this.adMobInterstitial.show();
            this.adMobInterstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    WhatsAppScreenActivity.this.loadAdMobInterstitial();
                    WhatsAppScreenActivity.this.openMainActivity();
                }
            });
        } else if (adType == 1) {
            if (this.fbInterstitial == null || !this.fbInterstitial.isAdLoaded()) {
                openMainActivity();
            } else {
                // No listener is attached here; dismissal is handled by fbInterstitialListener,
                // which loadFacebookInterstitial passed in with the load config.
                this.fbInterstitial.show();
            }
        }
    }

    /**
     * Creates the AdMob interstitial only when an ad unit id is stored under adMobInter. With an
     * empty id the field stays null, and both loadAdMobInterstitial and showInterstitial skip it.
     */
    public void initAdMobInterstitial() {
        String id = AdPreferences.getString(this, "adMobInter", "");
        if (!id.equals("")) {
            this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            this.adMobInterstitial.setAdUnitId(id);
        }
    }

    /**
     * Builds the Facebook interstitial and its listener when an id is stored under fbInter. Only
     * dismissal has behaviour: it reloads the ad for a later call and leaves for MainActivity.
     * Load errors are ignored, so showInterstitial just finds isAdLoaded false.
     */
    public void initFacebookInterstitial() {
        String id = AdPreferences.getString(this, "fbInter", "");
        if (!id.equals("")) {

            this.fbInterstitial = new InterstitialAd(this, id);
            this.fbInterstitialListener = new InterstitialAdListener() {

                public void onError(Ad ad, AdError adError) {
                }

                public void onAdLoaded(Ad ad) {

                }

                public void onAdClicked(Ad ad) {
                }

                public void onInterstitialDisplayed(Ad ad) {
                }

                public void onInterstitialDismissed(Ad ad) {
                    WhatsAppScreenActivity.this.loadFacebookInterstitial();
                    WhatsAppScreenActivity.this.openMainActivity();
                }

                public void onLoggingImpression(Ad ad) {
                }
            };
        }
    }

    public void loadAdMobInterstitial() {
        if (this.adMobInterstitial != null) {
            this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Does nothing without a network. Each network is set up and starts loading unless its stored
     * flag is something other than 1; both default to enabled.
     */
    public void initAds() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if (AdPreferences.getInt(this, "isAdmobEnable", 1) == 1) {
                initAdMobInterstitial();
                loadAdMobInterstitial();
            }
            if (AdPreferences.getInt(this, "isfbEnable", 1) == 1) {
                initFacebookInterstitial();
                loadFacebookInterstitial();
            }
        }
    }

    /**
     * initFacebookInterstitial must run first, because the listener it builds is passed into the
     * load config here.
     */
    public void loadFacebookInterstitial() {
        if (this.fbInterstitial != null) {
            this.fbInterstitial.loadAd(this.fbInterstitial.buildLoadAdConfig().withAdListener(this.fbInterstitialListener).build());
        }
    }

    /**
     * Scans every camera and opens each one that faces front, keeping the last one that opened and
     * its index in cameraId. Returns null when no camera faces front or every open throws. A
     * RuntimeException from Camera.open is printed and the scan goes on.
     */
    public Camera openFrontCamera() {
        Camera cam = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraTotalCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraTotalCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cam = Camera.open(camIdx);
                    this.cameraId = camIdx;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return cam;
    }

    /**
     * One instance is added to each of the two holders. All instances share the activity's camera,
     * previewing flag and surfaceCount, so the preview can follow whichever surface still exists.
     */
    public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
        public void surfaceCreated(SurfaceHolder holder) {
            // Counted before the open, so surfaceDestroyed can tell whether another surface is
            // still in use.
            WhatsAppScreenActivity.this.surfaceCount++;
            try {
                // Only the first surface opens the camera; a second open of it would fail.
                if (WhatsAppScreenActivity.this.camera == null) {
                    WhatsAppScreenActivity.this.camera = WhatsAppScreenActivity.this.openFrontCamera();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (WhatsAppScreenActivity.this.camera != null) {
                WhatsAppScreenActivity.this.camera.getParameters().getSupportedFocusModes().contains("auto");
            }
        }

        /**
         * Points the preview at holder: a running preview is stopped first, then the display is
         * set, the preview restarted and the orientation applied. Any exception here is swallowed,
         * including the one a null camera raises.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (!(WhatsAppScreenActivity.this.camera == null || !WhatsAppScreenActivity.this.previewing)) {
                WhatsAppScreenActivity.this.camera.stopPreview();
                WhatsAppScreenActivity.this.previewing = false;
            }
            try {
                WhatsAppScreenActivity.this.camera.setPreviewDisplay(holder);
                WhatsAppScreenActivity.this.camera.startPreview();
                WhatsAppScreenActivity.this.previewing = true;
                WhatsAppScreenActivity.setCameraOrientation(WhatsAppScreenActivity.this, WhatsAppScreenActivity.this.cameraId, WhatsAppScreenActivity.this.camera);
            } catch (Exception e) {
            }
        }

        /**
         * While the other surface stays, as the short one does when answering hides the full one,
         * the preview moves to it. With the last surface gone the camera is released and nulled
         * here so the next surfaceCreated opens it again.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (--WhatsAppScreenActivity.this.surfaceCount > 0) {
                // The zero sizes are not read by surfaceChanged; only the surviving holder
                // matters.
                surfaceChanged(holder == WhatsAppScreenActivity.this.surfaceHolder ? WhatsAppScreenActivity.this.shortSurfaceHolder : WhatsAppScreenActivity.this.surfaceHolder, 0, 0, 0);
            } else if (WhatsAppScreenActivity.this.camera != null) {
                WhatsAppScreenActivity.this.camera.stopPreview();
                WhatsAppScreenActivity.this.camera.release();
                WhatsAppScreenActivity.this.camera = null;
                WhatsAppScreenActivity.this.previewing = false;
            }
        }
    }

    /**
     * Turns the display rotation into degrees and combines it with the camera's mounting angle.
     * For a front camera the sum is negated modulo 360 to undo the mirrored preview. Example: a
     * front camera at 270 with the display at 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360
     * = 0; a back camera at 90 with the display at 0 gives (90 - 0 + 360) % 360 = 90.
     */
    public static void setCameraOrientation(Activity activity, int cameraId, Camera camera) {
        int rotationDegree = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // ROTATION_0 matches no case and leaves rotationDegree at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                rotationDegree = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegree = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegree = 270;
                break;
        }
        int result ;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotationDegree) % 360;
            result = (360 - result) % 360 ;
        } else {
            result = ((info.orientation - rotationDegree) + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Sets videoUrl and shows it as the video view's preview frame; startVideo later plays this
     * same URL. A caller with a non-zero type uses its own video string as it is. Type 0 with
     * videoIndex 0 uses the bundled asset video/<video>.mp4; otherwise the chosen clip under
     * Constants.VIDEO_BASE_PATH is used. Example: videoName 3/bts_3_2.mp4 gives VIDEO_BASE_PATH
     * followed by 3/bts_3_2.mp4.
     */
    public void loadPreviewImage() {
        try {
            if (this.userData.getType() != 0) {
                this.videoUrl = this.userData.getVideo();
            } else if (this.videoIndex == 0) {

                // VIDEO NORMAL
                this.videoUrl = "file:///android_asset/video/" + this.userData.getVideo() + ".mp4";
            } else {

                try {
                    this.videoUrl = Constants.VIDEO_BASE_PATH + this.videoName;

                } catch (Exception e) {
                    // VIDEO DEFAULT
                    this.videoUrl = "file:///android_asset/video/" + this.userData.getVideo() + ".mp4";
                    e.printStackTrace();
                }
            }

            this.videoView.setPreviewImage(Uri.parse(this.videoUrl));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field lets a later surfaceCreated open the camera again and keeps a second call
     * from releasing it twice.
     */
    public void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Called on answer, on decline and in onDestroy. The vibrator stays null unless vibration was
     * enabled, and stop() only halts playback; onDestroy releases the player.
     */
    public void stopRinging() {
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
        if (this.ringPlayer != null) {
            this.ringPlayer.stop();
        }
    }

    /**
     * Plays the chosen ringtone and starts vibrating. The stored ringtone setting is an index into
     * AppUtils.getRingtoneList(). A non-zero index plays ringtone/<path>.mp3 from assets through
     * the constructed player, while 0 plays the system default ringtone at the ring stream's
     * current volume. Any failure, such as a non-numeric setting or a missing asset, is printed
     * and the call stays silent, but vibration still starts if it is enabled.
     */
    public void startRingtone() {
        int ringIndex;
        float volume;
        try {
            ringIndex = Integer.parseInt(SettingsPreferences.getString(getApplicationContext(), "ringtone", "0"));
            if (ringIndex != 0) {
                String path = AppUtils.getRingtoneList().get(ringIndex).getPath();
                AssetFileDescriptor afd = getAssets().openFd("ringtone/" + path + ".mp3");
                this.ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                this.ringPlayer.prepare();
            } else {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // This replaces the player created in the constructor, which is released first.
                this.ringPlayer.release();
                this.ringPlayer = MediaPlayer.create(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                try {
                    // Scales the stream volume against its maximum. Example: 3 of 7 gives about
                    // 0.43, 7 of 7 gives 1.0.
                    volume = (float) (((double) audioManager.getStreamVolume(AudioManager.STREAM_RING)) / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
                    this.ringPlayer.setVolume(volume, volume);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.ringPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SettingsPreferences.getBoolean(getApplicationContext(), "vibrate", true)) {
            this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern alternates one-second pauses and buzzes, and repeat index 0 loops it
            // from the start until stopRinging cancels it.
            this.vibrator.vibrate(new long[]{1000, 1000, 1000, 1000, 1000}, 0);
        }
    }

    /**
     * Builds the list of clips for a type 0 caller and picks one at random. Entry 0 is the bundled
     * name bts_<id>, and entries 1 to videoCount are downloaded paths <id>/bts_<id>_<n>.mp4. The
     * caller's record is read at position id - 1, so ids are taken as 1-based. Example: id 3 with
     * count 2 gives bts_3, 3/bts_3_1.mp4 and 3/bts_3_2.mp4, and the random index is 0, 1 or 2.
     */
    public void prepareVideoList() {
    // LẤY RA SỐ LƯỢNG VIDEO
        if (!(SettingsPreferences.getVideoDataList(getApplicationContext()).size() == 0)) {
            this.videoCount = SettingsPreferences.getVideoDataList(getApplicationContext()).get(this.userData.getId() - 1).getCount();
        }

        // THÊM BẢN DEFAULT
        this.videoList = new ArrayList<>();
        this.videoList.add("bts_" + this.userData.getId());

        if (this.videoCount != 0) {
            for (int j = 0; j < this.videoCount; j++) {
                this.videoList.add(this.userData.getId() + "/bts_" + this.userData.getId() + "_" + (j + 1) + ".mp4");
            }
            // The expression reduces to nextInt(size), which gives 0 to size - 1, so the bundled
            // video can also be picked; index 0 then makes loadPreviewImage use the asset path.
            this.videoIndex = new Random().nextInt((this.videoList.size() - 1) - 0 + 1) + 0;
            this.videoName = this.videoList.get(this.videoIndex);
        } else {
            this.videoName = this.videoList.get(0);
        }
    }

    /**
     * Stops the pick button's shake, then loads videoUrl cropped to fill the view; playback starts
     * only when the player reports that it is prepared.
     */
    public void startVideo() {
        this.shakeAnimation.cancel();
        this.videoView.setVideoURI(Uri.parse(this.videoUrl));
        this.videoView.setScaleType(ScaleType.CENTER_CROP);
        this.videoView.setRepeatMode(2);
        this.videoView.requestFocus();
        this.videoView.setOnPreparedListener(new OnPreparedListener() {

            public void onPrepared() {

                videoView.start();
            }
        });
    }

    /**
     * The intent must carry a UserData under currentCall; without it, the getType call throws and
     * the activity fails. Ads are set up first unless the app is ad free, and prepareVideoList
     * runs before loadPreviewImage because it sets the videoName and videoIndex that the preview
     * reads.
     */
    @SuppressLint({"InvalidWakeLockTag", "ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_wa);
        if (!isAdFree()) {
            initAds();
        }
        this.userData = (UserData) getIntent().getSerializableExtra("currentCall");
        if (this.userData.getType() == 0) {
            prepareVideoList();
        }
        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A proximity wake lock turns the screen off when the phone is near the face. It is not
        // reference counted, so the single release in onDestroy undoes any acquire.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Tag");
        this.wakeLock.setReferenceCounted(false);
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.videoView = findViewById(R.id.videoView);
        this.surfaceView = findViewById(R.id.surfaceView);
        this.shortSurfaceView = findViewById(R.id.surfaceViewShort);
        this.screen1Layout = findViewById(R.id.screen1);
        this.screen2Layout = findViewById(R.id.screen2);

        // PICK BUTTON
        this.pickButton = findViewById(R.id.btnPick);


        // Ảnh đại diện
        this.avatarView = findViewById(R.id.imageView);
        this.nameText = findViewById(R.id.txtName);
        this.nameText.setText(this.userData.getName());
        try {
            // Images for callers with a non-zero type, or whose image string contains a path
            // separator, are loaded by Glide as a centre-cropped square of the imageSize resource,
            // falling back to the bundled avatar on error. Other images are read from assets as
            // image/<name>.jpg.
            if (this.userData.getType() != 0 || this.userData.getImage().contains(File.separator)) {
                int imageSize = getResources().getInteger(R.integer.imageSize);
                Glide.with(this).asBitmap().apply(new RequestOptions().centerCrop().override(imageSize, imageSize)).load(this.userData.getImage()).error(Glide.with(this).asBitmap().apply(new RequestOptions().centerCrop().override(imageSize, imageSize)).load(R.drawable.avatar)).into(this.avatarView);
            } else {

                Bitmap bmp = AppUtils.getBitmapFromAsset(getApplicationContext(), "image/" + this.userData.getImage() + ".jpg");
                this.avatarView.setImageBitmap(bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(new CameraSurfaceCallback());
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceView.setZOrderOnTop(false);
        this.shortSurfaceHolder = this.shortSurfaceView.getHolder();
        this.shortSurfaceHolder.addCallback(new CameraSurfaceCallback());
        this.shortSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The short surface is placed on top, so the small self-view is drawn over the full-screen
        // content.
        this.shortSurfaceView.setZOrderOnTop(true);
        loadPreviewImage();
        startRingtone();
        this.pickButton.startAnimation(this.shakeAnimation);

        // KHI ĐƯỢC NHẤN VÀO
        this.pickButton.setOnTouchListener(new AnswerTouchListener(this) {
            // The wake lock is taken only once the call is answered, so the screen turns off near
            // the face during the video but not while ringing.
            public void onAnswer() {
                WhatsAppScreenActivity.this.stopRinging();
                WhatsAppScreenActivity.this.wakeLock.acquire();
                WhatsAppScreenActivity.this.screen1Layout.setVisibility(View.GONE);
                WhatsAppScreenActivity.this.screen2Layout.setVisibility(View.VISIBLE);
                WhatsAppScreenActivity.this.surfaceView.setVisibility(View.GONE);
                WhatsAppScreenActivity.this.videoView.setVisibility(View.VISIBLE);
                WhatsAppScreenActivity.this.startVideo();
            }
        });
        // Declining stops the ringing before the ad or MainActivity appears. The cut button on the
        // answered screen skips this step because answering has already stopped the ringing.
        findViewById(R.id.btnDecline).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WhatsAppScreenActivity.this.stopRinging();
                WhatsAppScreenActivity.this.showInterstitial();
            }
        });
        findViewById(R.id.btnCut).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WhatsAppScreenActivity.this.showInterstitial();
            }
        });
    }





    /**
     * Releases what the call screen holds: the ring player, the Facebook ad, the camera and the
     * wake lock.
     */
    public void onDestroy() {
        super.onDestroy();
        // Leaving while it still rings must not leave the ringtone or the vibration running.
        stopRinging();
        if (this.ringPlayer != null) {
            this.ringPlayer.release();
        }
        if (this.fbInterstitial != null) {
            this.fbInterstitial.destroy();
        }
        releaseCamera();
        this.wakeLock.release();
    }
}
