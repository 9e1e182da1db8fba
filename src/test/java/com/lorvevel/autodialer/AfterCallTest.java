package com.lorvevel.autodialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** After a dialled call, its call-log entry becomes a report, then the next step. */
@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private GcmMessageDataSource data;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void phone() {
        // ROWS is static and outlives each test, so it is cleared before the provider is
        // registered.
        CallLogProvider.ROWS.clear();
        // Registered under the real call-log authority, so the app's call-log queries read ROWS.
        Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY);
        // A "+91" prefix, as the tel: URIs show, and a one-second read countdown, which advance(1)
        // in callLasting covers.
        prefs.edit().putInt("spinpos", 1).putString("preficscode", "+91").putInt(Utility.PREF_READ_SECOND, 1).commit();
        data = new GcmMessageDataSource(app);
        data.open();
        data.save("9876543210", "Ravi");
        // Saved last, so this is the newest entry, taken and dialled first; 9876543210 stays
        // queued as the next one.
        data.save("9123456789", "-");
    }

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Dials the newest number, lets the phone log a call of that many seconds, returns to the app. */
    private void callLasting(int seconds) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        advance(1);
        assertEquals("tel:+919123456789", shadowOf(main).getNextStartedActivity().getDataString());
        // Pausing and stopping stands in for the phone's dialer coming to the front.
        controller.pause().stop();

        // Same broadcast order as a real call: the outgoing number, then off-hook, then idle.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+919123456789"));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        // The call is logged before the activity returns, so the resumed screen finds it as the
        // newest row.
        CallLogProvider.logCall("+919123456789", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), seconds);

        controller.restart().resume();
        Waits.until(() -> ((TextView) main.findViewById(R.id.call)).getText().toString().contains("Phone Number"));
    }

    private String callText() {
        return ((TextView) main.findViewById(R.id.call)).getText().toString();
    }

    private ReportBean onlyReport() {
        List<ReportBean> reports = data.getAllReport();
        // Exactly one report is expected, so a duplicate save fails here too.
        assertEquals(1, reports.size());
        return reports.get(0);
    }

    @Test
    public void answeredCallSavedAsSuccessThenManualGoesOn() throws Exception {
        callLasting(35);

        assertTrue(callText().contains("Phone Number:- +919123456789, \nCall Type:- OUTGOING"));
        assertTrue(callText().endsWith("Call duration in sec:- 35"));
        ReportBean report = onlyReport();
        // The report keeps the number without its "+".
        assertEquals("919123456789", report.getRepmobile());
        assertEquals("Success", report.getRepkey());
        assertEquals("35", report.getRepduration());
        // repextra2 takes the queued entry's other-column value.
        assertEquals("-", report.getRepextra2());
        assertEquals("(1)\nSuccess Report", ((TextView) Robolectric.buildActivity(FirstScreen.class).setup().get()
                .findViewById(R.id.btnmnsuccreport)).getText().toString());

        Dialog next = Waits.dialogWith(R.id.btnyesrespwithout);
        Waits.click(next, R.id.btnyesrespwithout);
        // Yes takes the next queued number: the queue empties and PREF_MOBILE holds it.
        assertEquals(0, data.getCount());
        assertEquals("9876543210", prefs.getString(Utility.PREF_MOBILE, ""));
    }

    @Test
    public void unansweredCallSavedAsFailThenManualStops() throws Exception {
        callLasting(0);

        assertEquals("Fail", onlyReport().getRepkey());
        Waits.click(Waits.dialogWith(R.id.btnnorespwithout), R.id.btnnorespwithout);
        // Twenty seconds show nothing stays scheduled after No: the number stays queued and no
        // call starts.
        advance(20);
        assertEquals(1, data.getCount());
        assertEquals("", prefs.getString(Utility.PREF_MOBILE, "x"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void remarkDialogKeysByKindAndRemarkRule() throws Exception {
        prefs.edit().putBoolean(Utility.PREFS_REMARK_DIALOG, true).commit();
        data.deleteallkey();
        // The only key is a Fail key, so a Success call's spinner offers just "Success".
        data.savekey("Fail", "Busy");

        callLasting(35);
        Dialog remark = Waits.dialogWith(R.id.spinnerkey);
        assertEquals(List.of("Success"), items(remark.findViewById(R.id.spinnerkey)));
        // Nothing is saved until the remark dialog is answered.
        assertTrue(data.getAllReport().isEmpty());
        ((EditText) remark.findViewById(R.id.editTextremark)).setText("call back");
        Waits.click(remark, R.id.btnyesresp);
        ReportBean success = onlyReport();
        assertEquals("Success", success.getRepkey());
        assertEquals("Success", success.getRepkeymsg());
        assertEquals("call back", success.getRepremark());

        // Reports, call log and queue are reset so the second call again yields a single report.
        data.deleteallreportwher(null, null);
        CallLogProvider.ROWS.clear();
        data.save("9123456789", "-");
        callLasting(0);
        Dialog failed = Waits.dialogWith(R.id.spinnerkey);
        assertEquals(List.of("Busy"), items(failed.findViewById(R.id.spinnerkey)));
        ((EditText) failed.findViewById(R.id.editTextremark)).setText("call back");
        Waits.click(failed, R.id.btnyesresp);
        ReportBean fail = onlyReport();
        assertEquals("Busy", fail.getRepkeymsg());
        // A Fail report stores "Fail" as its remark, not the typed text.
        assertEquals("Fail", fail.getRepremark());
    }

    private Dialog templates(Dialog remark) throws InterruptedException {
        Waits.click(remark, R.id.btnyesrespsms);
        return Waits.dialogWith(R.id.listsmstemplate);
    }

    private static void tick(Dialog templates, int row, boolean on) {
        ListView list = templates.findViewById(R.id.listsmstemplate);
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkBoxcont)).setChecked(on);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsAfterCallBySimWhatsAppAndCustom() throws Exception {
        prefs.edit().putBoolean(Utility.PREFS_REMARK_DIALOG, true).commit();
        callLasting(35);
        Dialog remark = Waits.dialogWith(R.id.btnyesrespsms);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        Dialog list = templates(remark);
        Waits.click(list, R.id.btnsmstempsend);
        assertEquals("Please select any Message to Send SMS.", ShadowToast.getTextOfLatestToast());
        // Row 1 is a stored template; row 0, ticked below, opens the custom-message dialog
        // instead.
        tick(list, 1, true);
        Waits.click(list, R.id.btnsmstempsend);
        Dialog send = Waits.dialogWith(R.id.txtsendsmsdetails);
        assertEquals("Outgoing Mob = +919123456789\nTotal Default MSG = 1\nTitle1 = Test\n",
                ((TextView) send.findViewById(R.id.txtsendsmsdetails)).getText().toString());
        Waits.click(send, R.id.btnsendviasim);
        assertEquals("+919123456789", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Testing Message", sms.getLastSentTextMessageParams().getText());
        assertEquals("Total SMS send = 1", ShadowToast.getTextOfLatestToast());
        Waits.click(send, R.id.btnsendwhatsapp);
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        // The phone parameter is "91" followed by the whole dialled number, and the space in the
        // text is encoded as "+".
        assertEquals("https://api.whatsapp.com/send?phone=91+919123456789&text=Testing+Message", whatsapp.getDataString());
        Waits.click(send, R.id.btnsendviaweb);
        assertFalse(send.isShowing());

        list = templates(remark);
        tick(list, 0, true);
        Dialog custom = Waits.dialogWith(R.id.edtcusttitle);
        ((EditText) custom.findViewById(R.id.edtcusttitle)).setText("O");
        ((EditText) custom.findViewById(R.id.edtcustmessage)).setText("Call me back");
        Waits.click(custom, R.id.btncustsave);
        // A one-letter title is rejected.
        assertEquals("Enter valid Title.", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.edtcusttitle)).setText("Offer");
        Waits.click(custom, R.id.btncustsave);
        assertFalse(custom.isShowing());
        Waits.click(list, R.id.btnsmstempsend);
        Dialog sendCustom = Waits.dialogWith(R.id.txtsendsmsdetails);
        Waits.click(sendCustom, R.id.btnsendviasim);
        assertEquals("Call me back", sms.getLastSentTextMessageParams().getText());
        // A custom message gets a different toast than the template count shown for stored
        // templates.
        assertEquals("Send SMS Successfully.", ShadowToast.getTextOfLatestToast());
    }

    private static int shownSeconds(Dialog timer) {
        // Hours, minutes and seconds as shown, in seconds: 0, 2, 0 gives 120.
        return Integer.parseInt(((Button) timer.findViewById(R.id.btnhours)).getText().toString()) * 3600
                + Integer.parseInt(((Button) timer.findViewById(R.id.btnminutes)).getText().toString()) * 60
                + Integer.parseInt(((Button) timer.findViewById(R.id.btnseconds)).getText().toString());
    }

    @Test
    public void automaticModeWaitsTwoMinutesUnlicensedThenTakesNext() throws Exception {
        // PREF_AUTO_SECOND is "15", yet the timer shows two minutes, the unlicensed wait named by
        // the test.
        prefs.edit().putInt(Utility.PREF_SPINNER_MANAUTO, 1).putString(Utility.PREF_AUTO_SECOND, "15").commit();
        callLasting(35);

        Dialog timer = Waits.dialogWith(R.id.btnaddseconds);
        int shown = shownSeconds(timer);
        // 119 is allowed because a tick may already have passed before the read.
        assertTrue(shown == 120 || shown == 119);
        assertFalse(timer.findViewById(R.id.btnskiptimer).isEnabled());
        assertFalse(timer.findViewById(R.id.btnstoptimer).isEnabled());
        Waits.click(timer, R.id.btnaddseconds);
        // Each press adds ten seconds.
        assertEquals(shown + 10, shownSeconds(timer));

        // 120 + 10 = 130 seconds: at 129 the number is still queued, at 130 the next one is taken.
        advance(129);
        assertEquals(1, data.getCount());
        advance(1);
        assertFalse(timer.isShowing());
        assertEquals(0, data.getCount());
        assertEquals("9876543210", prefs.getString(Utility.PREF_MOBILE, ""));
        // Two more seconds cover the one-second read countdown before the dial.
        advance(2);
        assertEquals("tel:+919876543210", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void automaticTimerStopExitsApp() throws Exception {
        prefs.edit().putInt(Utility.PREF_SPINNER_MANAUTO, 1).commit();
        callLasting(0);

        // Stop finishes the dialer and hands FirstScreen an EXIT flag.
        Waits.click(Waits.dialogWith(R.id.btnstophandler), R.id.btnstophandler);

        assertTrue(main.isFinishing());
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(FirstScreen.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
    }
}
