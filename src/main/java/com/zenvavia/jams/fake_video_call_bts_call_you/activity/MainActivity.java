/*
 * Shows the launcher layout and wires its two buttons so each one starts a call screen, Messenger
 * or WhatsApp style, with the same fixed caller passed as an intent extra. The call screens read
 * that caller back, and the tests compare what arrives against BUNDLED_CALLER.
 */
package com.zenvavia.jams.fake_video_call_bts_call_you.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvavia.jams.fake_video_call_bts_call_you.R;
import com.zenvavia.jams.fake_video_call_bts_call_you.activity.screen.MessengerScreenActivity;
import com.zenvavia.jams.fake_video_call_bts_call_you.activity.screen.WhatsAppScreenActivity;
import com.zenvavia.jams.fake_video_call_bts_call_you.model.UserData;

/**
 * The launcher, and the screen both call screens return to: one button per call style, each
 * calling with the bundled caller.
 */
public class MainActivity extends Activity {
    public static final UserData BUNDLED_CALLER = new UserData(1, "Hana Lee", "bts_1", "bts_1", 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnMessenger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCall(MessengerScreenActivity.class);
            }
        });
        findViewById(R.id.btnWhatsApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCall(WhatsAppScreenActivity.class);
            }
        });
    }

    private void startCall(Class<? extends Activity> screen) {
        // The key "currentCall" must match the one the screens read; UserData is Serializable, so
        // the putExtra(String, Serializable) overload carries it.
        startActivity(new Intent(this, screen).putExtra("currentCall", BUNDLED_CALLER));
    }
}
