/*
 * Runs the app's main menu: it shows counters for the outbox, success reports and fail reports,
 * and opens full-screen dialogs over one shared data source. Those dialogs list, edit and delete
 * stored numbers, browse the file system to import numbers from a CSV file, and list report rows
 * filtered on the cwrepkey column. The gcmMessageDataSource field is opened lazily by whichever
 * handler needs it first, and the handlers that change rows re-read counts into the button labels.
 * onResume makes sure a device id is stored in the default SharedPreferences and refreshes all
 * three counters. When the licence flag is set, it also calls a verification URL on a background
 * task whose JSON reply overwrites that flag.
 */
package com.lorvevel.autodialer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstScreenOld extends Activity {
    private Button btnmnoutbox, btnmnuploadcsv, btnstartcall, btnmnsuccreport, btnmnfailreport;
    /**
     * Created and opened on first use by any handler that finds it null, including onResume and
     * the CSV import worker thread. After that, the same instance serves every dialog.
     */
    private GcmMessageDataSource gcmMessageDataSource;
    /**
     * Both adapters are rebuilt each time their dialog opens. The delete handlers call
     * notifyDataSetChanged on whatever instance these fields hold at that moment.
     */
    MobileAdapter listMobileAdapter;
    ReportAdapter listreportAdapter;

    /**
     * This same List instance is handed to MobileAdapter, so the handlers clear and addAll in
     * place. Assigning a new list here would leave the adapter showing the old rows.
     */
    private List<GcmMessage> moblistbean = new ArrayList<GcmMessage>();
    /**
     * Shared by the success and the fail dialog. Opening either one refills it with only that
     * status's rows, and row clicks index into it by position.
     */
    private List<ReportBean> reportbean = new ArrayList<ReportBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreen);

        try {
            // permitAll lifts StrictMode checks for the main thread. This matters because the CSV
            // file is read and the data source is queried directly on that thread in the handlers
            // below.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A caller can pass the boolean extra EXIT to close this screen. finish() only
            // schedules the close, so the rest of onCreate still runs for this instance.
            Intent intent = getIntent();
            if (intent.getBooleanExtra("EXIT", false)) {
                finish();
                moveTaskToBack(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnmnoutbox = findViewById(R.id.btnmnoutbox);
        btnmnuploadcsv = findViewById(R.id.btnmnuploadcsv);
        btnstartcall = findViewById(R.id.btnstartcall);
        btnmnsuccreport = findViewById(R.id.btnmnsuccreport);
        btnmnfailreport = findViewById(R.id.btnmnfailreport);
        TextView txtversion = findViewById(R.id.txtversion);

        // versionName comes from the installed package. A lookup failure is only logged, and the
        // label keeps whatever text it already had.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            txtversion.setText("App Version : " + version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outbox dialog: a full-screen list of every stored number with checkboxes, plus buttons
        // to delete the checked rows, delete all, or close. Tapping a row opens an edit dialog for
        // its two text columns.
        btnmnoutbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog viewDialogftp = new Dialog(FirstScreenOld.this);
                viewDialogftp.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialogftp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = inflater1.inflate(R.layout.csvmobilelist, null);
                viewDialogftp.setContentView(view1);
                viewDialogftp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewDialogftp.show();
                final ListView mobilelist = view1.findViewById(R.id.listViewmobile);
                Button btndelete = view1.findViewById(R.id.btndelete);
                Button btndeletall = view1.findViewById(R.id.btndeleteall);
                Button btncancel = view1.findViewById(R.id.btncancel);
                // Lazy open of the shared data source. The same guard repeats in every handler
                // because any of them, or the import thread, may run first.
                if (gcmMessageDataSource == null) {
                    gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                    gcmMessageDataSource.open();
                }
                // Reloads into the list the adapter will wrap. The adapter is given
                // R.layout.csvmobilelist, but its getView inflates its own row layout, so that id
                // only reaches the ArrayAdapter constructor.
                moblistbean.clear();
                List<GcmMessage> list2 = gcmMessageDataSource.getAll();
                moblistbean.addAll(list2);
                listMobileAdapter = new MobileAdapter(FirstScreenOld.this, R.layout.csvmobilelist, moblistbean);
                mobilelist.setAdapter(listMobileAdapter);
                listMobileAdapter.notifyDataSetChanged();

                // Delete all removes every outbox row, reloads the emptied list, and sets the
                // counter from the count read back, so the button then reads (0) above Outbox.
                btndeletall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gcmMessageDataSource == null) {
                            gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                            gcmMessageDataSource.open();
                        }
                        gcmMessageDataSource.deleteall();
                        moblistbean.clear();
                        List<GcmMessage> msglist = gcmMessageDataSource.getAll();
                        moblistbean.addAll(msglist);
                        listMobileAdapter.notifyDataSetChanged();
                        int count = gcmMessageDataSource.getCount();
                        btnmnoutbox.setText("(" + count + ")\nOutbox");
                    }
                });

                // Delete selected walks the in-memory list and, by cwid, deletes each item whose
                // checkbox set its selected flag, then reloads. mobiledelete only decides which
                // toast appears.
                btndelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gcmMessageDataSource == null) {
                            gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                            gcmMessageDataSource.open();
                        }
                        boolean mobiledelete = false;
                        // Rows are deleted through the data source by id, not removed from the
                        // list, so the loop index stays valid while iterating. With rows 1 and 3
                        // of 4 checked, deletemsg runs twice and the reload shows 2 rows.
                        for (int i = 0; i < moblistbean.size(); i++) {
                            GcmMessage data = moblistbean.get(i);
                            boolean isselect = data.isSelected();
                            int mobid = data.getCwid();
                            if (isselect) {
                                gcmMessageDataSource.deletemsg(mobid);
                                mobiledelete = true;
                            }
                        }
                        moblistbean.clear();
                        List<GcmMessage> msglist = gcmMessageDataSource.getAll();
                        moblistbean.addAll(msglist);
                        listMobileAdapter.notifyDataSetChanged();
                        int count = gcmMessageDataSource.getCount();
                        btnmnoutbox.setText("(" + count + ")\nOutbox");
                        if (mobiledelete) {
                            Toast.makeText(FirstScreenOld.this, "Selected Mobile Deleted.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FirstScreenOld.this, "Please Select Any Mobile To Delete.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btncancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDialogftp.dismiss();
                    }
                });

                // Tapping a row opens an edit dialog prefilled with the row's two numbers. mobid
                // is captured so the update targets the tapped row even after the list is
                // reloaded.
                mobilelist.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        String mobile = "", mobileother = "";

                        // The position indexes moblistbean directly, which matches the adapter
                        // because the adapter wraps this same list.
                        GcmMessage msgdata = moblistbean.get(position);
                        // Calling trim() on a null column throws here. The catch leaves the value
                        // as the empty string, so the EditText starts blank.
                        try {
                            mobile = msgdata.getCwmobile().trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            mobileother = msgdata.getCwmobileother().trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final int mobid = msgdata.getCwid();
                        final Dialog viewDialogftp11 = new Dialog(FirstScreenOld.this);
                        viewDialogftp11.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialogftp11.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater inflater11 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view11 = inflater11.inflate(R.layout.editmobile, null);
                        viewDialogftp11.setContentView(view11);
                        viewDialogftp11.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        viewDialogftp11.show();
                        final EditText txtedtmobile = view11.findViewById(R.id.txtedtmobile);
                        final EditText txtedtmobileother = view11.findViewById(R.id.txtedtmobileother);
                        Button btnmobedit = view11.findViewById(R.id.btnmobedit);
                        Button btnmobcancel = view11.findViewById(R.id.btnmobcancel);
                        txtedtmobile.setText(mobile);
                        txtedtmobileother.setText(mobileother);
                        btnmobedit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String edtmobile = txtedtmobile.getText().toString().trim();
                                // Only the length is checked, after trimming: 8 characters or
                                // fewer is rejected, so 12345678 fails and 123456789 is saved. The
                                // second field is saved as typed, even when empty.
                                if (edtmobile.length() <= 8) {
                                    Toast.makeText(FirstScreenOld.this, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                                } else {
                                    String edtmobileother = txtedtmobileother.getText().toString().trim();
                                    if (gcmMessageDataSource == null) {
                                        gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                                        gcmMessageDataSource.open();
                                    }
                                    // Updates both columns of row mobid, then reloads the list and
                                    // counter the same way the delete handlers do. Only the edit
                                    // dialog is closed; the outbox dialog underneath stays open.
                                    gcmMessageDataSource.updatemsg(mobid, edtmobile, edtmobileother);
                                    moblistbean.clear();
                                    List<GcmMessage> msglist = gcmMessageDataSource.getAll();
                                    moblistbean.addAll(msglist);
                                    listMobileAdapter.notifyDataSetChanged();
                                    int count = gcmMessageDataSource.getCount();
                                    btnmnoutbox.setText("(" + count + ")\nOutbox");
                                    Toast.makeText(FirstScreenOld.this, "Mobile No Edit Successfully.", Toast.LENGTH_SHORT).show();
                                    viewDialogftp11.dismiss();
                                }
                            }
                        });

                        btnmobcancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewDialogftp11.dismiss();
                            }
                        });
                    }
                });

            }
        });

        // CSV import opens a file browser dialog, lets the user walk through directories, and
        // imports the picked file into the outbox.
        btnmnuploadcsv.setOnClickListener(new OnClickListener() {
            // State of this listener object, kept across clicks. adapter is replaced by every
            // fill() and read by the row click handler; currentDir tracks the folder being shown.
            FileArrayAdapter adapter = null;
            File currentDir;

            @Override
            public void onClick(View v) {
                final Dialog viewDialogftp = new Dialog(FirstScreenOld.this);
                viewDialogftp.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialogftp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = inflater1.inflate(R.layout.fileexplore, null);
                viewDialogftp.setContentView(view1);
                viewDialogftp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewDialogftp.show();
                final ListView listView1 = view1.findViewById(R.id.listView1);
                // Each opening starts again at /mnt/, wherever the previous browse ended.
                currentDir = new File("/mnt/");
                fill(currentDir, listView1);

                listView1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int which, long id) {
                        // Directories are recognised by the icon name that fill() gave the Item,
                        // so the directory_icon and directory_up strings here must match those
                        // used in fill().
                        Item o = adapter.getItem(which);
                        if (o.getImage().equalsIgnoreCase("directory_icon")
                                || o.getImage().equalsIgnoreCase("directory_up")) {
                            // Navigation just relists the new path. The .. entry carries the
                            // parent path, so tapping it moves up one level.
                            try {
                                File file = new File(o.getPath());
                                currentDir = file;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            fill(currentDir, listView1);
                        } else {
                            onFileClick(o);
                        }
                    }

                    private void onFileClick(final Item o) {
                        String fl = o.getName();
                        System.out.println("fl====" + fl);
                        // The test is contains, not endsWith, so any name holding .csv anywhere is
                        // accepted and parsed as text.
                        if (fl.contains(".csv")) {
                            try {
                                // Parsing runs on the main thread. Rows are collected first so
                                // that the save thread receives a finished list.
                                final List<BeanColumn> moblist = new ArrayList<BeanColumn>();
                                moblist.clear();
                                BufferedReader reader = new BufferedReader(new FileReader(new File(o.getPath())));
                                String line = "";
                                // A read failure keeps the rows parsed so far
                                try {
                                    while ((line = reader.readLine()) != null) {
                                        String parts[] = null;
                                        try {
                                            // split drops trailing empty fields. 123456 gives 1
                                            // part, 123456,, also gives 1, an empty line gives 1
                                            // part of length 0, and ,, gives 0 parts so neither
                                            // branch runs.
                                            parts = line.split(",");
                                            // A single-field line needs more than 5 characters,
                                            // and the whole untrimmed line becomes the number,
                                            // trailing commas included. The other column is set to
                                            // a dash: 1234567 gives (1234567, -), while 12345 is
                                            // skipped.
                                            if (parts.length == 1) {
                                                if (line.length() > 5) {
                                                    BeanColumn data = new BeanColumn();
                                                    data.setMobilenocol(line);
                                                    data.setOthercol("-");
                                                    moblist.add(data);
                                                }
                                            } else if (parts.length > 1) {
                                                // This loop only reads index 0, so cellVal0 ends up
                                                // as the trimmed first field.
                                                String cellVal0 = "";
                                                for (int j = 0; j < parts.length; j++) {
                                                    if (j == 0) {
                                                        try {
                                                            cellVal0 = parts[0].trim();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                // The trimmed first field must also be longer than 5
                                                // characters; otherwise the line is dropped without
                                                // notice.
                                                if (cellVal0.length() > 5) {
                                                    BeanColumn data = new BeanColumn();
                                                    data.setMobilenocol(cellVal0);
                                                    // The other column is what remains after removing
                                                    // every occurrence of the first field, so separators
                                                    // stay. 123456,Ann,North gives number 123456 and
                                                    // other column ,Ann,North.
                                                    String c1 = line.replace(cellVal0, "").trim();
                                                    if (c1.length() > 0) {
                                                        data.setOthercol(c1);
                                                    } else {
                                                        data.setOthercol("");
                                                    }
                                                    moblist.add(data);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The reader is closed after the loop. An exception while opening
                                // the file happens before this point and goes to the outer catch,
                                // which shows the read-error toast.
                                reader.close();
                                // When no row qualified, for example a file of short or blank
                                // lines, a toast appears and the browser stays open. Otherwise a
                                // progress dialog covers the save.
                                if (moblist.size() > 0) {
                                    final ProgressDialog progressDialog = new ProgressDialog(FirstScreenOld.this, R.style.MyTheme);
                                    progressDialog.setMessage("Import CSV Data...");
                                    progressDialog.show();
                                    // Worker thread that saves the parsed rows. It shares
                                    // gcmMessageDataSource with the UI handlers and may create it
                                    // if it is still null.
                                    Thread grpmsgthre = new Thread() {
                                        // The Handler is a field initializer, so it is created
                                        // when this Thread object is constructed on the main
                                        // thread and binds to the main looper. handleMessage
                                        // therefore runs on the UI thread and may touch views and
                                        // dialogs.
                                        private Handler grpmessageHandler2 = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                // Only what == 2 is handled, and run() always sends
                                                // 2, so the dismiss happens even when the save loop
                                                // threw; then "text" is empty and the error toast shows.
                                                if (msg.what == 2) {
                                                    Toast.makeText(FirstScreenOld.this, "done".equals(msg.getData().getString("text")) ? o.getName() + "\nImport successfully." : "Error to read CSV file.",
                                                            Toast.LENGTH_SHORT).show();
                                                    if (gcmMessageDataSource == null) {
                                                        gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                                                        gcmMessageDataSource.open();
                                                    }
                                                    int count = gcmMessageDataSource.getCount();
                                                    btnmnoutbox.setText("(" + count + ")\nOutbox");
                                                    progressDialog.dismiss();
                                                    viewDialogftp.dismiss();
                                                }
                                            }
                                        };

                                        @Override
                                        public void run() {
                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            String grptext = "";
                                            try {
                                                if (gcmMessageDataSource == null) {
                                                    gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                                                    gcmMessageDataSource.open();
                                                }
                                                // Rows are saved one by one in file order. An
                                                // exception stops the loop part way, and the rows
                                                // saved before it remain stored.
                                                for (int i = 0; i < moblist.size(); i++) {
                                                    String mobile1 = moblist.get(i).getMobilenocol();
                                                    String othercol1 = moblist.get(i).getOthercol();
                                                    gcmMessageDataSource.save(mobile1, othercol1);
                                                }
                                                grptext = "done";
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                grptext = "";
                                            }
                                            Bundle b = new Bundle();
                                            b.putString("text", grptext);
                                            msg.setData(b);
                                            grpmessageHandler2.sendMessage(msg);
                                        }
                                    };
                                    grpmsgthre.start();
                                } else {
                                    Toast.makeText(FirstScreenOld.this, "Mobile Number not available in CSV file.",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(FirstScreenOld.this, "Error to read CSV file.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(FirstScreenOld.this, "Selected File Is Not CSV.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // Lists f into the dialog: directories first, then files, each group sorted by Item's
            // own ordering, with a .. entry on top. Each row carries the name, an item count or
            // byte size, and the last-modified date in the default locale format.
            private void fill(File f, ListView listView) {
                // listFiles returns null for a path that cannot be listed. The loop's exception is
                // then swallowed by the empty catch, and the view shows only the .. entry.
                File[] dirs = f.listFiles();
                System.out.println("Current Dir: " + f.getName());
                List<Item> tempdir = new ArrayList<>();
                List<Item> tempfls = new ArrayList<>();
                try {
                    for (File ff : dirs) {
                        Date lastModDate = new Date(ff.lastModified());
                        DateFormat formater = DateFormat.getDateTimeInstance();
                        String date_modify = formater.format(lastModDate);
                        if (ff.isDirectory()) {
                            File[] fbuf = ff.listFiles();
                            // A subdirectory that cannot be listed is shown with 0 items.
                            int buf = fbuf != null ? fbuf.length : 0;
                            String num_item = String.valueOf(buf);
                            // The label picks its word from zero only: 0 gives 0 item, 1 gives 1
                            // items, 3 gives 3 items.
                            String temp = buf == 0 ? (num_item + " item") : (num_item + " items");
                            tempdir.add(new Item(ff.getName(), temp, date_modify, ff
                                    .getAbsolutePath(), "directory_icon"));
                        } else {
                            tempfls.add(new Item(ff.getName(), ff.length() + " Byte", date_modify, ff
                                    .getAbsolutePath(), "file_icon"));
                        }
                    }
                } catch (Exception e) {
                }
                Collections.sort(tempdir);
                Collections.sort(tempfls);
                tempdir.addAll(tempfls);
                // No .. entry is added when the folder's name is sdcard, which stops upward
                // navigation there. Anywhere else the entry points at f.getParent().
                if (!f.getName().equalsIgnoreCase("sdcard"))
                    tempdir.add(0, new Item("..", "Parent Directory", "", f.getParent(), "directory_up"));
                // A new adapter is built for every listing and replaces the listener's adapter
                // field, so the click handler looks up rows in the list currently shown.
                adapter = new FileArrayAdapter(FirstScreenOld.this, R.layout.filerow, tempdir);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });


        // Closes this menu before starting MainActivity, so leaving MainActivity does not return
        // to this instance.
        btnstartcall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstScreenOld.this.finish();
                Intent intent = new Intent(FirstScreenOld.this, MainActivity.class);
                startActivity(intent);
            }
        });

        btnmnsuccreport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog viewDialogftp = new Dialog(FirstScreenOld.this);
                viewDialogftp.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialogftp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = inflater1.inflate(R.layout.csvmobilelist, null);
                viewDialogftp.setContentView(view1);
                viewDialogftp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewDialogftp.show();
                final ListView mobilelist = view1.findViewById(R.id.listViewmobile);
                Button btndelete = view1.findViewById(R.id.btndelete);
                Button btndeletall = view1.findViewById(R.id.btndeleteall);
                Button btncancel = view1.findViewById(R.id.btncancel);
                // Same layout as the outbox, but reports cannot be deleted one at a time, so the
                // single-delete button is hidden.
                btndelete.setVisibility(View.GONE);
                if (gcmMessageDataSource == null) {
                    gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                    gcmMessageDataSource.open();
                }
                reportbean.clear();
                // Only rows whose cwrepkey equals Success are listed. The fail dialog runs the
                // same query with Fail.
                String swhereArg[] = {"Success"};
                List<ReportBean> list2 = gcmMessageDataSource.getWhere("cwrepkey = ?", swhereArg);
                reportbean.addAll(list2);
                // Reassigns the shared adapter field, so the report dialog opened last owns it.
                listreportAdapter = new ReportAdapter(FirstScreenOld.this, R.layout.reportrow, reportbean);
                mobilelist.setAdapter(listreportAdapter);
                listreportAdapter.notifyDataSetChanged();

                mobilelist.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                        ReportBean repdata = reportbean.get(position);
                        String txtstatus = repdata.getRepkey();
                        String txtmob = repdata.getRepmobile();
                        String txtdate = repdata.getRepdate();
                        String txtdur = repdata.getRepduration();
                        String txtmsg = repdata.getRepkeymsg();
                        String callt = repdata.getReptype();
                        String txtrmak = repdata.getRepremark();

                        // The detail text puts seven report fields and getRepextra2 on separate
                        // labelled lines. A null field shows as the word null through string
                        // concatenation.
                        String msg = "Status : " + txtstatus + "\nMobile No. : " + txtmob + "\nDate : " + txtdate + "\nCall Duration : " + txtdur + "\nMsg : " + txtmsg + "\nCall Type : " + callt + "\nOther Columns : " + repdata.getRepextra2() + "\nRemark : " + txtrmak;
                        final Dialog viewDialogftp44 = new Dialog(FirstScreenOld.this);
                        viewDialogftp44.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialogftp44.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater inflater13 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view13 = inflater13.inflate(R.layout.getinfodialog, null);
                        viewDialogftp44.setContentView(view13);
                        viewDialogftp44.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        viewDialogftp44.show();
                        TextView txttitlemsg = view13.findViewById(R.id.txttitle);
                        TextView txtinfo = view13.findViewById(R.id.txtinfo);
                        Button btnok = view13.findViewById(R.id.btnok);
                        Button btnexit = view13.findViewById(R.id.btncancel);
                        txttitlemsg.setText("Detail Report");
                        txtinfo.setText(msg);
                        btnexit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewDialogftp44.dismiss();
                            }
                        });

                        // OK and the close button both only dismiss this detail dialog.
                        btnok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewDialogftp44.dismiss();
                            }
                        });
                    }
                });

                btndeletall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gcmMessageDataSource == null) {
                            gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                            gcmMessageDataSource.open();
                        }
                        String wherearg[] = {"Success"};
                        // Deletes every row with status Success, then queries twice: once to
                        // refill the list and once to recount for the button label.
                        gcmMessageDataSource.deleteallreportwher("cwrepkey = ?", wherearg);
                        reportbean.clear();
                        List<ReportBean> list2 = gcmMessageDataSource.getWhere("cwrepkey = ?", wherearg);
                        reportbean.addAll(list2);
                        listreportAdapter.notifyDataSetChanged();
                        try {
                            List<ReportBean> list211 = gcmMessageDataSource.getWhere("cwrepkey = ?", wherearg);
                            btnmnsuccreport.setText("(" + list211.size() + ")\nSuccess Report");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                btncancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDialogftp.dismiss();
                    }
                });

            }
        });


        // Fail report dialog, the same as the success dialog except that every query and delete
        // uses Fail and it updates the fail counter.
        btnmnfailreport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog viewDialogftp = new Dialog(FirstScreenOld.this);
                viewDialogftp.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialogftp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = inflater1.inflate(R.layout.csvmobilelist, null);
                viewDialogftp.setContentView(view1);
                viewDialogftp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewDialogftp.show();
                final ListView mobilelist = view1.findViewById(R.id.listViewmobile);
                Button btndelete = view1.findViewById(R.id.btndelete);
                Button btndeletall = view1.findViewById(R.id.btndeleteall);
                Button btncancel = view1.findViewById(R.id.btncancel);
                btndelete.setVisibility(View.GONE);
                if (gcmMessageDataSource == null) {
                    gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                    gcmMessageDataSource.open();
                }
                reportbean.clear();
                String swhereArg[] = {"Fail"};
                List<ReportBean> list2 = gcmMessageDataSource.getWhere("cwrepkey = ?", swhereArg);
                reportbean.addAll(list2);
                listreportAdapter = new ReportAdapter(FirstScreenOld.this, R.layout.reportrow, reportbean);
                mobilelist.setAdapter(listreportAdapter);
                listreportAdapter.notifyDataSetChanged();

                mobilelist.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                        ReportBean repdata = reportbean.get(position);
                        String txtstatus = repdata.getRepkey();
                        String txtmob = repdata.getRepmobile();
                        String txtdate = repdata.getRepdate();
                        String txtdur = repdata.getRepduration();
                        String txtmsg = repdata.getRepkeymsg();
                        String callt = repdata.getReptype();
                        String txtrmak = repdata.getRepremark();

                        String msg = "Status : " + txtstatus + "\nMobile No. : " + txtmob + "\nDate : " + txtdate + "\nCall Duration : " + txtdur + "\nMsg : " + txtmsg + "\nCall Type : " + callt + "\nOther Columns : " + repdata.getRepextra2() + "\nRemark : " + txtrmak;
                        final Dialog viewDialogftp44 = new Dialog(FirstScreenOld.this);
                        viewDialogftp44.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialogftp44.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater inflater13 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view13 = inflater13.inflate(R.layout.getinfodialog, null);
                        viewDialogftp44.setContentView(view13);
                        viewDialogftp44.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        viewDialogftp44.show();
                        TextView txttitlemsg = view13.findViewById(R.id.txttitle);
                        TextView txtinfo = view13.findViewById(R.id.txtinfo);
                        Button btnok = view13.findViewById(R.id.btnok);
                        Button btnexit = view13.findViewById(R.id.btncancel);
                        txttitlemsg.setText("Detail Report");
                        txtinfo.setText(msg);
                        btnexit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewDialogftp44.dismiss();
                            }
                        });

                        btnok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewDialogftp44.dismiss();
                            }
                        });
                    }
                });

                btndeletall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gcmMessageDataSource == null) {
                            gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                            gcmMessageDataSource.open();
                        }
                        String wherearg[] = {"Fail"};
                        gcmMessageDataSource.deleteallreportwher("cwrepkey = ?", wherearg);
                        reportbean.clear();
                        List<ReportBean> list2 = gcmMessageDataSource.getWhere("cwrepkey = ?", wherearg);
                        reportbean.addAll(list2);
                        listreportAdapter.notifyDataSetChanged();
                        try {
                            List<ReportBean> list211 = gcmMessageDataSource.getWhere("cwrepkey = ?", wherearg);
                            btnmnfailreport.setText("(" + list211.size() + ")\nFail Report");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                btncancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDialogftp.dismiss();

                    }
                });

            }
        });

    }
    /**
     * Runs on each return to this screen. It stores a device id, starts licence re-verification
     * when the stored flag is true, and refreshes the three counters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prt = PreferenceManager.getDefaultSharedPreferences(this);
        // The licence flag defaults to false, and the stored name, mobile and email default to
        // empty strings when absent.
        boolean varified = prt.getBoolean(Utility.PREF_LICENCE, false);
        String prefnm = prt.getString(Utility.PREF_LICENCE_NAME, "");
        String prefmob = prt.getString(Utility.PREF_LICENCE_MOBILE, "");
        String prefemail = prt.getString(Utility.PREF_LICENCE_EMAIL, "");

        // An absent id reads as the empty string, which has length 0 and so takes the fallback
        // branch below.
        String imei = PreferenceManager.getDefaultSharedPreferences(this).getString(Utility.IMEI_PREFERENCE, "");
        System.out.println("on resume imei==" + imei);
        try {
            // Without a usable stored id, fall back to the Android id or a generated one
            if (imei.equalsIgnoreCase("12345678901234") || imei.length() <= 4) {
                // Above API level 28 the Settings.Secure ANDROID_ID value is stored. At 28 and
                // below, a new 14-character random string is stored instead; later resumes keep
                // it, since it passes the check.
                if (Build.VERSION.SDK_INT > 28) {
                    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    edt.putString(Utility.IMEI_PREFERENCE, android_id);
                    edt.apply();
                } else {
                    String android_id = getRandomString(14);
                    SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    edt.putString(Utility.IMEI_PREFERENCE, android_id);
                    edt.apply();
                }
            } else {
                // A usable id is written back unchanged.
                SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(this).edit();
                edt.putString(Utility.IMEI_PREFERENCE, imei);
                edt.apply();
            }
        }catch (SecurityException e){
            // A SecurityException stores the same fixed value that the check above treats as
            // unusable, so the next resume tries the fallback again.
            e.printStackTrace();
            SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edt.putString(Utility.IMEI_PREFERENCE, "12345678901234");
            edt.apply();
        }
        // Read back right after apply(). apply updates the in-memory preferences at once and
        // writes to disk later, so this returns the id just stored.
        String impei = PreferenceManager.getDefaultSharedPreferences(this).getString(Utility.IMEI_PREFERENCE, "");
        System.out.println("==verify==" + varified + "==" + impei);
        if (varified) {
            // Fills the <imei>, <name>, <mob> and <email> placeholders of Utility.Varified_Url
            // with URL-encoded values. replaceAll treats $ and backslash in a replacement
            // specially, but URLEncoder output contains neither, so the values go in as plain
            // text.
            String urlver = new String(Utility.Varified_Url).replaceAll("<imei>", URLEncoder.encode(impei)).replaceAll("<name>", URLEncoder.encode(prefnm)).replaceAll("<mob>", URLEncoder.encode(prefmob)).replaceAll("<email>", URLEncoder.encode(prefemail));
            String[] verObj = new String[1];
            verObj[0] = urlver;
            // The request runs off the main thread. Its reply may overwrite PREF_LICENCE, which is
            // read again on a later resume.
            new DownloadWebPageTask2().execute(verObj);
        }
        // Each counter refresh has its own try block, so a failure in one still lets the other
        // labels update.
        try {
            if (gcmMessageDataSource == null) {
                gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                gcmMessageDataSource.open();
            }
            int count = gcmMessageDataSource.getCount();
            btnmnoutbox.setText("(" + count + ")\nOutbox");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (gcmMessageDataSource == null) {
                gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                gcmMessageDataSource.open();
            }
            String wherearg[] = {"Success"};
            List<ReportBean> list211 = gcmMessageDataSource.getWhere("cwrepkey = ?", wherearg);
            btnmnsuccreport.setText("(" + list211.size() + ")\nSuccess Report");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (gcmMessageDataSource == null) {
                gcmMessageDataSource = new GcmMessageDataSource(FirstScreenOld.this);
                gcmMessageDataSource.open();
            }
            String[] wherearg = {"Fail"};
            List<ReportBean> list211 = gcmMessageDataSource.getWhere("cwrepkey = ?", wherearg);
            btnmnfailreport.setText("(" + list211.size() + ")\nFail Report");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Back and Home both close and hide the app instead of the default handling. Other keys fall
     * through to Activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdialog();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            showdialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * finish ends this activity, and moveTaskToBack sends the whole task behind other apps.
     */
    void showdialog() {
        FirstScreenOld.this.finish();
        moveTaskToBack(true);
    }
    /**
     * Calls the verification URL in the background and stores the approved_status from the reply
     * in PREF_LICENCE.
     */
    private class DownloadWebPageTask2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // done doubles as the no-response marker: it is the starting result and is restored on
            // any request exception, and onPostExecute then leaves the flag unchanged. With
            // several URLs, only the last response is kept.
            String response = "done";
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("resp=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "done";
                }

            }
            return response;
        }

        @Override
        protected void onPostExecute(String results) {
            try {
                if (results != null) {
                    if (!results.equals("") && !results.equals("done")) {

                        try {
                            // The reply must be a JSON array of objects, and the loop keeps the
                            // approved_status of the last element. So
                            // [{approved_status:true},{approved_status:false}] stores false, and
                            // an empty array also stores false.
                            JSONArray jsonarray = new JSONArray(results);
                            boolean verstatus = false;
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject obj = (JSONObject) jsonarray.get(i);
                                verstatus = obj.getBoolean("approved_status");
                            }
                            // onPostExecute runs on the main thread, so this commit writes the
                            // preference synchronously there.
                            SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(FirstScreenOld.this).edit();
                            edt.putBoolean(Utility.PREF_LICENCE, verstatus);
                            edt.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("onpost error to json parsing verification=====");
                        }
                    } else {
                        System.out.println("error if verify true onpost");
                    }
                } else {
                    System.out.println("error if verify true onpost");
                }
            } catch (Exception e) {
                System.out.println("error if verify true onpost");
                e.printStackTrace();
            }
        }
    }
    /**
     * Row adapter for the outbox list. It shows the two number columns and a checkbox bound to
     * each item's selected flag.
     */
    private class MobileAdapter extends ArrayAdapter<GcmMessage> {

        private List<GcmMessage> mobileList;

        public MobileAdapter(Context context, int resource, List<GcmMessage> mobileList) {
            super(context, resource, mobileList);
            this.mobileList = mobileList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // New rows get a ViewHolder stored in their tag; recycled rows reuse it and skip the
            // findViewById lookups.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.csvmobilerow, null);
                holder = new ViewHolder();
                holder.code = convertView.findViewById(R.id.code);
                holder.codeother = convertView.findViewById(R.id.codeother);
                holder.checkBox = convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
                // The click listener is attached once per inflated row and reads its item from the
                // checkbox tag. It therefore updates whichever item the row currently shows.
                holder.checkBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        GcmMessage data = (GcmMessage) cb.getTag();
                        data.setSelected(cb.isChecked());
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GcmMessage mobile = mobileList.get(position);
            holder.code.setText(mobile.getCwmobile());
            holder.codeother.setText(mobile.getCwmobileother());

            holder.checkBox.setText("");
            // setChecked does not fire the OnClickListener, so restoring the state on a recycled
            // row cannot change another item's flag. The tag is then pointed at this row's item.
            holder.checkBox.setChecked(mobile.isSelected());
            holder.checkBox.setTag(mobile);
            return convertView;
        }

        private class ViewHolder {
            TextView code;
            TextView codeother;
            CheckBox checkBox;
        }
    }
    /**
     * Row adapter for the file browser. items is the same list passed to super, so getItem and
     * getView read the list that fill() built.
     */
    public class FileArrayAdapter extends ArrayAdapter<Item> {

        private Context c;
        private int id;
        private List<Item> items;

        public FileArrayAdapter(Context context, int textViewResourceId,
                                List<Item> objects) {
            super(context, textViewResourceId, objects);
            c = context;
            id = textViewResourceId;
            items = objects;
        }

        @Override
        public Item getItem(int i) {
            return items.get(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Recycled rows are reused as they are, and the icon and all three texts are rewritten
            // below, so no old values remain.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) c
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(id, null);
            }

            final Item o = items.get(position);
            if (o != null) {
                TextView t1 = v.findViewById(R.id.TextView01);
                TextView t2 = v.findViewById(R.id.TextView02);
                TextView t3 = v.findViewById(R.id.TextViewDate);

                // ImageView Icon

                ImageView imageview = v.findViewById(R.id.fd_Icon1);
                // The icon is looked up by name as a drawable, so directory_up becomes
                // drawable/directory_up. Each name used in fill() must exist as a drawable,
                // because getIdentifier returns 0 otherwise and getDrawable(0) throws.
                String uri = "drawable/" + o.getImage();
                int imageResource = c.getResources().getIdentifier(uri, null, c.getPackageName());
                Drawable image = c.getResources().getDrawable(imageResource);
                imageview.setImageDrawable(image);
                // Set Values

                if (t1 != null)
                    t1.setText(o.getName());
                if (t2 != null)
                    t2.setText(o.getData());
                if (t3 != null)
                    t3.setText(o.getDate());
            }
            return v;
        }

    }
    /**
     * Row adapter for both report lists. It shows status, number, date and a combined duration
     * field.
     */
    private class ReportAdapter extends ArrayAdapter<ReportBean> {

        private List<ReportBean> reportList;

        public ReportAdapter(Context context, int resource, List<ReportBean> reportList) {
            super(context, resource, reportList);
            this.reportList = reportList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.reportrow, null);
                holder = new ViewHolder();
                holder.txtrepstatus = convertView.findViewById(R.id.txtrepstatus);
                holder.txtrepmob = convertView.findViewById(R.id.txtrepmob);
                holder.txtrepdate = convertView.findViewById(R.id.txtrepdate);
                holder.txtrepduration = convertView.findViewById(R.id.txtrepduration);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReportBean report = reportList.get(position);
            holder.txtrepstatus.setText(report.getRepkey());
            holder.txtrepmob.setText(report.getRepmobile());
            holder.txtrepdate.setText(report.getRepdate());
            // Two lines in one TextView: a duration of 45 with extra text x gives Duration : 45,
            // with x on the line below.
            String duration = "Duration : " + report.getRepduration() + "\n" + report.getRepextra2();
            holder.txtrepduration.setText(duration);

            return convertView;
        }

        private class ViewHolder {
            TextView txtrepstatus, txtrepmob, txtrepdate, txtrepduration;
        }
    }
    /**
     * Builds a string of the requested length from a 36-character set of digits and lowercase
     * letters, drawing each position independently with java.util.Random. onResume asks for 14
     * characters as a fallback device id.
     */
    private String getRandomString(int sizeOfRandomString) {
        Random r = new Random();
        String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(r.nextInt(ALLOWED_CHARACTERS.length())));
        System.out.println("getrandom===" + sb.toString());
        return sb.toString();
    }
}
