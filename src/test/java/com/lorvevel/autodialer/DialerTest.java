package com.lorvevel.autodialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start takes the newest queued number, counts the read seconds down, then dials it. */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    private GcmMessageDataSource data;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void queueAndSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Five read seconds, shown as "00:00:05" before the dial.
        prefs.edit().putInt("spinpos", 1).putString("preficscode", "+91").putInt(Utility.PREF_READ_SECOND, 5).commit();
        data = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        data.open();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String countdown() {
        return ((TextView) main.findViewById(R.id.txtdetsec)).getText().toString();
    }

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startCountsDownThenDialsNewestWithPrefix() {
        data.save("9876543210", "Ravi");
        // Saved last, so this newest number is the one taken and dialled.
        data.save("9123456789", "-");
        start();

        ListView shown = main.findViewById(R.id.listView1);
        // The taken number heads the list and leaves the queue, so one entry remains.
        assertEquals("9123456789", ((TextView) shown.getAdapter().getView(0, null, shown).findViewById(R.id.textheader)).getText());
        assertEquals("-", ((TextView) shown.getAdapter().getView(0, null, shown).findViewById(R.id.textfield)).getText());
        assertEquals(1, data.getCount());
        assertEquals("9876543210", data.getAll().get(0).getCwmobile());
        assertEquals("00:00:05", countdown());

        // Five seconds minus two leaves three.
        advance(2);
        assertEquals("00:00:03", countdown());
        // The add button adds five seconds: 3 + 5 = 8; advance(0) runs the posted update.
        main.findViewById(R.id.buttonadddetsec).performClick();
        advance(0);
        assertEquals("00:00:08", countdown());
        // Eight seconds in all: after seven there is still no call, at eight it starts.
        advance(7);
        assertNull(shadowOf(main).getNextStartedActivity());

        advance(1);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The "+91" prefix from setup is put before the stored number.
        assertEquals("tel:+919123456789", call.getDataString());
        // The call receiver is switched on when the call is placed.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, main.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(main, CallReceiver.class)));
    }

    @Test
    public void stopCancelsCountdownAndCall() {
        data.save("9123456789", "-");
        start();
        advance(2);

        main.findViewById(R.id.button2).performClick();
        // Stop resets the display and cancels the pending call, even twenty seconds later.
        advance(20);

        assertEquals("00:00:00", countdown());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyQueueRetriesAfterTenSecondsUntilStopped() {
        // An empty queue toasts and retries every ten seconds: nothing at nine, again at ten.
        start();
        assertEquals("Mobile No. not available.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        advance(9);
        assertNull(ShadowToast.getTextOfLatestToast());
        advance(1);
        assertEquals("Mobile No. not available.", ShadowToast.getTextOfLatestToast());

        // After Stop, a number queued later is not picked up by any retry.
        main.findViewById(R.id.button2).performClick();
        ShadowToast.reset();
        data.save("9123456789", "-");
        advance(20);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, data.getCount());

        // Start again takes it at once and restarts the five-second countdown.
        main.findViewById(R.id.button1).performClick();
        advance(0);
        assertEquals(0, data.getCount());
        assertEquals("00:00:05", countdown());
    }

    @Test
    public void backCancelsPendingRetryAndCountdown() {
        start();
        // Back cancels the pending retry, so a newly queued number stays untouched.
        leaveWithBack();
        ShadowToast.reset();
        data.save("9123456789", "-");
        advance(20);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, data.getCount());

        start();
        // Back during a countdown cancels the call it would have placed.
        advance(2);
        leaveWithBack();
        advance(20);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void leaveWithBack() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back always opens FirstScreen before the activity is torn down.
        assertEquals(FirstScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
