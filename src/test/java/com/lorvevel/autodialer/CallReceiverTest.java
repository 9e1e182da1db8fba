package com.lorvevel.autodialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CallReceiver, registered in the manifest, follows the call through its broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storesNumberCutsCallAndMarksItDone() {
        // The call is to be cut two seconds after going off-hook.
        prefs.edit().putString(Utility.PREF_CALL_CUT, "2").commit();

        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+919123456789"));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialled number is stored for later use by the app.
        assertEquals("+919123456789", prefs.getString(Utility.PREF_OUTGOING, ""));

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Off-hook schedules the cut exactly 2000 ms ahead on the main looper.
        assertEquals(SystemClock.uptimeMillis() + 2000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        // System.out is captured because the cut's failure text is printed there; the finally
        // block restores it even if idling throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("could not connect to telephony subsystem"));

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // Going idle marks the call as done with the key "CALL".
        assertEquals("CALL", prefs.getString(Utility.PREF_KEY, ""));
    }

    @Test
    public void noCutWhenCallCutIsZero() {
        prefs.edit().putString(Utility.PREF_CALL_CUT, "0").commit();

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);

        // With "0" nothing is scheduled and PREF_KEY is never written.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertFalse(prefs.contains(Utility.PREF_KEY));
    }
}
