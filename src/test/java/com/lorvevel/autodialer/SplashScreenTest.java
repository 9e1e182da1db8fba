/*
 * Checks that SplashScreen shows its title and hands off to VerifyScreen, either at once on a
 * touch or by itself after about three seconds, by polling for the started activity on real time.
 */
package com.lorvevel.autodialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Polls every 20 ms with peek, which leaves the intent in place for a later
     * getNextStartedActivity. On timeout it returns quietly, so the asserts that follow report the
     * failure.
     */
    private static void waitForNext(SplashScreen splash, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void touchOpensVerifyScreenAtOnce() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The title is the first child of the first child of the content view.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Auto Dialer", title.getText().toString());
        assertFalse(splash.isFinishing());

        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitForNext(splash, 1000);

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VerifyScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensVerifyScreenAfterThreeSecondsWithoutTouch() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // After 1.5 seconds nothing may have started yet; the following wait of up to 3 more
        // seconds covers the three-second mark.
        Thread.sleep(1500);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        waitForNext(splash, 3000);

        assertTrue(splash.isFinishing());
        assertEquals(VerifyScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
