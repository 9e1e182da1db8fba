/*
 * Collects a name, a ten-character mobile number and an email and sends them with a stored device
 * identifier to a verification URL, then records the licence result in the default shared
 * preferences. When the login button is tapped, the handler first makes sure a device identifier
 * is stored, then validates the three fields, then runs the HTTP GET on a background thread. The
 * result goes back to a Handler created on the UI thread, which reads the response, saves the
 * details and the licence flag, and either opens FirstScreen or shows an info dialog. onResume
 * refills the fields from the same preferences and skips straight to FirstScreen once the licence
 * flag is true, so a licensed device never stays on this screen.
 */
package com.lorvevel.autodialer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyScreen extends Activity {

    /**
     * The three inputs hold name, mobile and email despite their names; onResume fills them from
     * the saved licence preferences and the login handler reads them back.
     */
    private EditText txtUserId, txtPassword, txtUrl;


    /**
     * Passed to both permission requests; either outcome is only logged, so nothing in this
     * activity waits on the user's answer.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            System.out.println("permission granted==============");

        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        try {
            // Allows every operation on the calling thread, so disk or network work on the main
            // thread is not flagged for the rest of this thread's life.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        } catch (Exception e) {
            e.printStackTrace();
        }


        txtUserId = findViewById(R.id.txtUserId);
        txtPassword = findViewById(R.id.txtPassword);
        txtUrl = findViewById(R.id.txtUrl);
        Button btnLogin = findViewById(R.id.btnLoginOK);
        final Button btnDemo = findViewById(R.id.btnLogindemo);
        // Asking for permissions fails silently here; a thrown exception is printed and the screen
        // still loads.
        try {
            askRequiredPermissions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Demo mode leaves without saving anything, so the licence flag stays as it was.
        btnDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyScreen.this.finish();
                Intent parentIntent = new Intent(VerifyScreen.this, FirstScreen.class);
                VerifyScreen.this.startActivity(parentIntent);

            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty or short stored identifier, or the fixed fallback value written by the
                // SecurityException branch below, is treated as missing and regenerated on each
                // tap.
                String imei = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this).getString(Utility.IMEI_PREFERENCE, "");

                System.out.println("on resume imei==" + imei);
                try {

                    if (imei.equalsIgnoreCase("12345678901234") || imei.length() <= 4) {
                        // On API 29 and above the identifier is the device's ANDROID_ID; below
                        // that it is a new random 14-character string, so older devices get a
                        // different identifier each time regeneration happens.
                        if (Build.VERSION.SDK_INT > 28) {


                            String iemi = Settings.Secure.getString(VerifyScreen.this.getContentResolver(),
                                    Settings.Secure.ANDROID_ID);

                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this).edit();
                            editor.putString(Utility.IMEI_PREFERENCE, iemi);
                            editor.apply();
                        } else {
                            String random = getRandomString(14);

                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this).edit();
                            editor.putString(Utility.IMEI_PREFERENCE, random);
                            editor.apply();
                        }
                    } else {
                        // A valid existing identifier is written back unchanged, so the preference
                        // ends up holding the same value.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this).edit();
                        editor.putString(Utility.IMEI_PREFERENCE, imei);
                        editor.apply();

                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this).edit();
                    editor.putString(Utility.IMEI_PREFERENCE, "12345678901234");
                    editor.apply();
                }

                // apply updates the in-memory preferences at once, so this read sees whichever
                // value the branch above just stored.
                final String deviceImei = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this).getString(Utility.IMEI_PREFERENCE, "");

                final String nm = txtUserId.getText().toString().trim();
                final String mb = txtPassword.getText().toString().trim();
                final String em = txtUrl.getText().toString().trim();


                // Checks run in order and only the first failure is shown: the name needs at least
                // two characters after trimming, and the mobile needs exactly ten characters of
                // any kind.
                if (nm.length() <= 1) {
                    Toast.makeText(VerifyScreen.this, "Invalid Name.", Toast.LENGTH_SHORT).show();

                } else if (mb.length() != 10) {
                    Toast.makeText(VerifyScreen.this, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();

                } else if (!(em.length() > 4) && !em.contains("@")) {
                    Toast.makeText(VerifyScreen.this, "Invalid Email Id.", Toast.LENGTH_SHORT).show();

                } else {

                    final ProgressDialog dialog = ProgressDialog.show(VerifyScreen.this, "Verifying Application!!!", "Please Wait...");
                    // The request runs on this thread and its result goes back through the Handler
                    // so that dialogs and preference writes happen on the UI thread.
                    Thread th2 = new Thread() {
                        // Written by run on the worker thread and read by handleMessage; "done" is
                        // used as the failure marker, both as the starting value and after any
                        // exception.
                        String grptext = "done";

                        // Built while the thread object is constructed inside onClick, so it binds
                        // to the main thread's Looper and handleMessage runs there.
                        Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message $grpmsg) {

                                super.handleMessage($grpmsg);
                                switch ($grpmsg.what) {
                                    case 2: {
                                        // A null response or the "done" marker means the request
                                        // failed, and that case goes to the final else; every path
                                        // that reaches a result dismisses the progress dialog
                                        // first.
                                        if (grptext != null && !grptext.equalsIgnoreCase("done")) {

                                            dialog.dismiss();

                                            // A plain success text means the details were accepted
                                            // but are still pending, so the fields are stored
                                            // without setting the licence flag.
                                            if (grptext.contains("Information inserted sucessfully")) {

                                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this).edit();
                                                editor.putString(Utility.PREF_LICENCE_NAME, nm);
                                                editor.putString(Utility.PREF_LICENCE_MOBILE, mb);
                                                editor.putString(Utility.PREF_LICENCE_EMAIL, em);

                                                editor.commit();

                                                getinfoDialog("Verification sent successfully. After approving by Admin your Application will verify. Till you can use Demo Mode.");
                                            } else if (grptext.contains("[")) {
                                                try {

                                                    JSONArray arr = new JSONArray(grptext);

                                                    boolean licences = false;
                                                    // Each pass overwrites licences, so the result is
                                                    // the approved_status of the last element; an empty
                                                    // array leaves it false.
                                                    for (int i = 0; i < arr.length(); i++) {
                                                        JSONObject jb = (JSONObject) arr.get(i);
                                                        licences = jb.getBoolean("approved_status");
                                                    }

                                                    // commit writes synchronously, so the flag and
                                                    // details are stored before this activity finishes
                                                    // and FirstScreen starts.
                                                    if (licences) {
                                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this).edit();
                                                        editor.putString(Utility.PREF_LICENCE_NAME, nm);
                                                        editor.putString(Utility.PREF_LICENCE_MOBILE, mb);
                                                        editor.putString(Utility.PREF_LICENCE_EMAIL, em);
                                                        editor.putBoolean(Utility.PREF_LICENCE, licences);
                                                        editor.commit();

                                                        Toast.makeText(VerifyScreen.this, "Verification approved successfully.", Toast.LENGTH_LONG).show();

                                                        VerifyScreen.this.finish();

                                                        Intent parentIntent = new Intent(VerifyScreen.this, FirstScreen.class);
                                                        VerifyScreen.this.startActivity(parentIntent);

                                                    } else {
                                                        // An unapproved answer stores false explicitly,
                                                        // which clears any earlier true value, and keeps the
                                                        // saved details unchanged.
                                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this).edit();

                                                        editor.putBoolean(Utility.PREF_LICENCE, licences);
                                                        editor.commit();

                                                        getinfoDialog("Verification sent successfully. After approving by Admin your Application will verify. Till you can use Demo Mode.");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                    System.out.println("error to json parsing verification=====");
                                                    getinfoDialog("Check Internet Connection. Verification not done successfully. Till you can use Demo Mode.");
                                                }

                                            } else {
                                                getinfoDialog("Check Internet Connection. Verification not done successfully. Till you can use Demo Mode.");
                                            }
                                        } else {
                                            dialog.dismiss();

                                            getinfoDialog("Check Internet Connection. Verification not done successfully. Till you can use Demo Mode.");
                                        }
                                        break;
                                    }
                                }
                            }
                        };

                        public void run() {
                            // what is set to 2 because that is the only case the handler acts on.
                            Message $grpmsg = Message.obtain();
                            $grpmsg.what = 2;
                            try {

                                // Each placeholder in the template is replaced with the
                                // URL-encoded value, e.g. a name "Ann Lee" goes in as "Ann+Lee";
                                // the encoded text contains no $ or backslash, so replaceAll
                                // treats it literally.
                                String url = new String(Utility.Varified_Url).replaceAll("<imei>", (URLEncoder.encode(deviceImei))).replaceAll("<name>", (URLEncoder.encode(nm))).replaceAll("<mob>", (URLEncoder.encode(mb))).replaceAll("<email>", (URLEncoder.encode(em)));
                                System.out.println("url=" + url);
                                grptext = CustomHttpClient.executeHttpGet(url);
                                System.out.println("resp=" + grptext);

                            } catch (Exception exception) {
                                grptext = "done";
                                exception.printStackTrace();
                            }
                            // The bundle carries a copy of the response under "text", but
                            // handleMessage reads the grptext field directly.
                            Bundle $grpbundle = new Bundle();
                            $grpbundle.putString("text", grptext);
                            $grpmsg.setData($grpbundle);
                            grpmessageHandler2.sendMessage($grpmsg);
                        }
                    };
                    th2.start();
                }
            }
        });
    }


    /**
     * Shows a full-width modal info dialog with the given message; both buttons only dismiss it,
     * and nothing else depends on which one is pressed.
     */
    private void getinfoDialog(String text) {

        final Dialog viewDialogftp44 = new Dialog(VerifyScreen.this);
        // Dims the activity behind the dialog while it is shown.
        viewDialogftp44.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The title feature must be requested before content is set, so this call has to come
        // before setContentView.
        viewDialogftp44.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflaterftp44 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layoutftp44 = inflaterftp44.inflate(R.layout.getinfodialog, null);
        viewDialogftp44.setContentView(layoutftp44);
        // Width and height are applied after the content is set so the dialog spans the screen
        // width and wraps its height.
        viewDialogftp44.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        viewDialogftp44.show();
        final TextView tvtitle_1 = layoutftp44.findViewById(R.id.txttitle);
        final TextView tvinfo = layoutftp44.findViewById(R.id.txtinfo);
        final Button btnOK = layoutftp44.findViewById(R.id.btnok);
        final Button btnCancel = layoutftp44.findViewById(R.id.btncancel);

        // The views are filled after show(); they belong to the inflated layout, so the text still
        // updates on screen.
        tvtitle_1.setText("Info");
        tvinfo.setText(text);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                viewDialogftp44.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                viewDialogftp44.dismiss();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to this screen, so saved details reappear in the
        // fields and a stored true licence flag sends the user straight on.
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VerifyScreen.this);
            boolean licence = prefs.getBoolean(Utility.PREF_LICENCE, false);
            String nm = prefs.getString(Utility.PREF_LICENCE_NAME, "");
            String mb = prefs.getString(Utility.PREF_LICENCE_MOBILE, "");
            String em = prefs.getString(Utility.PREF_LICENCE_EMAIL, "");

            txtUserId.setText(nm);
            txtPassword.setText(mb);
            txtUrl.setText(em);


            // finish comes before startActivity, so this screen is not kept in the back stack
            // behind FirstScreen.
            if (licence) {
                VerifyScreen.this.finish();
                Intent parentIntent = new Intent(VerifyScreen.this, FirstScreen.class);
                VerifyScreen.this.startActivity(parentIntent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back and Home are both consumed and routed to showdialog; every other key goes to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            showdialog();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {

            showdialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Shows no dialog: it finishes this activity and sends the whole task to the background, so
     * Back leaves the app instead of returning to an earlier screen.
     */
    void showdialog() {

        finish();
        moveTaskToBack(true);
    }


    /**
     * Builds a string of the requested length with each character picked uniformly from 36 digits
     * and lowercase letters; a size of 0 returns an empty string.
     */
    private String getRandomString(final int sizeOfRandomString) {
        String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";

        final Random random = new Random();
        final StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        System.out.println("getrandom===" + sb.toString());
        return sb.toString();
    }

    /**
     * Requests call, SMS, contacts, call-log and phone-state permissions along with storage
     * access; the storage set depends on the API level, and only the missing permissions trigger a
     * prompt.
     */
    private void askRequiredPermissions() {

        try {

            // From API 33 the three READ_MEDIA permissions take the place of the read and write
            // external storage pair requested on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                        Manifest.permission.SEND_SMS, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)) {
                    System.out.println("alll granted==============");
                } else {
                    System.out.println("notttt granted==============");

                    // check() asks for the listed permissions and reports the outcome to
                    // permissionlistener, which only logs it.
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                                    Manifest.permission.SEND_SMS, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG,
                                    Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
                            .check();
                }
            } else {

                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                        Manifest.permission.SEND_SMS, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    System.out.println("alll granted==============");
                } else {
                    System.out.println("notttt granted==============");

                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                                    Manifest.permission.SEND_SMS, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG,
                                    Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .check();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
