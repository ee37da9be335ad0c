/*
 * Checks that each launcher button starts its own call screen and passes the bundled caller, type
 * 0 with id 1, in the currentCall extra.
 */
package com.zenvavia.jams.fake_video_call_bts_call_you.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvavia.jams.fake_video_call_bts_call_you.R;
import com.zenvavia.jams.fake_video_call_bts_call_you.activity.screen.MessengerScreenActivity;
import com.zenvavia.jams.fake_video_call_bts_call_you.activity.screen.WhatsAppScreenActivity;
import com.zenvavia.jams.fake_video_call_bts_call_you.model.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonStartsItsCallScreenWithTheBundledCaller() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btnMessenger, R.id.btnWhatsApp};
        Class<?>[] screens = {MessengerScreenActivity.class, WhatsAppScreenActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Under Robolectric, performClick does not switch activities; the started intent is
            // only recorded.
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each turn of the loop sees
            // only the intent its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The extra comes back through the Serializable overload, so the cast recovers the
            // caller.
            UserData caller = (UserData) started.getSerializableExtra("currentCall");
            assertEquals(0, caller.getType());
            assertEquals(1, caller.getId());
        }
    }
}
