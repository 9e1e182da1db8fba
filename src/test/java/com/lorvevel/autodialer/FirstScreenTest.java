package com.lorvevel.autodialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * FirstScreen's counts, outbox and report dialogs, and its start, back and exit paths.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    private GcmMessageDataSource data;

    @Before
    public void openData() {
        data = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        data.open();
    }

    private static String text(FirstScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionAndCounts() {
        data.save("9876543210", "Ravi");
        data.save("9123456789", "-");
        // The fifth argument is the report key that the Success and Fail buttons count by.
        data.saveReport("9876543210", "OUTGOING", "d", "35", "Success", "Success", "ok", "40", "Ravi");
        data.saveReport("9123456789", "OUTGOING", "d", "0", "Fail", "Fail", "Fail", "5", "-");
        data.saveReport("9000000000", "OUTGOING", "d", "0", "Fail", "Fail", "Fail", "5", "-");

        // The ANDROID_ID is what FirstScreen stores under IMEI_PREFERENCE.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();

        assertEquals("a1b2c3d4e5f60718",
                PreferenceManager.getDefaultSharedPreferences(screen).getString(Utility.IMEI_PREFERENCE, ""));
        assertEquals("App Version : 1.0", text(screen, R.id.txtversion));
        // Each label is the count in brackets over the title: 2 queued, 1 Success and 2 Fail
        // reports.
        assertEquals("(2)\nOutbox", text(screen, R.id.btnmnoutbox));
        assertEquals("(1)\nSuccess Report", text(screen, R.id.btnmnsuccreport));
        assertEquals("(2)\nFail Report", text(screen, R.id.btnmnfailreport));
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void outboxDeletesAndEdits() throws Exception {
        data.save("9000000001", "a");
        data.save("9000000002", "b");
        data.save("9000000003", "c");
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();

        screen.findViewById(R.id.btnmnoutbox).performClick();
        Dialog outbox = Waits.dialogWith(R.id.listViewmobile);
        ListView list = outbox.findViewById(R.id.listViewmobile);
        assertEquals(3, list.getAdapter().getCount());

        // Delete with nothing ticked only toasts.
        Waits.click(outbox, R.id.btndelete);
        assertEquals("Please Select Any Mobile To Delete.", ShadowToast.getTextOfLatestToast());
        // Row 0 is the newest entry, 9000000003; after its deletion row 0 holds 9000000002.
        row(list, 0).findViewById(R.id.checkBox1).performClick();
        Waits.click(outbox, R.id.btndelete);
        assertEquals(2, data.getCount());
        assertEquals("(2)\nOutbox", text(screen, R.id.btnmnoutbox));

        list.performItemClick(row(list, 0), 0, 0);
        Dialog edit = Waits.dialogWith(R.id.txtedtmobile);
        EditText number = edit.findViewById(R.id.txtedtmobile);
        assertEquals("9000000002", number.getText().toString());
        // A five-digit number is refused and the dialog stays open.
        number.setText("98765");
        Waits.click(edit, R.id.btnmobedit);
        assertEquals("Invalid Mobile No.", ShadowToast.getTextOfLatestToast());
        number.setText("9876543210");
        Waits.click(edit, R.id.btnmobedit);
        assertFalse(edit.isShowing());
        // Editing replaces the number but keeps the other-column value "b".
        assertEquals("9876543210", data.getAll().get(0).getCwmobile());
        assertEquals("b", data.getAll().get(0).getCwmobileother());

        // Delete all empties both the list and the count on the main button.
        Waits.click(outbox, R.id.btndeleteall);
        assertEquals("(0)\nOutbox", text(screen, R.id.btnmnoutbox));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Each report button lists, details and clears only its own key. */
    @Test
    public void reportsListDetailAndDeleteByKey() throws Exception {
        data.saveReport("9876543210", "OUTGOING", "Mon Jan 01", "35", "Success", "Confirm", "call back", "40", "Ravi");
        data.saveReport("9123456789", "OUTGOING", "Mon Jan 01", "0", "Fail", "Busy", "Fail", "5", "-");
        data.saveReport("9000000000", "OUTGOING", "Mon Jan 01", "0", "Fail", "Fail", "Fail", "5", "-");
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();

        screen.findViewById(R.id.btnmnsuccreport).performClick();
        Dialog success = Waits.dialogWith(R.id.listViewmobile);
        ListView list = success.findViewById(R.id.listViewmobile);
        // Report lists hide the single-row delete; only delete all is offered.
        assertEquals(View.GONE, success.findViewById(R.id.btndelete).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("9876543210", ((TextView) row(list, 0).findViewById(R.id.txtrepmob)).getText().toString());

        list.performItemClick(row(list, 0), 0, 0);
        Dialog detail = Waits.dialogWith(R.id.txtinfo);
        assertEquals("Detail Report", ((TextView) detail.findViewById(R.id.txttitle)).getText().toString());
        // Detail lines come in this fixed order, with the message key under "Msg" and the remark
        // last.
        assertEquals("Status : Success\nMobile No. : 9876543210\nDate : Mon Jan 01\nCall Duration : 35\nMsg : Confirm"
                + "\nCall Type : OUTGOING\nOther Columns : Ravi\nRemark : call back",
                ((TextView) detail.findViewById(R.id.txtinfo)).getText().toString());
        Waits.click(detail, R.id.btnok);
        Waits.click(success, R.id.btncancel);

        screen.findViewById(R.id.btnmnfailreport).performClick();
        Dialog fail = Waits.dialogWith(R.id.listViewmobile);
        assertEquals(2, ((ListView) fail.findViewById(R.id.listViewmobile)).getAdapter().getCount());
        // Delete all in the Fail list removes only Fail reports; the Success one stays.
        Waits.click(fail, R.id.btndeleteall);

        assertEquals("(0)\nFail Report", text(screen, R.id.btnmnfailreport));
        List<ReportBean> left = data.getAllReport();
        assertEquals(1, left.size());
        assertEquals("Success", left.get(0).getRepkey());
    }

    @Test
    public void startCallingBackAndExit() {
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();

        ((Button) screen.findViewById(R.id.btnstartcall)).performClick();
        assertTrue(screen.isFinishing());
        Intent dialer = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), dialer.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, dialer).setup().get();
        // Back from the dialer finishes it and reopens FirstScreen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(FirstScreen.class.getName(), home.getComponent().getClassName());

        // An EXIT extra makes FirstScreen finish as soon as it starts.
        Intent exit = new Intent(RuntimeEnvironment.getApplication(), FirstScreen.class).putExtra("EXIT", true);
        assertTrue(Robolectric.buildActivity(FirstScreen.class, exit).setup().get().isFinishing());
    }
}
