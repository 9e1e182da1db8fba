/*
 * Covers VerifyScreen: the permission check at start, validation of the name and mobile fields,
 * the licence request to a local HTTP server reached through the JVM proxy properties, the error
 * shown when no server answers, and the demo button. The LicenceServer records any device id it
 * has not seen and answers a known one with approved_status false, so a first submission and a
 * second one take different paths.
 */
package com.lorvevel.autodialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import licenceserver.LicenceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyScreenTest {

    /**
     * The ten permissions the test grants to build the all-granted case.
     */
    private static final String[] ASKED = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};

    private LicenceServer server;

    @Before
    public void deviceId() {
        // Fixes ANDROID_ID so the test can check the exact id saved as IMEI_PREFERENCE and sent to
        // the server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // Clears the proxy properties so later tests don't send HTTP requests to a stopped port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The listener hears nothing when all are granted, and the denied ones otherwise. */
    @Test
    public void asksForPermissionsAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        PermissionListener recorder = new PermissionListener() {
            public void onPermissionGranted() { heard.add("granted"); }
            public void onPermissionDenied(List<String> denied) { heard.addAll(denied); }
        };

        // The listener is set before setup() so onCreate reports to the recorder; with all ten
        // permissions granted, no callback fires, not even onPermissionGranted.
        shadowOf(app).grantPermissions(ASKED);
        ActivityController<VerifyScreen> all = Robolectric.buildActivity(VerifyScreen.class);
        all.get().permissionlistener = recorder;
        all.setup();
        assertTrue(heard.isEmpty());

        // With only SEND_SMS denied, the list of denied permissions is the only thing the listener
        // hears.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        ActivityController<VerifyScreen> some = Robolectric.buildActivity(VerifyScreen.class);
        some.get().permissionlistener = recorder;
        some.setup();
        assertEquals(Arrays.asList(Manifest.permission.SEND_SMS), heard);
    }

    /**
     * In this form, txtPassword holds the mobile number and txtUrl holds the email.
     */
    private static void fill(VerifyScreen screen, String name, String mobile, String email) {
        ((EditText) screen.findViewById(R.id.txtUserId)).setText(name);
        ((EditText) screen.findViewById(R.id.txtPassword)).setText(mobile);
        ((EditText) screen.findViewById(R.id.txtUrl)).setText(email);
        screen.findViewById(R.id.btnLoginOK).performClick();
    }

    /**
     * Dismissing the info dialog with btnok means the next dialogWith call can't return this stale
     * dialog.
     */
    private static String infoText() throws InterruptedException {
        Dialog info = Waits.dialogWith(R.id.txtinfo);
        String text = ((TextView) info.findViewById(R.id.txtinfo)).getText().toString();
        Waits.click(info, R.id.btnok);
        return text;
    }

    /** The field checks, then the request to the licence server, which never approves. */
    @Test
    public void licenceRequestIsRecordedThenRefused() throws Exception {
        server = new LicenceServer();
        server.useAsProxy();
        VerifyScreen screen = Robolectric.buildActivity(VerifyScreen.class).setup().get();

        fill(screen, "", "9876543210", "ravi@example.com");
        assertEquals("Invalid Name.", ShadowToast.getTextOfLatestToast());
        // Nine digits ("987654321") is refused as a mobile number.
        fill(screen, "Ravi", "987654321", "ravi@example.com");
        assertEquals("Invalid Mobile No.", ShadowToast.getTextOfLatestToast());

        // The first submission records the device id on the server, which answers with its insert
        // message; the app shows success and saves the id.
        fill(screen, "Ravi", "9876543210", "ravi@example.com");
        assertTrue(infoText().startsWith("Verification sent successfully."));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        assertEquals("a1b2c3d4e5f60718", prefs.getString(Utility.IMEI_PREFERENCE, ""));

        // A new VerifyScreen comes up prefilled with the values saved by the earlier submission.
        VerifyScreen again = Robolectric.buildActivity(VerifyScreen.class).setup().get();
        assertEquals("Ravi", ((EditText) again.findViewById(R.id.txtUserId)).getText().toString());
        assertEquals("9876543210", ((EditText) again.findViewById(R.id.txtPassword)).getText().toString());
        assertEquals("ravi@example.com", ((EditText) again.findViewById(R.id.txtUrl)).getText().toString());

        // The same device id now gets approved_status false, which the app stores in PREF_LICENCE.
        // The default of true in the check below proves that false was actually written, and the
        // screen stays open.
        fill(again, "Ravi", "9876543210", "ravi@example.com");
        assertTrue(infoText().startsWith("Verification sent successfully."));
        assertTrue(prefs.contains(Utility.PREF_LICENCE));
        assertFalse(prefs.getBoolean(Utility.PREF_LICENCE, true));
        assertFalse(again.isFinishing());
    }

    @Test
    public void noServerShowsCheckInternet() throws Exception {
        server = new LicenceServer();
        server.useAsProxy();
        // Stopping the server right after setting the proxy leaves a port that refuses
        // connections, which the app reports as a connection problem.
        server.stop();
        VerifyScreen screen = Robolectric.buildActivity(VerifyScreen.class).setup().get();

        fill(screen, "Ravi", "9876543210", "ravi@example.com");

        assertTrue(infoText().startsWith("Check Internet Connection."));
    }

    @Test
    public void demoOpensFirstScreen() {
        VerifyScreen screen = Robolectric.buildActivity(VerifyScreen.class).setup().get();

        screen.findViewById(R.id.btnLogindemo).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(FirstScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The second lookup being null shows that the demo button starts exactly one activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
