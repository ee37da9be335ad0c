/*
 * Runs one set of tests against each call screen, taking as parameters the screen class, the name
 * of its public ring-player field and its ad chooser. Each test launches a screen with a caller in
 * the currentCall extra, drives it through host callbacks, touches and the main looper, and reads
 * its state back through public fields, shadows and SharedPreferences. Ad settings go into the
 * same file AdPreferences reads; video and ringtone settings go into the default preferences.
 */
package com.zenvavia.jams.fake_video_call_bts_call_you.activity.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zenvavia.jams.fake_video_call_bts_call_you.R;
import com.zenvavia.jams.fake_video_call_bts_call_you.activity.MainActivity;
import com.zenvavia.jams.fake_video_call_bts_call_you.model.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;

import unnamed.AdPreferences;
import unnamed.Constants;
import unnamed.SettingsPreferences;

/** Both call screens, through the same jobs: ring, answer, decline or hang up. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreenTest {
    private static final UserData BUNDLED = MainActivity.BUNDLED_CALLER;
    /**
     * The URL the screens must build for the bundled caller's video "bts_1", compared against the
     * videoUrl field.
     */
    private static final String ASSET_VIDEO = "file:///android_asset/video/bts_1.mp4";

    private final Class<? extends Activity> screen;
    /**
     * Each screen keeps its ringtone player in a differently named public field: mediaPlayer for
     * Messenger and ringPlayer for WhatsApp.
     */
    private final String ringPlayerField;
    /**
     * The screens' ad choosers have different names, so each row passes a lambda that casts the
     * activity and calls the right one.
     */
    private final ToIntFunction<Activity> chooseAd;
    private Context context;

    public CallScreenTest(String name, Class<? extends Activity> screen, String ringPlayerField, ToIntFunction<Activity> chooseAd) {
        this.screen = screen;
        this.ringPlayerField = ringPlayerField;
        this.chooseAd = chooseAd;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        ToIntFunction<Activity> messenger = a -> ((MessengerScreenActivity) a).chooseAdType();
        ToIntFunction<Activity> whatsApp = a -> ((WhatsAppScreenActivity) a).chooseAdNetwork();
        return Arrays.asList(
                new Object[]{"messenger", MessengerScreenActivity.class, "mediaPlayer", messenger},
                new Object[]{"whatsapp", WhatsAppScreenActivity.class, "ringPlayer", whatsApp});
    }

    @Before
    public void hostParts() {
        context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    private ActivityController<? extends Activity> launch(UserData caller) {
        Intent intent = new Intent(context, screen).putExtra("currentCall", caller);
        // setup carries the activity through create, start and resume and makes it visible, so the
        // screen is already ringing when this returns.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private Object field(Activity activity, String name) throws Exception {
        // getField sees only public fields, including inherited ones, so the screens' mediaPlayer,
        // ringPlayer, videoUrl and camera must stay public for these tests.
        return activity.getClass().getField(name).get(activity);
    }

    private MediaPlayer ringPlayer(Activity activity) throws Exception {
        return (MediaPlayer) field(activity, ringPlayerField);
    }

    private MediaPlayer videoPlayer(Activity activity) throws Exception {
        // VideoView keeps its player private in mediaPlayer and replaces it on each setVideoURI,
        // so the field is read fresh on every call.
        java.lang.reflect.Field player = VideoView.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(activity.findViewById(R.id.videoView));
    }

    private void answer(Activity activity) {
        View pick = activity.findViewById(R.id.btnPick);
        // The WhatsApp pick button answers on a press, so it gets a raw ACTION_DOWN; the Messenger
        // one answers on a click.
        if (activity instanceof WhatsAppScreenActivity) {
            pick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        } else {
            pick.performClick();
        }
        // Runs what answering posted to the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertBackToMain(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK plus CLEAR_TASK, so MainActivity replaces the call
        // screen's whole task rather than stacking on top of it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // isFinishing is true once the screen has called finish.
        assertTrue(activity.isFinishing());
    }

    private void putAd(String key, Object value) {
        // Writes to the same private file that AdPreferences reads, so the screen sees these
        // values.
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(AdPreferences.NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // Anything that is not a String must be an Integer here, since it is unboxed for
            // putInt.
            editor.putInt(key, (Integer) value);
        }
        // commit writes before it returns, so a read straight after sees the value.
        editor.commit();
    }

    /** The avatar, once Glide has decoded it off the main thread and set it. */
    private Bitmap avatar(Activity activity) throws InterruptedException {
        ImageView view = activity.findViewById(R.id.imageView);
        // Polls up to 500 times, 10 ms apart, about five seconds in all; each idle lets the
        // decoded image's posted result reach the view. If nothing arrives, the drawable stays
        // null and getBitmap fails the test.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Reads the middle pixel, for example (50, 50) of a 100 by 100 bitmap.
     */
    private int centrePixel(Activity activity) throws InterruptedException {
        Bitmap bitmap = avatar(activity);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void incomingCallShowsTheCallerRingsAndVibrates() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Ring volume 5 is set so the ring player's left volume can be checked against 5/7 below.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ActivityController<? extends Activity> controller = launch(BUNDLED);
        Activity activity = controller.get();

        assertEquals(BUNDLED.getName(), ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        // The bundled avatar must show this exact colour at its centre.
        assertEquals(0xFF7E57C2, centrePixel(activity));
        assertTrue(ringPlayer(activity).isPlaying());
        assertEquals(5 / 7f, shadowOf(ringPlayer(activity)).getLeftVolume(), 1e-6);
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Only the WhatsApp screen is expected to animate its pick button while ringing.
        if (activity instanceof WhatsAppScreenActivity) {
            assertNotNull(activity.findViewById(R.id.btnPick).getAnimation());
        }

        // leaving the screen while it rings stops the ringing and the vibration
        MediaPlayer player = ringPlayer(activity);
        controller.destroy();
        assertFalse(player.isPlaying());
        assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void answerStopsRingingAndPlaysTheVideoLooping() throws Exception {
        Activity activity = launch(BUNDLED).get();
        answer(activity);

        assertFalse(ringPlayer(activity).isPlaying());
        assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // getLatestWakeLock gives the most recently created wake lock, here the one the screen
        // took on answering.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(View.GONE, activity.findViewById(R.id.screen1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.surfaceView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoView).getVisibility());
        assertEquals(ASSET_VIDEO, field(activity, "videoUrl"));
        assertTrue(videoPlayer(activity).isPlaying());
        // VideoView sets looping from the repeat mode, so this shows that the screen set a nonzero
        // repeat mode.
        assertTrue(videoPlayer(activity).isLooping());
        if (activity instanceof WhatsAppScreenActivity) {
            // Animation.cancel resets the start time to Long.MIN_VALUE, so this checks that
            // answering cancelled the pick button's animation.
            assertEquals(Long.MIN_VALUE, activity.findViewById(R.id.btnPick).getAnimation().getStartTime());
        }
    }

    @Test
    public void declineAndHangUpGoBackToMainActivity() throws Exception {
        // Declining happens while the screen is still ringing, so the ring player must stop as
        // well.
        Activity declined = launch(BUNDLED).get();
        declined.findViewById(R.id.btnDecline).performClick();
        assertFalse(ringPlayer(declined).isPlaying());
        assertBackToMain(declined);

        // A fresh screen, since the first one is finishing; this one is answered before the
        // hang-up.
        Activity hungUp = launch(BUNDLED).get();
        answer(hungUp);
        hungUp.findViewById(R.id.btnCut).performClick();
        assertBackToMain(hungUp);
    }

    @Test
    public void adFreeChoosesNoAdAndKeepsTheCounter() {
        // The ad unit keys are filled, so only the purchase flag can keep ads away.
        putAd(AdPreferences.PURCHASED, 1);
        putAd("adMobInter", "unit");
        putAd("fbInter", "placement");
        putAd(AdPreferences.AD_COUNTER, 4);
        Activity activity = launch(BUNDLED).get();

        // 2 is also what the table in adChoiceFollowsPriorityDivisorsAndCounter expects for every
        // counter under the unknown priority 9.
        assertEquals(2, chooseAd.applyAsInt(activity));
        activity.findViewById(R.id.btnDecline).performClick();
        assertBackToMain(activity);
        // The counter stays at 4, so choosing while ad-free leaves it untouched, unlike the +1
        // checked in the priority test.
        assertEquals(4, AdPreferences.getAdCounter(activity));
    }

    @Test
    public void adChoiceFollowsPriorityDivisorsAndCounter() {
        // One screen serves every case, because its chooser reads the priority and the counter
        // from preferences on each call.
        Activity activity = launch(BUNDLED).get();
        int[] counters = {0, 2, 4};
        // per priority 0, 1, 2, 3 and an unknown 9: the ad for counters 0 (read as 1), 2 and 4
        int[][] expected = {{2, 1, 0}, {2, 0, 1}, {2, 2, 0}, {2, 2, 1}, {2, 2, 2}};
        int[] priorities = {0, 1, 2, 3, 9};
        for (int p = 0; p < priorities.length; p++) {
            putAd("priority", priorities[p]);
            for (int c = 0; c < counters.length; c++) {
                putAd(AdPreferences.AD_COUNTER, counters[c]);
                assertEquals("priority " + priorities[p] + ", counter " + counters[c], expected[p][c], chooseAd.applyAsInt(activity));
                // Each choice raises the counter by one, for example from 2 to 3, so putAd resets
                // it before every case.
                assertEquals(counters[c] + 1, AdPreferences.getAdCounter(activity));
            }
        }
    }

    @Test
    public void loadedInterstitialOpensMainActivityOnlyWhenDismissed() {
        putAd("adMobInter", "unit");
        putAd("fbInter", "placement");
        // counter 4 picks AdMob, counter 2 Facebook
        for (int counter : new int[]{4, 2}) {
            putAd(AdPreferences.AD_COUNTER, counter);
            Activity activity = launch(BUNDLED).get();
            activity.findViewById(R.id.btnDecline).performClick();
            // With both ad unit keys set, declining does not leave at once: nothing starts and the
            // screen keeps running until the main looper runs, after which MainActivity is started
            // and the screen finishes.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
            assertBackToMain(activity);
        }
    }

    @Test
    public void videoIsBundledDownloadedOrTheCallersOwn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SettingsPreferences.VIDEO_LIST, "[{\"count\":2}]").commit();
        Set<Object> urls = new HashSet<>();
        // Forty launches with a downloaded count of 2 must between them give the asset URL and
        // both downloaded files, and nothing else; the choice is already made at launch, before
        // any answer.
        for (int i = 0; i < 40; i++) {
            urls.add(field(launch(BUNDLED).get(), "videoUrl"));
        }
        // Downloaded files sit at <base>1/bts_1_<n>.mp4 for caller 1, with n from 1 to the stored
        // count.
        String base = Constants.VIDEO_BASE_PATH + "1/bts_1_";
        assertEquals(new HashSet<>(Arrays.asList(ASSET_VIDEO, base + "1.mp4", base + "2.mp4")), urls);

        // A type-1 caller's video path is used as given, with no asset prefix added.
        Activity own = launch(new UserData(2, "Own", "/missing.jpg", "/sdcard/own.mp4", 1)).get();
        answer(own);
        assertEquals("/sdcard/own.mp4", field(own, "videoUrl"));
        assertTrue(videoPlayer(own).isPlaying());
    }

    @Test
    public void bundledRingtoneAndNoVibrationFromSettings() throws Exception {
        // ringtone is a string setting, so the choice is written as "2" rather than as an int.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ringtone", "2").putBoolean("vibrate", false).commit();
        Activity activity = launch(BUNDLED).get();

        assertTrue(ringPlayer(activity).isPlaying());
        assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void avatarFromAnImagePathOrTheFallbackDrawable() throws Exception {
        File image = new File(context.getCacheDir(), "caller.png");
        Bitmap red = Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity withImage = launch(new UserData(2, "Own", image.getPath(), "/sdcard/own.mp4", 1)).get();
        int size = context.getResources().getInteger(R.integer.imageSize);
        Bitmap shown = avatar(withImage);
        // The 50 by 80 image comes back imageSize by imageSize, so the screens resize and reshape
        // the avatar into that square.
        assertEquals(size, shown.getWidth());
        assertEquals(size, shown.getHeight());
        assertEquals(Color.RED, centrePixel(withImage));

        // A path that points to no file falls back to a drawable whose centre must be this exact
        // colour.
        Activity missing = launch(new UserData(2, "Own", image.getPath() + ".gone", "/sdcard/own.mp4", 1)).get();
        assertEquals(0xFF9E9E9E, centrePixel(missing));
    }

    @Test
    public void frontCameraPreviewsAndIsReleasedWithTheWakeLockOnDestroy() throws Exception {
        ActivityController<? extends Activity> controller = launch(BUNDLED);
        Activity activity = controller.get();
        SurfaceView full = activity.findViewById(R.id.surfaceView);
        SurfaceView small = activity.findViewById(R.id.surfaceViewShort);
        Camera camera = null;
        for (SurfaceView surface : new SurfaceView[]{full, small}) {
            // Robolectric creates no real surfaces, so each fake holder's registered callbacks are
            // driven by hand: created, then changed to 100 by 100.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
                callback.surfaceChanged(surface.getHolder(), 0, 100, 100);
            }
            // both surfaces share the camera that the first one opened
            camera = camera == null ? (Camera) field(activity, "camera") : camera;
            assertSame(camera, field(activity, "camera"));
        }
        assertTrue(shadowOf(camera).isPreviewing());
        answer(activity);
        // answering hides the full surface, which destroys it; the small preview goes on
        for (SurfaceHolder.Callback callback : shadowOf(full).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(full.getHolder());
        }
        assertFalse(shadowOf(camera).isReleased());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(small.getHolder(), shadowOf(camera).getPreviewDisplay());

        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(field(activity, "camera"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
