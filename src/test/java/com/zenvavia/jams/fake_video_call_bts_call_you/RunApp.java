/*
 * Drives the app inside Robolectric. It registers a front camera and playable media, sets up
 * MainActivity, clicks the chosen call button, builds the screen from the intent that click
 * recorded, and then presses and releases the pick button. After each of the three steps, show
 * idles the main looper, draws the whole window into a bitmap and saves it as a PNG.
 */
package com.zenvavia.jams.fake_video_call_bts_call_you;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zenvavia.jams.fake_video_call_bts_call_you.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: `mvn -q test -Dtest=RunApp -Dcall=messenger` (or
 * whatsapp). It opens MainActivity, taps that call button, then answers, and after each step
 * prints the showing activity and writes target/screens/&lt;call&gt;-&lt;step&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        String call = System.getProperty("call", "messenger");
        // the host's part: a front camera and playable media
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Gives every data source a 1000 ms length and no preparation delay, so the ring and video
        // players can prepare whatever path the screens set.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        Activity main = Robolectric.setupActivity(MainActivity.class);
        show(main, call + "-1-main");
        // Any value other than "whatsapp" clicks the Messenger button.
        main.findViewById(call.equals("whatsapp") ? R.id.btnWhatsApp : R.id.btnMessenger).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the started intent, so the screen is built from that same
        // intent, which keeps the currentCall extra.
        Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        show(screen, call + "-2-ringing");

        View pick = screen.findViewById(R.id.btnPick);
        // A full press and release, so the button answers whether it acts on the press or on a
        // click.
        pick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        show(screen, call + "-3-answered");
    }

    private static void show(Activity activity, String name) throws Exception {
        // Idling first runs posted layout and callbacks, so the drawing shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getSimpleName() + ": " + file);
    }
}
