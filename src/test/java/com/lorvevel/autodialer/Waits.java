package com.lorvevel.autodialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Lets the app's own background threads finish while the paused main looper runs their messages. */
final class Waits {

    /**
     * This polls for up to 10 s, idling the paused main looper each round so that messages posted
     * by background threads run. On timeout it throws AssertionError.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives the background threads time to progress between polls.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The latest shown dialog once it holds a view with this id. */
    static Dialog dialogWith(int id) throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        // Only work already posted is run. Work done on background threads is not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
