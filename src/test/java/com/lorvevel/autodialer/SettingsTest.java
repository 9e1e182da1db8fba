/*
 * Exercises the settings dialog that the gear image on MainActivity opens: saving values to
 * default SharedPreferences and reading them back, refusing empty seconds, and the two list
 * dialogs for SMS templates and keys with their add, edit and delete sub-dialogs. Dialogs are
 * found through Waits.dialogWith, which idles the main looper until the latest showing dialog
 * holds a given view id, and clicks go through Waits.click so their effects are processed before
 * the asserts. It also covers the about dialog and the exit-or-background prompt shown for the
 * Home key.
 */
package com.lorvevel.autodialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's settings dialog, its SMS templates and keys, about, Home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each call opens a fresh dialog; it is found by the save button it contains.
     */
    private Dialog settings() throws InterruptedException {
        main.findViewById(R.id.imagesett).performClick();
        return Waits.dialogWith(R.id.btnsavealert);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSavedAndShownAgain() throws Exception {
        Dialog dialog = settings();
        ((Spinner) dialog.findViewById(R.id.spinprefics)).setSelection(4);
        ((Spinner) dialog.findViewById(R.id.spindialmode)).setSelection(1);
        // Position 4 of the prefix spinner is expected to show edtcustome, and position 1 of the
        // dial-mode spinner to show edtcustomesec. Spinner selection callbacks arrive through the
        // main looper, so the wait idles it until the seconds field becomes visible.
        Waits.until(() -> dialog.findViewById(R.id.edtcustomesec).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.edtcustome).getVisibility());
        type(dialog, R.id.edtcustome, "0091");
        type(dialog, R.id.edtcustomesec, "15");
        type(dialog, R.id.edtcallcut, "30");
        type(dialog, R.id.edtreadsectimer, "5");
        ((CheckBox) dialog.findViewById(R.id.chkboxremarkdlg)).setChecked(true);
        // Waits.click idles the looper after the click, so dismissal has already happened by the
        // next line.
        Waits.click(dialog, R.id.btnsavealert);
        assertFalse(dialog.isShowing());

        // The prefix, auto seconds and call-cut values are stored as strings, while the dial mode
        // and the read seconds are stored as ints; the text "5" is saved as int 5.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("0091", prefs.getString("preficscode", ""));
        assertEquals(1, prefs.getInt(Utility.PREF_SPINNER_MANAUTO, 0));
        assertEquals("15", prefs.getString(Utility.PREF_AUTO_SECOND, ""));
        assertEquals("30", prefs.getString(Utility.PREF_CALL_CUT, ""));
        assertEquals(5, prefs.getInt(Utility.PREF_READ_SECOND, 0));
        assertTrue(prefs.getBoolean(Utility.PREFS_REMARK_DIALOG, false));

        // Reopening must restore every saved value, including spinner position 4 from the saved
        // prefix state.
        Dialog again = settings();
        Waits.until(() -> again.findViewById(R.id.edtcustomesec).getVisibility() == View.VISIBLE);
        assertEquals(4, ((Spinner) again.findViewById(R.id.spinprefics)).getSelectedItemPosition());
        assertEquals("0091", text(again, R.id.edtcustome));
        assertEquals("15", text(again, R.id.edtcustomesec));
        assertEquals("30", text(again, R.id.edtcallcut));
        assertEquals("5", text(again, R.id.edtreadsectimer));
        assertTrue(((CheckBox) again.findViewById(R.id.chkboxremarkdlg)).isChecked());
    }

    @Test
    public void emptySecondsRefused() throws Exception {
        Dialog dialog = settings();
        // An empty read-seconds field puts the error on that field; once it holds "5", an empty
        // call-cut field puts the error there instead.
        type(dialog, R.id.edtreadsectimer, "");
        Waits.click(dialog, R.id.btnsavealert);
        assertEquals("Invalid Seconds.", ((EditText) dialog.findViewById(R.id.edtreadsectimer)).getError().toString());

        type(dialog, R.id.edtreadsectimer, "5");
        type(dialog, R.id.edtcallcut, "");
        Waits.click(dialog, R.id.btnsavealert);
        assertEquals("Invalid Seconds.", ((EditText) dialog.findViewById(R.id.edtcallcut)).getError().toString());

        // A refused save keeps the dialog open and writes no read-seconds key.
        assertTrue(dialog.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains(Utility.PREF_READ_SECOND));
    }

    /**
     * Builds each row with a null convertView straight from the adapter and joins its code and
     * message with "/", for example "Test/Testing Message".
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.code)).getText() + "/" + ((TextView) row.findViewById(R.id.smsmsg)).getText());
        }
        return titles;
    }

    /**
     * Clicks the checkbox on a newly built row view for that position, not a row on screen; the
     * later delete expects the adapter to have recorded that click.
     */
    private static void check(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox1).performClick();
    }

    @Test
    public void smsTemplatesAddEditDelete() throws Exception {
        // The template list starts with the single entry "Test/Testing Message".
        Waits.click(settings(), R.id.btnsmssett);
        Dialog templates = Waits.dialogWith(R.id.listViewmobile);
        ListView list = templates.findViewById(R.id.listViewmobile);
        assertEquals(List.of("Test/Testing Message"), titles(list));

        // In this dialog, btncancel opens the "Add New SMS" dialog, and a new entry is listed
        // ahead of the old one.
        Waits.click(templates, R.id.btncancel);
        Dialog add = Waits.dialogWith(R.id.txtedtttl);
        assertEquals("Add New SMS", text(add, R.id.smstitle12));
        type(add, R.id.txtedtttl, "Hello");
        type(add, R.id.txtedttxt, "Hi there");
        Waits.click(add, R.id.btnmobedit);
        assertEquals(List.of("Hello/Hi there", "Test/Testing Message"), titles(list));

        // Clicking an item opens the same form prefilled for editing.
        list.performItemClick(null, 0, 0);
        Dialog edit = Waits.dialogWith(R.id.txtedtttl);
        assertEquals("Hello", text(edit, R.id.txtedtttl));
        type(edit, R.id.txtedtttl, "");
        Waits.click(edit, R.id.btnmobedit);
        assertEquals("Invalid SMS Title.", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.txtedtttl, "Hello");
        // A message made only of a space is refused just like an empty one.
        type(edit, R.id.txtedttxt, " ");
        Waits.click(edit, R.id.btnmobedit);
        assertEquals("Invalid SMS Message.", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.txtedttxt, "Hi again");
        Waits.click(edit, R.id.btnmobedit);
        assertEquals(List.of("Hello/Hi again", "Test/Testing Message"), titles(list));

        // Delete with nothing checked only shows a toast; after checking position 1, it removes
        // "Test/Testing Message".
        Waits.click(templates, R.id.btndelete);
        assertEquals("Please Select Any SMS To Delete.", ShadowToast.getTextOfLatestToast());
        check(list, 1);
        Waits.click(templates, R.id.btndelete);
        assertEquals("Selected SMS Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Hello/Hi again"), titles(list));
    }

    @Test
    public void keysAddEditDelete() throws Exception {
        // The key list starts with "Fail/Call Rejected" and "Success/Confirm".
        Waits.click(settings(), R.id.btnkeysett);
        Dialog keys = Waits.dialogWith(R.id.listViewmobile);
        ListView list = keys.findViewById(R.id.listViewmobile);
        assertEquals(List.of("Fail/Call Rejected", "Success/Confirm"), titles(list));

        Waits.click(keys, R.id.btncancel);
        Dialog add = Waits.dialogWith(R.id.spinkey);
        ((Spinner) add.findViewById(R.id.spinkey)).setSelection(1);
        Waits.click(add, R.id.btnmobedit);
        assertEquals("Invalid Key Message.", ShadowToast.getTextOfLatestToast());
        type(add, R.id.txtedttxt, "Busy");
        Waits.click(add, R.id.btnmobedit);
        assertEquals(List.of("Fail/Busy", "Fail/Call Rejected", "Success/Confirm"), titles(list));

        // The edit form preselects the row's key, "Fail", and position 0 turns it into "Success"
        // while keeping the message "Busy".
        list.performItemClick(null, 0, 0);
        Dialog edit = Waits.dialogWith(R.id.spinkey);
        Spinner kind = edit.findViewById(R.id.spinkey);
        assertEquals("Fail", kind.getSelectedItem());
        kind.setSelection(0);
        Waits.click(edit, R.id.btnmobedit);
        assertEquals(List.of("Success/Busy", "Fail/Call Rejected", "Success/Confirm"), titles(list));

        // Position 1 is "Fail/Call Rejected", the only row that is removed.
        check(list, 1);
        Waits.click(keys, R.id.btndelete);
        assertEquals(List.of("Success/Busy", "Success/Confirm"), titles(list));
    }

    @Test
    public void aboutOpensAndCloses() throws Exception {
        // The about image opens a dialog that is found by its close image.
        main.findViewById(R.id.imageabt).performClick();
        Dialog about = Waits.dialogWith(R.id.imageclose);

        Waits.click(about, R.id.imageclose);

        assertFalse(about.isShowing());
    }

    @Test
    public void homeKeyOffersExitOrBackground() {
        // onKeyDown is called directly with a Home event to bring up the exit-or-background
        // prompt.
        main.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit/Background???", shadowOf(dialog).getTitle().toString());
        // The negative button only closes the prompt: the activity keeps running and nothing new
        // is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        // The positive button finishes the activity and starts FirstScreen with EXIT true; the
        // mask checks that CLEAR_TOP is among the flags.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(FirstScreen.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
