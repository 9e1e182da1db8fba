/*
 * Runs a calling loop that handles one number at a time. A number is taken from the local queue
 * held by GcmMessageDataSource and shown in the list; after a read countdown it is dialled through
 * ACTION_CALL with the stored prefix. When the activity resumes with PREF_KEY set to "CALL" and
 * PREF_OUTGOING filled, PostTask polls the call log, parses the matching outgoing entry and saves
 * a report, sometimes after a remark dialog. The next number then comes through againCallRunner,
 * after a Yes on a prompt in manual mode or after timerMethod's countdown in automatic mode. The
 * steps pass state through default SharedPreferences, the static Utility lists and the fields
 * secaddread, secadd, timerbool and entrydata.
 */
package com.lorvevel.autodialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class MainActivity extends Activity {
	/**
	 * Key messages offered in the remark dialog's spinner. Both lists are cleared and refilled
	 * from the store each time that dialog opens, so they hold only the last load.
	 */
	private static List<String> successKey=new ArrayList<String>();
	private static List<String> failKey=new ArrayList<String>();
	/**
	 * Shared by the template manager in settings and by the SMS picker in the remark dialog. The
	 * picker puts a "Custom" row at index 0 before the stored templates, so what the list holds
	 * depends on which dialog filled it last.
	 */
	private static List<SmsBean> smsbeanlist = new ArrayList<SmsBean>();
	/**
	 * Backing list for the key manager. Its adapter keeps this same reference, so the list is
	 * cleared and refilled in place rather than replaced.
	 */
	private static List<KeyBean> keybeanlist = new ArrayList<KeyBean>();
	private TextView call;
	private Button  btnstart,btnstop,buttonmc,buttoncd,buttonadddetsec;
	private TextView txtdetsec;
	private ListView listView1;
	MobileAdapterSMS listMobileAdaptersms;
	MobileAdapterKEY listMobileAdapterkey;
	private SmsPickerAdapter adaptermsg;
	private ScrollView  scrollView1;
	private CountDownTimer aCounter;
	protected CountDownTimer aCounterread;
	private Context cont;
	private Dialog aboutDialog,settingsDialog,remarkDialog,nextCallDialog,smsTemplateDialog;
	private ImageView imageabt,imagesett;
	private GcmMessageDataSource gcmMessageDataSource;
	/**
	 * stat is set to "Fail" or "Success" by PostTask and read later by the remark dialog's Yes
	 * handler. key holds the PREF_KEY value read in onResume.
	 */
	private String stat="",key="";
	private MultiColumnList listadap;
	/**
	 * Values are in milliseconds. secadd is what remains of the automatic next-call countdown and
	 * secaddread what remains of the read countdown. finalreadsec is PREF_READ_SECOND times 1000.
	 */
	long secadd=0,secaddread=0,finalreadsec=0;
	/**
	 * timerbool is true only while the read countdown has ticked and not yet finished. entrydata
	 * is true once PostTask has finished for the current number.
	 */
	boolean timerbool=false,entrydata=false;
	
	/**
	 * Array positions match spinner positions and the stored SPIN_POS_PREFERENCE. When settings
	 * are saved, position 0 stores an empty prefix, position 4 stores the typed text, and any
	 * other position stores its label; position 1, for example, stores "+91".
	 */
	private String[] preficsarray={"None","+91","91","0","Custom"};
	/**
	 * The index is saved as PREF_SPINNER_MANAUTO. Every check in this class treats 1 as automatic
	 * mode and any other value as manual.
	 */
	private String[] modearray={"Manual","Automatic"};
	/**
	 * Titles a key can carry. They are also the selection values passed to getWhereKey when the
	 * remark dialog looks up key messages.
	 */
	private String[] keyarray={"Success","Fail"};
	/**
	 * Builds the screen, shows the stored read time, and wires Start, Stop, add-seconds, about and
	 * settings. Nothing is dialled here; the loop begins only when Start posts clickCallRunner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maincall);
		try {
			// permitAll lifts the StrictMode thread checks, so the disk reads and writes this
			// class does on the main thread do not raise policy violations.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cont=MainActivity.this;
		call=findViewById(R.id.call);
		btnstart=findViewById(R.id.button1);
		btnstop=findViewById(R.id.button2);
		buttonmc=findViewById(R.id.buttonmc);
		buttoncd=findViewById(R.id.buttoncd);
		buttonadddetsec=findViewById(R.id.buttonadddetsec);
		txtdetsec=findViewById(R.id.txtdetsec);
		listView1=findViewById(R.id.listView1);
		scrollView1=findViewById(R.id.scrollView1);
		imageabt=findViewById(R.id.imageabt);
		imagesett=findViewById(R.id.imagesett);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		
		/*
		 * read second
		 */
		finalreadsec=1000*(settings.getInt(Utility.PREF_READ_SECOND, 0));
		// PREF_READ_SECOND is stored in seconds, and finalreadsec converts it to milliseconds and
		// back. For example, 75 stored gives 75000 ms and totalSec 75.
		long totalSec=finalreadsec/(1000);
		
		// Splits the total into clock parts. Example: 3725 s gives sec 5, min 2, hour 1, shown as
		// "01:02:05". Hours wrap at 24, so 90000 s shows as "01:00:00".
		long sec=(totalSec%60);
		long min=((totalSec/60)%60);
		long hour=((totalSec/3600)%24);
		// Each part gets a leading "0" only when it is a single digit, which keeps two-digit
		// fields.
		String h="",m="",s="";
		if(hour<10){
			h=h+"0";
		}
		if(min<10){
			m=m+"0";
		}
		if(sec<10){
			s=s+"0";
		}

		txtdetsec.setText(h+hour+":"+m+min+":"+s+sec);
		// Seeds the remaining read time. clickcallmethod and againcallmethod set secaddread again
		// before each countdown they start.
		secaddread=finalreadsec;
		System.out.println("read sec="+secaddread);
		
		
		
		//for add details sec
		buttonadddetsec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the setting again on every tap, so a value saved in settings after
				// onCreate is the one added.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				int totalsec=settings.getInt(Utility.PREF_READ_SECOND, 0);
				finalreadsec=1000*totalsec;
				  // Extends only a countdown that is already ticking: the old timer is cancelled
				  // and the full read period is added to what remains. Example: 12000 ms left plus
				  // a 30 s setting restarts at 42000 ms.
				  if(aCounterread!=null&&timerbool){
					  aCounterread.cancel();
						secaddread=secaddread+finalreadsec;
						createCountDownTimerRead(secaddread);
					}
			}
		});
		
		
		
		listView1.setVisibility(View.VISIBLE);
		buttonmc.setVisibility(View.VISIBLE);
		buttoncd.setVisibility(View.VISIBLE);
		
		// The Utility lists are static, so a number fetched before the activity was recreated is
		// shown again here.
		if(Utility.arrayheader!=null&&Utility.arrayfield!=null){
			listadap=new MultiColumnList(cont, Utility.arrayheader, Utility.arrayfield);
			listView1.setAdapter(listadap);
			listadap.notifyDataSetChanged();
		}
		
		btnstop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stop cancels both pending runners and both countdowns and zeroes the counters.
				// PREF_MOBILE is left as it is, and only Start resumes fetching.
				hand.removeCallbacks(clickCallRunner);
				hand.removeCallbacks(againCallRunner);
				if(aCounter!=null){
					aCounter.cancel();
				}
				if(aCounterread!=null){
					aCounterread.cancel();
				}
				secadd=0;
				secaddread=0;
				txtdetsec.setText("00:00:00");
				timerbool=false;
			}
		});
		
		btnstart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pending runners are removed before posting, so repeated taps on Start leave a
				// single fetch in the queue.
				hand.removeCallbacks(clickCallRunner);
				hand.removeCallbacks(againCallRunner);
				hand.post(clickCallRunner);
			}
		});
		
		
		/*
		 * about clickevent
		 */
		imageabt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// aboutDialog is null until the first open, so the first dismiss throws and the
				// catch absorbs it. Each dialog field in this class is dismissed the same way.
				try {
					aboutDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				aboutDialog =new Dialog(cont);
				aboutDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// requestWindowFeature must run before setContentView, which is why the title is
				// dropped first.
				aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
				LayoutInflater li2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v2 = li2.inflate(R.layout.about, null);
				aboutDialog.setContentView(v2);
				v2.setBackgroundColor(Color.WHITE);
				aboutDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				ImageView imgv=v2.findViewById(R.id.imageclose);
				imgv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							aboutDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				aboutDialog.show();
			}
		});
		
		
		imagesett.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					settingsDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The settings dialog is rebuilt on every tap. Its widgets are filled from the
				// stored preferences below, so unsaved edits are lost on Cancel.
				settingsDialog =new Dialog(cont);
				settingsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
				LayoutInflater li2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v2 = li2.inflate(R.layout.alertstatus, null);
				settingsDialog.setContentView(v2);
				v2.setBackgroundColor(Color.WHITE);
				settingsDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				settingsDialog.show();
				// Not cancelable, so the dialog closes only through Save or Cancel.
				settingsDialog.setCancelable(false);

				CheckBox chkremark = v2.
						findViewById(R.id.chkboxremarkdlg);
				
				// settings is the onCreate local, captured by this listener. It reads the same
				// default preferences that Save writes.
				boolean rd=settings.getBoolean(Utility.PREFS_REMARK_DIALOG, false);
				  chkremark.setChecked(rd);
				
				Button btnsave=v2.findViewById(R.id.btnsavealert);
				Button btncancel=v2.findViewById(R.id.btncancelalert);
				final Spinner spinprefics=v2.findViewById(R.id.spinprefics);
				final EditText edtcustome=v2.findViewById(R.id.edtcustome);
				final Spinner spindialmode=v2.findViewById(R.id.spindialmode);
				final EditText edtcustomesec=v2.findViewById(R.id.edtcustomesec);
				final EditText edtcallcut=v2.findViewById(R.id.edtcallcut);
				// The call-cut value is kept as a string, default "0", and is written back
				// unchanged on Save.
				String callcut=settings.getString(Utility.PREF_CALL_CUT, "0");
				final EditText edtreadsectimer=v2.findViewById(R.id.edtreadsectimer);
				Button btnsmssett=v2.findViewById(R.id.btnsmssett);
				Button btnkeysett=v2.findViewById(R.id.btnkeysett);

				edtcallcut.setText(callcut);
				
				// Both extra fields start hidden. The spinner listeners below show the seconds
				// field for Automatic (position 1) and the prefix field for Custom (position 4).
				edtcustome.setVisibility(View.GONE);
				edtcustomesec.setVisibility(View.GONE);
				//-----------------for prefix dropedown-----------
				System.out.println("before spinner");
				
				ArrayAdapter<String> adapterpref  = new ArrayAdapter<String>(cont, R.layout.spinner, preficsarray);
				adapterpref.setDropDownViewResource(R.layout.spinnertitle);
				spinprefics.setAdapter(adapterpref);
				adapterpref.notifyDataSetChanged();
				
				ArrayAdapter<String> adaptermanauto  = new ArrayAdapter<String>(cont, R.layout.spinner, modearray);
				adaptermanauto.setDropDownViewResource(R.layout.spinnertitle);
				spindialmode.setAdapter(adaptermanauto);
				adaptermanauto.notifyDataSetChanged();
				
				System.out.println("after spinner");
				SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont);
				int pospref=settings1.getInt(Utility.SPIN_POS_PREFERENCE, 0);
				  int readsec=settings1.getInt(Utility.PREF_READ_SECOND, 0);
				  edtreadsectimer.setText(""+readsec);
				  // The saved custom prefix is final so the prefix listener can prefill the field
				  // when Custom is picked.
				  final String preficscd=settings1.getString(Utility.PREFICS_CODE_PREFERENCE, "");
				spinprefics.setSelection(pospref);
				
				 int manauto=settings1.getInt(Utility.PREF_SPINNER_MANAUTO, 0);
				 // Seconds for automatic mode are stored as a string, default "1".
				 final String autoseconds=settings1.getString(Utility.PREF_AUTO_SECOND, "1");
				
				spindialmode.setSelection(manauto);
				System.out.println("spinner set position");
				spindialmode.setOnItemSelectedListener(new OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
							long arg3) {
						System.out.println("spinner pos=="+pos);
						 // Position 1 is Automatic and shows the seconds field prefilled with the
						 // stored value. Any other position hides it.
						 if(pos==1){
							 edtcustomesec.setVisibility(View.VISIBLE);
							 edtcustomesec.setText(""+autoseconds);
						 }else{
							 edtcustomesec.setVisibility(View.GONE);
						 }
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				
				spinprefics.setOnItemSelectedListener(new OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
							long arg3) {
						System.out.println("spinner pos=="+pos);
						 // Position 4 is Custom and shows the prefix field prefilled with the
						 // saved code. Other positions hide it.
						 if(pos==4){
							 edtcustome.setVisibility(View.VISIBLE);
							 edtcustome.setText(""+preficscd);
						 }else{
							 edtcustome.setVisibility(View.GONE);
						 }
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				
				btnsmssett.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Template manager: lists all stored SMS templates with checkboxes. "Add
						// New", Delete and a row tap each change the store and then reload the
						// list from it.
						final Dialog viewDialogf = new Dialog(MainActivity.this);
						viewDialogf.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialogf.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
						LayoutInflater li2f = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View v2f = li2f.inflate(R.layout.csvmobilelist, null);
						viewDialogf.setContentView(v2f);
						viewDialogf.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						viewDialogf.show();

						final ListView listMobiletab=v2f.
								findViewById(R.id.listViewmobile);
						final Button btndeletesms=v2f.
								findViewById(R.id.btndelete);
						final Button btncancelsms=v2f.
								findViewById(R.id.btncancel);
						btncancelsms.setText("Add New");

						
						// The data source is created and opened on first need. The same check
						// repeats before each use because any of these handlers may be the first
						// to run.
						if(gcmMessageDataSource==null){
							gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
							
							gcmMessageDataSource.open();
							
						}
						
						
						// Cleared and refilled in place because the adapter keeps this list
						// reference. notifyDataSetChanged then redraws from the new contents.
						smsbeanlist.clear();
						List<SmsBean> lsmsbean = gcmMessageDataSource.getAllSMS();
						smsbeanlist.addAll(lsmsbean);
						
						listMobileAdaptersms = new MobileAdapterSMS(MainActivity.this, R.layout.csvmobilelist, smsbeanlist);
						listMobiletab.setAdapter(listMobileAdaptersms);
						listMobileAdaptersms.notifyDataSetChanged();
						
						btndeletesms.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								if(gcmMessageDataSource==null){
									gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
									
									gcmMessageDataSource.open();
								}
								boolean check=false;
								// Check flags come from the row checkboxes through
								// MobileAdapterSMS. Each checked row is deleted by id, and the
								// list is then reloaded so it matches the store.
								for(int z=0;z<smsbeanlist.size();z++){
									SmsBean mb=smsbeanlist.get(z);
									boolean ch=mb.isCheck();
									int smsid=mb.getSmsid();
									if(ch){
										check=true;
										gcmMessageDataSource.deletesms(smsid);
									}
								}

								smsbeanlist.clear();
								List<SmsBean> lsmsbean = gcmMessageDataSource.getAllSMS();
								smsbeanlist.addAll(lsmsbean);
								
								listMobileAdaptersms.notifyDataSetChanged();
								if(check){
									Toast.makeText(MainActivity.this, "Selected SMS Deleted.", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(MainActivity.this, "Please Select Any SMS To Delete.", Toast.LENGTH_SHORT).show();
								}
							}
						});
						
						btncancelsms.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// Opens the template editor in add mode with empty fields. Save
								// inserts through savesms.
								final Dialog viewDialogftp = new Dialog(MainActivity.this);
								viewDialogftp.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								viewDialogftp.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
								LayoutInflater li2ftp = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View v2ftp = li2ftp.inflate(R.layout.editsmstemplate, null);
								viewDialogftp.setContentView(v2ftp);
								viewDialogftp.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								viewDialogftp.show();
								final EditText txtedit=v2ftp.findViewById(R.id.txtedtttl);
								final EditText txtedit1=v2ftp.findViewById(R.id.txtedttxt);
								Button btnedit=v2ftp.findViewById(R.id.btnmobedit);
								Button btnback=v2ftp.findViewById(R.id.btnmobcancel);
								
								TextView smstitle12=v2ftp.findViewById(R.id.smstitle12);
								smstitle12.setText("Add New SMS");
								
								btnedit.setText("Save");
								txtedit.setText("");
								txtedit1.setText("");
								btnedit.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										String edtxtt=txtedit.getText().toString().trim();
										String edtxtt1=txtedit1.getText().toString().trim();
										// Title and message must both be non-empty after trimming.
										// Otherwise a toast is shown, the editor stays open and
										// nothing is written.
										if(edtxtt.length()<=0){
											Toast.makeText(MainActivity.this, "Invalid SMS Title.", Toast.LENGTH_SHORT).show();
										}else if(edtxtt1.length()<=0){
											Toast.makeText(MainActivity.this, "Invalid SMS Message.", Toast.LENGTH_SHORT).show();
										}else{
											if(gcmMessageDataSource==null){
												gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
												
												gcmMessageDataSource.open();
											}
											gcmMessageDataSource.savesms(edtxtt,edtxtt1);

											smsbeanlist.clear();
											List<SmsBean> lsmsbean = gcmMessageDataSource.getAllSMS();
											smsbeanlist.addAll(lsmsbean);
										
											listMobileAdaptersms.notifyDataSetChanged();
											
											Toast.makeText(MainActivity.this, "SMS Add Successfully.", Toast.LENGTH_SHORT).show();
											viewDialogftp.dismiss();
										}
									}
								});
								
								btnback.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										viewDialogftp.dismiss();
									}
								});
							}
						});
						
						
						listMobiletab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
								// A row tap opens the same editor prefilled from that row. Save
								// calls updatesms with the row's id, so the entry is changed
								// rather than added.
								SmsBean rd=smsbeanlist.get(pos);
								String counturlsd=rd.getSmstitle().trim();
								String counturlsd1=rd.getSmsmsg().trim();
								final int smsid=rd.getSmsid();
								
								final Dialog viewDialogftp = new Dialog(MainActivity.this);
								viewDialogftp.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								viewDialogftp.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
								LayoutInflater li2ftp = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View v2ftp = li2ftp.inflate(R.layout.editsmstemplate, null);
								viewDialogftp.setContentView(v2ftp);
								viewDialogftp.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								viewDialogftp.show();
								final EditText txtedit=v2ftp.findViewById(R.id.txtedtttl);
								final EditText txtedit1=v2ftp.findViewById(R.id.txtedttxt);
								Button btnedit=v2ftp.findViewById(R.id.btnmobedit);
								Button btnback=v2ftp.findViewById(R.id.btnmobcancel);
								txtedit.setText(counturlsd);
								txtedit1.setText(counturlsd1);
								btnedit.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										String edtxtt=txtedit.getText().toString().trim();
										String edtxtt1=txtedit1.getText().toString().trim();
										if(edtxtt.length()<=0){
											Toast.makeText(MainActivity.this, "Invalid SMS Title.", Toast.LENGTH_SHORT).show();
										}else if(edtxtt1.length()<=0){
											Toast.makeText(MainActivity.this, "Invalid SMS Message.", Toast.LENGTH_SHORT).show();
										}else{
											if(gcmMessageDataSource==null){
												gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
												
												gcmMessageDataSource.open();
											}
											gcmMessageDataSource.updatesms(smsid,edtxtt,edtxtt1);

											smsbeanlist.clear();
											List<SmsBean> lsmsbean = gcmMessageDataSource.getAllSMS();
											smsbeanlist.addAll(lsmsbean);
										
											listMobileAdaptersms.notifyDataSetChanged();

											Toast.makeText(MainActivity.this, "SMS Edit Successfully.", Toast.LENGTH_SHORT).show();
											viewDialogftp.dismiss();
										}
									}
								});
								
								btnback.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										viewDialogftp.dismiss();
									}
								});
							}
						});
					}
				});
				
				btnkeysett.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Key manager, built like the template manager but for KeyBean rows. Each
						// key's title comes from the Success/Fail spinner and only its message is
						// typed.
						final Dialog viewDialogf = new Dialog(MainActivity.this);
						viewDialogf.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialogf.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
						LayoutInflater li2f = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View v2f = li2f.inflate(R.layout.csvmobilelist, null);
						viewDialogf.setContentView(v2f);
						viewDialogf.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						viewDialogf.show();

						final ListView listMobiletab=v2f.
								findViewById(R.id.listViewmobile);
						final Button btndeletesms=v2f.
								findViewById(R.id.btndelete);
						final Button btncancelsms=v2f.
								findViewById(R.id.btncancel);
						btncancelsms.setText("Add New");
						
						if(gcmMessageDataSource==null){
							gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
							
							gcmMessageDataSource.open();
							
						}
						
						
						// Filled in place, as with smsbeanlist, so listMobileAdapterkey sees the
						// reload.
						keybeanlist.clear();
						List<KeyBean> lsmsbean = gcmMessageDataSource.getAllKey();
						keybeanlist.addAll(lsmsbean);
						
						listMobileAdapterkey = new MobileAdapterKEY(MainActivity.this, R.layout.csvmobilelist, keybeanlist);
						listMobiletab.setAdapter(listMobileAdapterkey);
						listMobileAdapterkey.notifyDataSetChanged();
						
						btndeletesms.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								if(gcmMessageDataSource==null){
									gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
									
									gcmMessageDataSource.open();
								}
								boolean check=false;
								for(int z=0;z<keybeanlist.size();z++){
									KeyBean mb=keybeanlist.get(z);
									boolean ch=mb.isCheckkey();
									int smsid=mb.getKeyid();
									if(ch){
										check=true;
										gcmMessageDataSource.deletekey(smsid);
									}
								}
								keybeanlist.clear();
								List<KeyBean> lsmsbean = gcmMessageDataSource.getAllKey();
								keybeanlist.addAll(lsmsbean);
								
								listMobileAdapterkey.notifyDataSetChanged();
								if(check){
									Toast.makeText(MainActivity.this, "Selected Key Deleted.", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(MainActivity.this, "Please Select Any Key To Delete.", Toast.LENGTH_SHORT).show();
								}
							}
						});
						
						btncancelsms.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								final Dialog viewDialogftp = new Dialog(MainActivity.this);
								viewDialogftp.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								viewDialogftp.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
								LayoutInflater li2ftp = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View v2ftp = li2ftp.inflate(R.layout.editkey, null);
								viewDialogftp.setContentView(v2ftp);
								viewDialogftp.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								viewDialogftp.show();
								final Spinner spinkey=v2ftp.findViewById(R.id.spinkey);
								final EditText txtedit1=v2ftp.findViewById(R.id.txtedttxt);
								Button btnedit=v2ftp.findViewById(R.id.btnmobedit);
								Button btnback=v2ftp.findViewById(R.id.btnmobcancel);
								TextView smstitle12=v2ftp.findViewById(R.id.smstitle12);
								smstitle12.setText("Add New Key");
								
								btnedit.setText("Save");
								txtedit1.setText("");
								
								ArrayAdapter<String> adaptermanauto  = new ArrayAdapter<String>(cont, R.layout.spinner, keyarray);
								adaptermanauto.setDropDownViewResource(R.layout.spinnertitle);
								spinkey.setAdapter(adaptermanauto);
								adaptermanauto.notifyDataSetChanged();
								btnedit.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										// The spinner shows only keyarray's fixed labels, so the
										// title check passes whenever an item is selected and only
										// the message check can reject.
										String edtxtt=spinkey.getSelectedItem().toString().trim();
										String edtxtt1=txtedit1.getText().toString().trim();
										if(edtxtt.length()<=0){
											Toast.makeText(MainActivity.this, "Invalid Key Title.", Toast.LENGTH_SHORT).show();
										}else if(edtxtt1.length()<=0){
											Toast.makeText(MainActivity.this, "Invalid Key Message.", Toast.LENGTH_SHORT).show();
										}else{
											if(gcmMessageDataSource==null){
												gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
												
												gcmMessageDataSource.open();
											}
											gcmMessageDataSource.savekey(edtxtt,edtxtt1);

											keybeanlist.clear();
											List<KeyBean> lsmsbean = gcmMessageDataSource.getAllKey();
											keybeanlist.addAll(lsmsbean);
										
											listMobileAdapterkey.notifyDataSetChanged();
											
											Toast.makeText(MainActivity.this, "Key Add Successfully.", Toast.LENGTH_SHORT).show();
											viewDialogftp.dismiss();
										}
									}
								});
								
								btnback.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										viewDialogftp.dismiss();
									}
								});
							}
						});
						
						
						listMobiletab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
								KeyBean rd=keybeanlist.get(pos);
								String counturlsd=rd.getKeytitle().trim();
								String counturlsd1=rd.getKeymsg().trim();
								final int smsid=rd.getKeyid();
								
								final Dialog viewDialogftp = new Dialog(MainActivity.this);
								viewDialogftp.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								viewDialogftp.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
								LayoutInflater li2ftp = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View v2ftp = li2ftp.inflate(R.layout.editkey, null);
								viewDialogftp.setContentView(v2ftp);
								viewDialogftp.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								viewDialogftp.show();
								final Spinner spinkey=v2ftp.findViewById(R.id.spinkey);
								final EditText txtedit1=v2ftp.findViewById(R.id.txtedttxt);
								Button btnedit=v2ftp.findViewById(R.id.btnmobedit);
								Button btnback=v2ftp.findViewById(R.id.btnmobcancel);
								TextView smstitle12=v2ftp.findViewById(R.id.smstitle12);
								smstitle12.setText("Edit Key");
								txtedit1.setText(counturlsd1);
								
								ArrayAdapter<String> adaptermanauto  = new ArrayAdapter<String>(cont, R.layout.spinner, keyarray);
								adaptermanauto.setDropDownViewResource(R.layout.spinnertitle);
								spinkey.setAdapter(adaptermanauto);
								adaptermanauto.notifyDataSetChanged();
								
								// An existing title of "Fail", in any case, selects index 1. Any
								// other title selects index 0, which is "Success".
								if(counturlsd.equalsIgnoreCase("Fail")){
									spinkey.setSelection(1);
								}else{
									spinkey.setSelection(0);
								}
								btnedit.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										String edtxtt=spinkey.getSelectedItem().toString().trim();
										String edtxtt1=txtedit1.getText().toString().trim();
										if(edtxtt.length()<=0){
											Toast.makeText(MainActivity.this, "Invalid Key Title.", Toast.LENGTH_SHORT).show();
										}else if(edtxtt1.length()<=0){
											Toast.makeText(MainActivity.this, "Invalid Key Message.", Toast.LENGTH_SHORT).show();
										}else{
											if(gcmMessageDataSource==null){
												gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
												
												gcmMessageDataSource.open();
											}
											gcmMessageDataSource.updatekey(smsid,edtxtt,edtxtt1);

											keybeanlist.clear();
											List<KeyBean> lsmsbean = gcmMessageDataSource.getAllKey();
											keybeanlist.addAll(lsmsbean);
										
											listMobileAdapterkey.notifyDataSetChanged();

											Toast.makeText(MainActivity.this, "Key Edit Successfully.", Toast.LENGTH_SHORT).show();
											viewDialogftp.dismiss();
										}
									}
								});
								
								btnback.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										viewDialogftp.dismiss();
									}
								});
							}
						});
					}
				});
				
				btnsave.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both fields are required. If either is empty after trimming, an error is
						// set on that field, nothing is saved and the dialog stays open.
						String eseconds=edtreadsectimer.getText().toString().trim();
						String s12=edtcallcut.getText().toString().trim();
						if(eseconds.length()<=0){
							edtreadsectimer.setError("Invalid Seconds.");
						}else{
							int ese=Integer.parseInt(eseconds);
								if(s12.length()<=0){
								edtcallcut.setError("Invalid Seconds.");
								}else{
									// The spinner positions are stored as they are, and both start
									// paths read PREF_READ_SECOND back when they begin a
									// countdown.
									int value=spinprefics.getSelectedItemPosition();
									int valuemode=spindialmode.getSelectedItemPosition();
									final Editor editor = PreferenceManager.getDefaultSharedPreferences(cont).edit();
									editor.putInt(Utility.SPIN_POS_PREFERENCE, value);
									editor.putInt(Utility.PREF_SPINNER_MANAUTO, valuemode);
									editor.putInt(Utility.PREF_READ_SECOND, ese);
									editor.putString(Utility.PREF_CALL_CUT, s12);
									
									// Auto seconds are written only in Automatic mode, and any
									// value that is empty, not a number or not positive is stored
									// as "1". Example: "0" is stored as "1", "15" is stored as
									// "15".
									if(valuemode==1){
										String manseconds=edtcustomesec.getText().toString().trim();
										if(manseconds.length()<=0){
											editor.putString(Utility.PREF_AUTO_SECOND, "1");
										}else{
											try {
												int sec=Integer.parseInt(manseconds);
												if(sec<=0){
													editor.putString(Utility.PREF_AUTO_SECOND, "1");
												}else{
													editor.putString(Utility.PREF_AUTO_SECOND, manseconds);
												}
											} catch (Exception e) {
												e.printStackTrace();
												editor.putString(Utility.PREF_AUTO_SECOND, "1");
											}
										}
									}
									
									// Stores the prefix that onFinish puts in front of the number.
									// Position 0 stores "", position 4 stores the typed text, and
									// others store the label, such as "0" for position 3.
									if(value==0){
										editor.putString(Utility.PREFICS_CODE_PREFERENCE, "");
									}else if(value==4){
										editor.putString(Utility.PREFICS_CODE_PREFERENCE, edtcustome.getText().toString().trim());
									}else{
										editor.putString(Utility.PREFICS_CODE_PREFERENCE, preficsarray[value]);
									}
									// commit writes synchronously, so the next countdown or dial
									// reads the new values. The remark flag is committed by a
									// second editor just after.
									editor.commit();
									////=====for remark dialog
									  boolean rem=chkremark.isChecked();
										final Editor editori = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).edit();
										editori.putBoolean(Utility.PREFS_REMARK_DIALOG, rem);
										editori.commit();
									
									
									settingsDialog.dismiss();
									
										// After saving, the number row is rebuilt from the static
										// Utility lists so the main list stays in view.
										listView1.setVisibility(View.VISIBLE);
										buttonmc.setVisibility(View.VISIBLE);
										buttoncd.setVisibility(View.VISIBLE);
										
										if(Utility.arrayheader!=null&&Utility.arrayfield!=null){
											listadap=new MultiColumnList(cont, Utility.arrayheader, Utility.arrayfield);
											listView1.setAdapter(listadap);
											listadap.notifyDataSetChanged();
										}
									}
						}
					}
				});
				
				
				
				btncancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						settingsDialog.dismiss();
					}
				});
				
			}
		});
		
		
		
	}
	/**
	 * Same flow as clickcallmethod, but it retries and cancels through againCallRunner and swallows errors
	 * while reading the queue.
	 */
	protected void againcallmethod() {
		// Clearing entrydata lets the next onResume for the new number start a fresh PostTask.
		entrydata=false;
		System.out.println("on againcallmethod entrydata=========="+entrydata);
		System.out.println("===========enter in again call methos=====");
		// callmob stays empty if the queue is empty or reading it throws. That empty value is
		// stored as PREF_MOBILE and leads to the retry branch below.
		String callmob="";
		if(gcmMessageDataSource==null){
			gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this.cont);
			gcmMessageDataSource.open();
		}
		// getCount gates the read, so an empty store skips straight to storing an empty number.
		int c = gcmMessageDataSource.getCount();
		// array1 is cleared before each fetch, so the list shows only the record taken now or
		// nothing.
		Utility.array1.clear();
		if(c>0){
			try {
				String cwmobi="";
				List<GcmMessage> gcmmsg = gcmMessageDataSource.getSingle();

				for(int k=0;k<gcmmsg.size();k++){
					// Each pass reads element 0, so array1 always starts with the first record's
					// number and its other number ("-" when blank). Only the first two entries are
					// shown.
					GcmMessage gcmm=gcmmsg.get(0);
					cwmobi=gcmm.getCwmobile().trim();
					callmob=cwmobi;

					String cwmobinother=gcmm.getCwmobileother().trim();
					Utility.array1.add(cwmobi);
					
					if(cwmobinother.length()<=0){
					
						Utility.array1.add("-");
					}else{
						Utility.array1.add(cwmobinother);
					}
					
					System.out.println(k+"==mob=="+cwmobi);
					System.out.println(k+"==mobnother=="+cwmobinother);
							
				}
				
				// Each pass deletes the id of element 0. The record leaves the queue before any
				// dialling, so a later Stop or Skip does not bring it back.
				for(int k=0;k<gcmmsg.size();k++){
					GcmMessage gcmm=gcmmsg.get(0);
					int cwid=gcmm.getCwid();
					gcmMessageDataSource.deletemsg(cwid);
					System.out.println(k+"==mob delete=="+cwid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// PREF_DATE records when the number was taken. PostTask subtracts it from the current time
		// to get the seconds saved with the report; for example, a difference of 95400 ms is saved
		// as 95.
		Date mydate = new Date(System.currentTimeMillis());
		long mydd=mydate.getTime();

		final Editor editor2 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).edit();
		editor2.putLong(Utility.PREF_DATE, mydd);
		editor2.putString(Utility.PREF_MOBILE, callmob);
		editor2.commit();

		// Reads the number back from preferences. An empty value means nothing was fetched, and
		// the else branch schedules a retry.
		String mobno=PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).getString(Utility.PREF_MOBILE, "");
		if(!mobno.equalsIgnoreCase("")){
			// A pending retry is removed once a number is in hand, so it cannot fetch a second one
			// over this one.
			hand.removeCallbacks(againCallRunner);
			try {
				aboutDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The first entry of array1 becomes the row's header and the second its field. With
			// only one entry, the field shows "-".
			if(Utility.array1.size()>1){
				Utility.arrayheader.clear();
				Utility.arrayfield.clear();
				String s1=Utility.array1.get(0);
				String s2=Utility.array1.get(1);
				Utility.arrayheader.add(s1);
				Utility.arrayfield.add(s2);
				listadap=new MultiColumnList(cont, Utility.arrayheader, Utility.arrayfield);
				listView1.setAdapter(listadap);
				listadap.notifyDataSetChanged();
			}else if(Utility.array1.size()==1){
				Utility.arrayheader.clear();
				Utility.arrayfield.clear();
				String s1=Utility.array1.get(0);
				Utility.arrayheader.add(s1);
				Utility.arrayfield.add("-");
				listadap=new MultiColumnList(cont, Utility.arrayheader, Utility.arrayfield);
				listView1.setAdapter(listadap);
				listadap.notifyDataSetChanged();
			}
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
			/*
			 * read second
			 */
			finalreadsec=1000*(settings.getInt(Utility.PREF_READ_SECOND, 0));
			// The countdown always starts from the full stored read time, and its onFinish does
			// the dialling.
			secaddread=finalreadsec;
			createCountDownTimerRead(secaddread);
		}else{
			Toast.makeText(cont, "Mobile No. not available.", Toast.LENGTH_SHORT).show();
			// An empty queue makes this retry after 10 s through againCallRunner. clickcallmethod retries
			// through clickCallRunner, so Stop must remove both runners.
			hand.postDelayed(againCallRunner, 10000);
		}
		
	}

	/**
	 * Created when the activity is built on the main thread, so posted runners and their UI work
	 * run on that thread.
	 */
	private Handler hand=new Handler();
	
	
	/**
	 * The catch stops an exception in a fetch from crashing the activity. It also means no retry
	 * is posted for that run.
	 */
	Runnable clickCallRunner=new Runnable() {

		@Override
		public void run() {
			try {
				clickcallmethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Entry point for the second and later numbers. Skip, the end of the automatic countdown and
	 * Yes on the next-call prompt each post it.
	 */
	Runnable againCallRunner=new Runnable() {

		@Override
		public void run() {
			try {
				againcallmethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Takes the next queued number, shows it, and starts the read countdown before dialling. With
	 * an empty queue it retries every 10 s through clickCallRunner.
	 */
	private void clickcallmethod() {
		// Clears entrydata so that once this number is dialled, the next onResume can run PostTask
		// for it.
		entrydata=false;
		System.out.println("on clickcallmethod entrydata=========="+entrydata);
		System.out.println("===========enter in clickcallmethod=====");
		String callmob="";
		if(gcmMessageDataSource==null){
			gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this.cont);
			gcmMessageDataSource.open();
		}
		// Unlike againcallmethod, the queue read has no try here. An exception ends the run in
		// clickCallRunner's catch before any retry is posted.
		int c = gcmMessageDataSource.getCount();
		Utility.array1.clear();
		if(c>0){
			
				String cwmobi="";
				List<GcmMessage> gcmmsg = gcmMessageDataSource.getSingle();

				for(int k=0;k<gcmmsg.size();k++){
					GcmMessage gcmm=gcmmsg.get(0);
					cwmobi=gcmm.getCwmobile().trim();

					String cwmobinother=gcmm.getCwmobileother().trim();
					Utility.array1.add(cwmobi);
					
					if(cwmobinother.length()<=0){
					
						Utility.array1.add("-");
					}else{
						Utility.array1.add(cwmobinother);
					}
					
					callmob=cwmobi;
					System.out.println(k+"==mob=="+cwmobi);
					System.out.println(k+"==mobnother=="+cwmobinother);
							
				}
				
				// Consumes the fetched record, in the same way as the matching loop in
				// againcallmethod.
				for(int k=0;k<gcmmsg.size();k++){
					GcmMessage gcmm=gcmmsg.get(0);
					int cwid=gcmm.getCwid();
					gcmMessageDataSource.deletemsg(cwid);
					System.out.println(k+"==mob delete=="+cwid);
				}
			
		}
		// Fetch time in epoch milliseconds, used by PostTask to work out the seconds saved in the
		// report.
		Date mydate = new Date(System.currentTimeMillis());
		long mydd=mydate.getTime();

		final Editor editor2 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).edit();
		editor2.putLong(Utility.PREF_DATE, mydd);
		editor2.putString(Utility.PREF_MOBILE, callmob);
		editor2.commit();

		String mobno=PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).getString(Utility.PREF_MOBILE, "");
		// A non-empty number removes any pending retry, updates the list row and starts the read
		// countdown.
		if(!mobno.equalsIgnoreCase("")){
			hand.removeCallbacks(clickCallRunner);
			try {
				aboutDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(Utility.array1.size()>1){
				Utility.arrayheader.clear();
				Utility.arrayfield.clear();
				String s1=Utility.array1.get(0);
				String s2=Utility.array1.get(1);
				Utility.arrayheader.add(s1);
				Utility.arrayfield.add(s2);
				listadap=new MultiColumnList(cont, Utility.arrayheader, Utility.arrayfield);
				listView1.setAdapter(listadap);
				listadap.notifyDataSetChanged();
			}else if(Utility.array1.size()==1){
				Utility.arrayheader.clear();
				Utility.arrayfield.clear();
				String s1=Utility.array1.get(0);
				Utility.arrayheader.add(s1);
				Utility.arrayfield.add("-");
				listadap=new MultiColumnList(cont, Utility.arrayheader, Utility.arrayfield);
				listView1.setAdapter(listadap);
				listadap.notifyDataSetChanged();
			}
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
			/*
			 * read second
			 */
			finalreadsec=1000*(settings.getInt(Utility.PREF_READ_SECOND, 0));
			secaddread=finalreadsec;
			createCountDownTimerRead(secaddread);
		}else{
			// On an empty queue, clickcallmethod keeps rescheduling itself every 10000 ms until a
			// number appears or Stop, Exit or onDestroy removes the runner.
			Toast.makeText(cont, "Mobile No. not available.", Toast.LENGTH_SHORT).show();
			hand.postDelayed(clickCallRunner, 10000);
		}
		
	}

	
	


	/**
	 * Shows the remaining read time as hh:mm:ss once per second, and when it reaches zero dials
	 * the stored number through ACTION_CALL.
	 */
	protected void createCountDownTimerRead(long millisInFuture) {
		// The timer length is read from the field secaddread, not from the millisInFuture
		// argument. Callers must set secaddread before calling, as the two start paths
		// and the add-seconds button do.
		aCounterread = new CountDownTimer(secaddread, 1000) {

			public void onTick(long millisUntilFinished) {
				// Same formatting as onCreate. Example: 61000 ms left gives totalSec 61, shown as
				// "00:01:01".
				long totalSec=millisUntilFinished/(1000);
				long sec=(totalSec%60);
				long min=((totalSec/60)%60);
				long hour=((totalSec/3600)%24);

				String h="",m="",s="";
				if(hour<10){
					h=h+"0";
				}
				if(min<10){
				    m=m+"0";
				}
				if(sec<10){
					s=s+"0";
				}

				txtdetsec.setText(h+hour+":"+m+min+":"+s+sec);
				// Keeping the remaining time here lets the add-seconds button add to what is left
				// rather than to the full period.
				secaddread=millisUntilFinished;
				// timerbool turns true only once a tick has fired. So the add-seconds button
				// does nothing before the first tick or after onFinish resets it.
				timerbool=true;
			}

			public void onFinish() {
				// Resets the read state before dialling, so add-seconds does nothing until the
				// next countdown ticks.
				secaddread=0;
				txtdetsec.setText("00:00:00");
				timerbool=false;
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(cont);
				// The number and prefix are read from preferences when the countdown finishes, not
				// when it starts, so a prefix saved in between is used.
				String mobno=settings.getString(Utility.PREF_MOBILE, "");
				String preficscode=settings.getString(Utility.PREFICS_CODE_PREFERENCE, "");
				System.out.println("----------"+preficscode);
				System.out.println("------"+mobno);
				// Dials only when the stored number is neither "Empty" nor empty, compared without
				// regard to case.
				if(!mobno.equalsIgnoreCase("Empty")&&!mobno.equalsIgnoreCase("")){
					ComponentName receiver = new ComponentName(MainActivity.this, CallReceiver.class);
					PackageManager pm = MainActivity.this.getPackageManager();
					// The call receiver is turned on just before the call. PostTask turns it off
					// again once polling ends.
					pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP); 
					
					// The URI is the prefix followed by the number. Example: prefix "+91" and
					// number "12345" give "tel:+9112345", and an empty prefix dials the number as
					// stored.
					String number = "tel:" +preficscode+ mobno;
					// ACTION_CALL places the call directly, without the dialer's confirmation
					// step, which requires the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
					MainActivity.this.startActivity(callIntent);
				}

			}
		}.start();
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A retry or countdown left pending would fetch and dial after the screen is gone.
		hand.removeCallbacks(clickCallRunner);
		hand.removeCallbacks(againCallRunner);
		if(aCounter!=null){
			aCounter.cancel();
		}
		if(aCounterread!=null){
			aCounterread.cancel();
		}
		// Each dialog field may still be null if its dialog was never opened, so every dismiss has
		// its own try block.
		try {
			aboutDialog.dismiss();
		} catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			settingsDialog.dismiss();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			remarkDialog.dismiss();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		try {
			nextCallDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			smsTemplateDialog.dismiss();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	
	}

	/**
	 * Resuming with PREF_KEY "CALL" and a non-empty PREF_OUTGOING is taken to mean a call has just
	 * been placed. The receiver is enabled again and the call-log check starts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		System.out.println("========on resume=============");
		try {

			SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(cont);
			// PREF_KEY and PREF_OUTGOING are read here but written only outside this class. The
			// screens here reset PREF_OUTGOING to "" but do not reset PREF_KEY.
			key=sp1.getString(Utility.PREF_KEY, "");
			System.out.println("on resume key="+key);
			if(key!=null&&!key.equalsIgnoreCase("")){
				if(key.equals("CALL")){
					String outgoing=sp1.getString(Utility.PREF_OUTGOING, "");
					if(outgoing!=null&&outgoing.length()>0){
						System.out.println("prepare for new call============");
						ComponentName receiver = new ComponentName(this, CallReceiver.class);
						PackageManager pm = this.getPackageManager();
						pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP); 
					
						System.out.println("on resume entrydata=========="+entrydata);
						// entrydata keeps PostTask to one run per dialled number. It is cleared
						// when a new number is taken and set only at the end of
						// onPostExecute. Later resumes for the same call are therefore
						// ignored.
						if(!entrydata){
							new PostTask().execute("");
						}
					}else{
						System.out.println("onresume not get mobile no========");
					}
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Scans the call log newest first and returns one text block for the first outgoing call to
	 * mob, or "" if there is none. PostTask splits this block on commas.
	 */
	private String getCallDetails(String mob) {
		System.out.println("call details==1");
		StringBuffer sb = new StringBuffer();
		// managedQuery hands the cursor to the activity. That is why the explicit close further
		// down happens only on older releases.
		Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null,
				null, null, android.provider.CallLog.Calls.DATE + " DESC");
		if(managedCursor!=null){
		try {
			int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
			int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
			int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
			int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
			// xc starts at 1 and is raised after the first match, which stops later matches from
			// being appended.
			int xc=1;
			while (managedCursor.moveToNext()) {
				String phNumber = managedCursor.getString(number);
				String callType = managedCursor.getString(type);
				String callDate = managedCursor.getString(date);
				// The DATE column holds epoch milliseconds. Converting to Date gives the text form
				// that appears after "Call Date:-".
				Date callDayTime = new Date(Long.valueOf(callDate));
				String callDuration = managedCursor.getString(duration);
				String dir = null;
				// The TYPE column holds an integer code, and only the outgoing, incoming and
				// missed codes get a label here.
				int dircode = Integer.parseInt(callType);
				switch (dircode) {
				case CallLog.Calls.OUTGOING_TYPE:
					dir = "OUTGOING";
					break;

				case CallLog.Calls.INCOMING_TYPE:
					dir = "INCOMING";
					break;

				case CallLog.Calls.MISSED_TYPE:
					dir = "MISSED";
					break;
				}
				// only the most recent outgoing call to this number is reported
				if(phNumber.equalsIgnoreCase(mob)&&dir.equalsIgnoreCase("OUTGOING")&&xc==1){
				// Produces four comma-separated "Label:- value" parts: number, type, date and
				// duration in seconds. The Date text has no commas, so PostTask gets exactly four
				// values from a match.
				sb.append("\nPhone Number:- " + phNumber + ", \nCall Type:- "
						+ dir + ", \nCall Date:- " + callDayTime
						+ ", \nCall duration in sec:- " + callDuration);
				xc++;
				System.out.println("call details=="+xc+"---"+sb.toString());
			}}
			try {
				// Build.VERSION.SDK is the API level as a string. The cursor is closed here only
				// below API 14.
				if(Integer.parseInt(Build.VERSION.SDK)<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					managedCursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			System.out.println("get calldetails error----");
		}
		}
		return sb.toString();
	}
	
	
	/**
	 * Automatic mode: shows a countdown dialog before the next number. When it ends, or on Skip,
	 * the current number is cleared and againCallRunner fetches another.
	 */
	public void timerMethod(){
		final Dialog viewDialogs = new Dialog(cont);
		viewDialogs.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
		LayoutInflater lis = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vs = lis.inflate(R.layout.callseconds, null);
		viewDialogs.setContentView(vs);
		vs.setBackgroundColor(Color.WHITE);
		viewDialogs.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewDialogs.show();
		viewDialogs.setCancelable(false);
		
		final Button btnhrs=vs.findViewById(R.id.btnhours);
		final Button btnminutes=vs.findViewById(R.id.btnminutes);
		final Button btnseconds=vs.findViewById(R.id.btnseconds);
		Button btnstophander=vs.findViewById(R.id.btnstophandler);
		Button btnskiptimer=vs.findViewById(R.id.btnskiptimer);
		Button btnstoptimer=vs.findViewById(R.id.btnstoptimer);
		Button btnaddseconds=vs.findViewById(R.id.btnaddseconds);
		
		SharedPreferences spd = PreferenceManager.getDefaultSharedPreferences(cont);
		String autoseconds=spd.getString(Utility.PREF_AUTO_SECOND, "1");
		
		// Without PREF_LICENCE the wait is fixed at 120000 ms (two minutes) and Skip and Stop are
		// disabled. Otherwise it is PREF_AUTO_SECOND seconds with a minimum of 1.
		boolean isregister=spd.getBoolean(Utility.PREF_LICENCE, false);
		if(!isregister){
			btnskiptimer.setEnabled(false);
			btnstoptimer.setEnabled(false);
			secadd=120000;
		}else{
			// seccd keeps its starting value of 1 when parsing fails. Example: "abc" gives 1000
			// ms, "15" gives 15000 ms, "-3" gives 1000 ms.
			long seccd=1;
			try {
				seccd=Long.parseLong(autoseconds);
				if(seccd<=0){
					seccd=1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("error to convert auto call seconds============");
			}
			secadd=1000 * seccd;
		}
		// createCountDownTimer takes its length from the field secadd, which has just been set.
		createCountDownTimer(secadd,btnhrs,btnminutes,btnseconds,viewDialogs);
		
		btnskiptimer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(aCounter!=null){
					aCounter.cancel();
				}
				viewDialogs.dismiss();
				hand.removeCallbacks(clickCallRunner);
				hand.removeCallbacks(againCallRunner);
				final Editor editor = PreferenceManager.getDefaultSharedPreferences(cont).edit();
				editor.putString(Utility.PREF_OUTGOING,"");
				editor.putString(Utility.PREF_MOBILE,"");
				editor.commit();
				// Skip clears the current number and moves straight on to the next queued one.
				// Stop clears it without moving on.
				hand.post(againCallRunner);
			}
		});
		// Stop cancels the countdown and clears the number and outgoing values without posting a
		// fetch, so the loop waits until Start is pressed.
		btnstoptimer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(aCounter!=null){
					aCounter.cancel();
				}
				viewDialogs.dismiss();
				hand.removeCallbacks(clickCallRunner);
				hand.removeCallbacks(againCallRunner);
				final Editor editor = PreferenceManager.getDefaultSharedPreferences(cont).edit();
				editor.putString(Utility.PREF_OUTGOING,"");
				editor.putString(Utility.PREF_MOBILE,"");
				editor.commit();
			}
		});
		
		// Adds 10 s to what is left and restarts the countdown. Example: 4000 ms left becomes
		// 14000 ms.
		btnaddseconds.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				secadd=secadd+10000;
				
				if(aCounter!=null){
					aCounter.cancel();
				}
				createCountDownTimer(secadd,btnhrs,btnminutes,btnseconds,viewDialogs);
			}
		});
		
		// Ends the loop and leaves this screen. FirstScreen is started with CLEAR_TOP and the
		// "EXIT" extra.
		btnstophander.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(aCounter!=null){
					aCounter.cancel();
				}
				viewDialogs.dismiss();
				hand.removeCallbacks(clickCallRunner);
				hand.removeCallbacks(againCallRunner);
				final Editor editor = PreferenceManager.getDefaultSharedPreferences(cont).edit();
				editor.putString(Utility.PREF_OUTGOING,"");
				editor.putString(Utility.PREF_MOBILE,"");
				editor.commit();
				finish();
				Intent i = new Intent(cont, FirstScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("EXIT", true);
			    startActivity(i);
			}
		});
	}

	/**
	 * Counts down for secadd milliseconds, updating the three buttons once per second. When it
	 * ends, the current number is cleared and the next is fetched.
	 */
	private void createCountDownTimer(long secsec,final Button btnhrs,final Button btnminutes,final Button btnseconds,final Dialog viewDialogs) {
		aCounter = new CountDownTimer(secadd, 1000) {

			public void onTick(long millisUntilFinished) {
				long totalSec=millisUntilFinished/(1000);
				long sec=(totalSec%60);
				long min=((totalSec/60)%60);
				long hour=((totalSec/3600)%24);

				String h="",m="",s="";
				if(hour<10){
					h=h+"0";
				}
				if(min<10){
				    m=m+"0";
				}
				if(sec<10){
					s=s+"0";
				}

				btnhrs.setText(h+hour);
				btnminutes.setText(m+min);
				btnseconds.setText(s+sec);
				// Tracks the remaining time so add-seconds can extend from it.
				secadd=millisUntilFinished;
			}

			// When the auto countdown ends, the current number is cleared and the next queued
			// number is fetched through againCallRunner at once.
			public void onFinish() {
				viewDialogs.dismiss();
				hand.removeCallbacks(clickCallRunner);
				hand.removeCallbacks(againCallRunner);
				final Editor editor = PreferenceManager.getDefaultSharedPreferences(cont).edit();
				editor.putString(Utility.PREF_OUTGOING,"");
				editor.putString(Utility.PREF_MOBILE,"");
				editor.commit();
				hand.post(againCallRunner);

			}
		}.start();
		
	}
	/**
	 * Back finishes this screen and opens FirstScreen without the CLEAR_TOP flag or "EXIT" extra
	 * that the exit paths use. A pending runner or countdown is then cleared in onDestroy.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	finish();
        	Intent i = new Intent(cont, FirstScreen.class);
            startActivity(i);
            return true;
        }else if(keyCode==KeyEvent.KEYCODE_HOME){
        	showdialog();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Offers to exit or go to the background. Exit removes both runners before finishing.
     * Background keeps the activity, so its countdowns and pending runners continue.
     */
    void showdialog()
    {
        AlertDialog.Builder ad=new AlertDialog.Builder(this);
        ad.setTitle("Exit/Background???").
                setMessage("Do you want to Exit from Application?\nor\nRunning Application in Background?").
                setPositiveButton("Exit", new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        hand.removeCallbacks(clickCallRunner);
        				hand.removeCallbacks(againCallRunner);
                        finish();
                        Intent i = new Intent(cont, FirstScreen.class);
        				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        				i.putExtra("EXIT", true);
        			    startActivity(i);
                         

                    }
                }).
                setNegativeButton("Background", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // moveTaskToBack(true) sends the whole task behind other apps without
                        // finishing this activity.
                        moveTaskToBack(true);


                    }
                });
        AlertDialog al=ad.create();
        al.show();


    }
    
    /**
     * Backs the SMS picker list. Row checkboxes write straight into the SmsBean objects, and Send
     * reads those flags from smsbeanlist.
     */
    class SmsPickerAdapter extends BaseAdapter {
        private Context cont1;
        private List<SmsBean> arrayh;
       
        private LayoutInflater inflater;
        private ViewHolder holder;
        public SmsPickerAdapter(final Context con1, List<SmsBean> arrayh1) {
        	cont1=con1;
        	arrayh=arrayh1;
        	inflater = (LayoutInflater) con1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
        	return arrayh.size();
        }

        /**
         * getItem returns null, so callers read rows from the list itself, as the Send handler
         * does.
         */
        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int poisition, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_row, null);
                holder = new ViewHolder();
               
                holder.txtheader = convertView.findViewById(R.id.txtsmstitle);
		        holder.txtfield = convertView.findViewById(R.id.txtsmsmsg);
		        holder.checkBoxcont = convertView.findViewById(R.id.checkBoxcont);
 
		        convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // The bean is final so the checkbox listener for this row updates this bean.
            final SmsBean sb= arrayh.get(poisition);
            
            holder.txtheader.setText(""+sb.getSmstitle());
            holder.txtfield.setText(""+sb.getSmsmsg());
            // The old listener is removed before setChecked. Otherwise, on a recycled row,
            // setChecked would fire the previous row's listener and change that bean's flag.
            holder.checkBoxcont.setOnCheckedChangeListener(null);
            holder.checkBoxcont.setChecked(sb.isCheck());
		    
		    
		    
		    holder.checkBoxcont.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					sb.setCheck(arg1);
					
					// the first row is the custom message; checking it opens its editor
					if(poisition==0&&arg1){
						final Dialog viewdialogcr = new Dialog(cont1);
						viewdialogcr.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewdialogcr.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
						LayoutInflater cli = (LayoutInflater) cont1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View cv = cli.inflate(R.layout.customesms, null);
						viewdialogcr.setContentView(cv);
						cv.setBackgroundColor(Color.WHITE);
						viewdialogcr.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						viewdialogcr.show();
						Button cvbtnsave=cv.findViewById(R.id.btncustsave);
						Button cvbtncancel=cv.findViewById(R.id.btncustcancel);
						final EditText cvedttitle=cv.findViewById(R.id.edtcusttitle);
						final EditText cvedtmsg=cv.findViewById(R.id.edtcustmessage);
						
						// The custom editor is prefilled with the last saved custom title and
						// message.
						SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(cont1);
						String cvtitle=sp1.getString(Utility.PREF_CUSTOM_TITLE, "");
						String cvmsg=sp1.getString(Utility.PREF_CUSTOM_MESSAGE, "");
						cvedttitle.setText(""+cvtitle);
						cvedtmsg.setText(""+cvmsg);
						cvbtncancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								viewdialogcr.dismiss();
							}
						});
						cvbtnsave.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String cveditxtt=cvedttitle.getText().toString().trim();
								String cveditdetails=cvedtmsg.getText().toString().trim();
								
								
								// Both values must be at least two characters after trimming. "A"
								// is rejected and "Hi" is accepted.
								if(cveditxtt.length()<=1){
									Toast.makeText(cont1, "Enter valid Title.", Toast.LENGTH_LONG).show();
								}else if(cveditdetails.length()<=1){
									Toast.makeText(cont1, "Enter valid Message", Toast.LENGTH_LONG).show();
								}else{
									// Saved to PREF_CUSTOM_TITLE and PREF_CUSTOM_MESSAGE, which
									// sendCustomeSMS reads when it builds its dialog.
									final Editor editor = PreferenceManager.getDefaultSharedPreferences(cont1).edit();
									editor.putString(Utility.PREF_CUSTOM_TITLE, cveditxtt);
									editor.putString(Utility.PREF_CUSTOM_MESSAGE, cveditdetails);
									editor.commit();
									viewdialogcr.dismiss();
								}
							}
						});
					}
				}
			});
		    
            return convertView;
        }
        public class ViewHolder {
	        
	        public TextView txtheader;
	        public TextView txtfield;
	        CheckBox checkBoxcont;
        }
    }
    
    /**
     * Builds the single number row from two parallel lists. The header list sets the count and its
     * text, and the field list gives the second column at the same index.
     */
    class MultiColumnList extends BaseAdapter {
        private List<String> arrayh;
        private List<String> arrayf;
       
        private LayoutInflater inflater;
        private ViewHolder holder;
        public MultiColumnList(Context context,List<String> arrayh1,List<String> arrayf1) {
        	arrayh=arrayh1;
        	arrayf=arrayf1;
        	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
        	return arrayh.size();
        }

        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int poisition, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listviewmulticol, null);
                holder = new ViewHolder();
               
                holder.txtheader = convertView.findViewById(R.id.textheader);
		        holder.txtfield = convertView.findViewById(R.id.textfield);
 
		        convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            
            // Each position reads both lists, so the field list must be at least as long as the
            // header list.
            holder.txtheader.setText(""+arrayh.get(poisition));
            holder.txtfield.setText(""+arrayf.get(poisition));
		    
		    
		    
            return convertView;
        }
        public class ViewHolder {
	        
	        public TextView txtheader;
	        public TextView txtfield;
        }
    }
    
    
    
    // Polls the call log for the last outgoing call, then reports it
    private class PostTask extends AsyncTask<String, Integer, String> {
    	/**
    	 * Set in doInBackground and read in onPostExecute. AsyncTask runs the second after the
    	 * first returns, so the final value is seen.
    	 */
    	String resp="";
         
        /**
         * Runs off the main thread. It waits for the call log to hold the outgoing call, then
         * disables the call receiver.
         */
        protected String doInBackground(final String... params) {
        	System.out.println("====PostTask===doInBackground===");
        	// Makes at most four attempts, each followed by a 1000 ms sleep unless it matched, so
        	// a missing entry costs about 4 s. The loop stops early once the report contains
        	// PREF_MOBILE.
        	for(int h=0;h<4;h++){
        		try {
        			SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont);
        			String outgo=sp1.getString(Utility.PREF_OUTGOING, "");
        			String mob=sp1.getString(Utility.PREF_MOBILE, "");
        			
        			// The log is searched for PREF_OUTGOING, but the result is checked against
        			// PREF_MOBILE. The two numbers are compared as separate stored strings.
        			if(outgo!=null&&outgo.length()>0){
        	    		resp=getCallDetails(outgo);
        	    		if(resp.contains(""+mob)){
        	    			System.out.println("resp==="+resp+"----"+mob);
        	    			break;
        	    		}
        	    		}
        			Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
        		
    	    	}
        	
        	ComponentName receiver = new ComponentName(MainActivity.this, CallReceiver.class);
			PackageManager pm = MainActivity.this.getPackageManager();
			// The call receiver is switched off once polling ends. It is switched back on just
			// before each dial and when a call is being prepared on resume.
			pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP); 
		   
            return "All Done!";
        }

        /**
         * Runs on the main thread. It shows the call report, saves it, and chooses the next step
         * from PREFS_STATUS, PREFS_REMARK_DIALOG and the dial mode.
         */
        @Override
		protected void onPostExecute(String result) {
			System.out.println("==start===PostTask=====onPostExecute====");
			// Any pending fetch is removed first, so the next number comes only from the choices
			// made below.
			hand.removeCallbacks(clickCallRunner);
			hand.removeCallbacks(againCallRunner);
			SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont);
			String mob=sp1.getString(Utility.PREF_MOBILE, "");
				// The report is used only if it contains the current number. Otherwise "No record
				// found!!!" is shown, nothing is saved and nothing is posted, so the loop waits.
				if(resp.contains(""+mob)){
					call.setText(resp);
					 // PREFS_STATUS defaults to true, which leads to the remark-dialog branch.
					 // When it is false, the report is saved at once with the status in every text
					 // column.
					 boolean stats=sp1.getBoolean(Utility.PREFS_STATUS, true);
					  
					  if(!stats){
						  List<String> strs=new ArrayList<String>();
						  StringTokenizer st=new StringTokenizer(resp, ",");
							while(st.hasMoreTokens()){
								String ta=st.nextToken().trim();
								// Keeps the text after ":-" in each part. Example: "Call duration
								// in sec:- 34" gives "34", so strs holds the number, type, date
								// and duration in that order.
								String tas=ta.substring(ta.indexOf(":-")+2, ta.length());
								strs.add(tas.trim());
							}
							String s1=strs.get(1);
							String s2=strs.get(2);
							String ids=strs.get(3);
							stat="";
							// A duration of "0" counts as Fail and any other value as Success.
							// Example: "34" is a Success.
							if(ids.equalsIgnoreCase("0")){
			        			stat="Fail";
			        		}else{
			        			stat="Success";
			        		}
							
							Date mydate = new Date(System.currentTimeMillis());
							// Seconds since the number was fetched. If PREF_DATE is missing, the
							// default is now, so the difference is 0.
							long mydd=sp1.getLong(Utility.PREF_DATE, mydate.getTime());
							
							long difms=mydate.getTime()-mydd;
							long difs=difms/1000;
							
							// The seconds are narrowed to int before saving as text. Example:
							// 95400 ms gives 95.
							int s=(int)difs;
							
							try {
							
							if(gcmMessageDataSource==null){
								gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
								
								gcmMessageDataSource.open();
							}
							// temp is the second number shown in the list row, or "-" when there
							// is none.
							String temp="-";
							try {
								if(Utility.arrayfield.size()>0){
									temp=Utility.arrayfield.get(0)+"";
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// A plus sign is stripped from the number before saving. Example:
							// "+9112345" is saved as "9112345".
							gcmMessageDataSource.saveReport(strs.get(0).replace("+", "").trim(),s1,s2,strs.get(3),stat,stat,""+stat,""+s,temp);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							int c=PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).getInt(Utility.PREF_SPINNER_MANAUTO, 0);
							
							System.out.println("mode="+c);
							// Automatic mode goes to timerMethod. Manual mode shows the full
							// report with Yes, which clears the number and fetches the next, and
							// No, which clears it and stops.
							if(c==1){
								timerMethod();
							}else{
								try {
									nextCallDialog.dismiss();
								} catch (Exception e2) {
									e2.printStackTrace();
								}
								// This prompt stays cancelable. Dismissing it without a button
								// leaves PREF_MOBILE set and nothing posted.
								nextCallDialog =new Dialog(MainActivity.this.cont);
								nextCallDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								nextCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
								LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View v1 = li1.inflate(R.layout.alertresponsewithoutstatus, null);
								nextCallDialog.setContentView(v1);
								v1.setBackgroundColor(Color.WHITE);
								nextCallDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								nextCallDialog.show();

								Button yes=v1.findViewById(R.id.btnyesrespwithout);
								Button no=v1.findViewById(R.id.btnnorespwithout);
								TextView respcons=v1.findViewById(R.id.textresponsewithout);
								
								respcons.setText(""+resp);
								
								yes.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										nextCallDialog.dismiss();
										hand.removeCallbacks(clickCallRunner);
										hand.removeCallbacks(againCallRunner);
										final Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).edit();
										editor.putString(Utility.PREF_OUTGOING,"");
										editor.putString(Utility.PREF_MOBILE,"");
										editor.commit();
										hand.post(againCallRunner);
									}
								});
								
								
								no.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										nextCallDialog.dismiss();
										hand.removeCallbacks(againCallRunner);
										hand.removeCallbacks(clickCallRunner);
										final Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).edit();
										editor.putString(Utility.PREF_OUTGOING,"");
										editor.putString(Utility.PREF_MOBILE,"");
										editor.commit();
									}
								});
							}
							
							
					  }else{
						  SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont);
						  boolean rd=settings.getBoolean(Utility.PREFS_REMARK_DIALOG, false);
						  
						  // When remarks are on, the user picks a key message and may type a
						  // remark before the report is saved. When they are off, the else branch
						  // saves at once.
						  if(rd){

								try {
									remarkDialog.dismiss();
								} catch (Exception e2) {
									e2.printStackTrace();
								}
								remarkDialog =new Dialog(MainActivity.this.cont);
								remarkDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								remarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
								LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View v1 = li1.inflate(R.layout.alertresponse, null);
								remarkDialog.setContentView(v1);
								v1.setBackgroundColor(Color.WHITE);
								remarkDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								remarkDialog.show();
								// Not cancelable. The close icon dismisses it without saving and
								// without posting the next fetch.
								remarkDialog.setCancelable(false);

								Button yes=v1.findViewById(R.id.btnyesresp);
								Button sendsms=v1.findViewById(R.id.btnyesrespsms);
								TextView key=v1.findViewById(R.id.textViewkey);
								TextView respcons=v1.findViewById(R.id.textViewresponse);
								final Spinner spnerkey=v1.findViewById(R.id.spinnerkey);
								final EditText edtrmk=v1.findViewById(R.id.editTextremark);
								
								ImageView imagepreviwe = v1.findViewById(R.id.imageclose);
								imagepreviwe.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											remarkDialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
										}
										
									}
								});
								
								
								
								
								respcons.setText(""+resp);
								
								// Emptied before each open so the spinner shows only keys loaded
								// for this call.
								successKey.clear();
								failKey.clear();
								
								List<String> strs=new ArrayList<String>();
								StringTokenizer st=new StringTokenizer(resp, ",");
								while(st.hasMoreTokens()){
									String ta=st.nextToken().trim();
									String tas=ta.substring(ta.indexOf(":-")+2, ta.length());
									strs.add(tas.trim());
								}
								// Index 3 is the duration. As in the direct path, "0" selects the
								// Fail keys and any other value the Success keys.
								String ids=strs.get(3);
								Date mydate = new Date(System.currentTimeMillis());
								long mydd=sp1.getLong(Utility.PREF_DATE, mydate.getTime());
								
								long difms=mydate.getTime()-mydd;
								long difs=difms/1000;
								
								// sec is worked out when the dialog opens, so time spent in the
								// dialog is not included in the saved value.
								int sec=(int)difs;
								
								stat="";
								ArrayAdapter<String> adapter1;
								
								
								if(ids.equalsIgnoreCase("0")){
				        			stat="Fail";
				        			
									key.setText("Failer Status : ");
										if(gcmMessageDataSource==null){
											gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
											
											gcmMessageDataSource.open();
											
										}
										String[] selectionArgs={"Fail"} ;
										
										
										// Selects stored keys whose label column equals "Fail" and
										// offers their messages. With none stored, the only choice
										// is "Fail".
										List<KeyBean> keygeter = gcmMessageDataSource.getWhereKey("cwkeylable = ?", selectionArgs);
										for(int k=0;k<keygeter.size();k++){
											String keys=keygeter.get(k).getKeymsg();
											failKey.add(keys);
										}
										if(failKey.size()<=0){
											String keys="Fail";
											failKey.add(keys);
										}
										adapter1 = new ArrayAdapter<String>(cont, android.R.layout.simple_spinner_item, failKey);
										adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										spnerkey.setAdapter(adapter1);
										
				        		}else{
				        			stat="Success";
									key.setText("Success Status : ");
									if(gcmMessageDataSource==null){
										gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
										
										gcmMessageDataSource.open();
										
									}
									String[] selectionArgs={"Success"} ;
									
									List<KeyBean> keygeter = gcmMessageDataSource.getWhereKey("cwkeylable = ?", selectionArgs);
									for(int k=0;k<keygeter.size();k++){
										String keys=keygeter.get(k).getKeymsg();
										successKey.add(keys);
									}
									// With no stored Success keys, the spinner offers just
									// "Success", so it is never empty when Yes reads the selected
									// item.
									if(successKey.size()<=0){
										String keys="Success";
										successKey.add(keys);
									}
									adapter1 = new ArrayAdapter<String>(cont, android.R.layout.simple_spinner_item, successKey);
									adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spnerkey.setAdapter(adapter1);
				        		}
								
								sendsms.setOnClickListener(new View.OnClickListener() {
									// This list belongs to the listener and outlives each picker
									// dialog. Send clears it before collecting again.
									List<String> smsidarray=new ArrayList<String>();
									
									@Override
									public void onClick(View v) {
										try {
											smsTemplateDialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
										}
										smsTemplateDialog =new Dialog(MainActivity.this.cont);
										smsTemplateDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
										smsTemplateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
										LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View v1 = li1.inflate(R.layout.smstemplatlist, null);
										smsTemplateDialog.setContentView(v1);
										v1.setBackgroundColor(Color.WHITE);
										smsTemplateDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
										smsTemplateDialog.show();
										smsTemplateDialog.setCancelable(false);

										Button btnsend=v1.findViewById(R.id.btnsmstempsend);
										Button btnback=v1.findViewById(R.id.btnsmstempcancel);
										ListView listsms=v1.findViewById(R.id.listsmstemplate);

										if(gcmMessageDataSource==null){
											gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
											
											gcmMessageDataSource.open();
										}
										
										// Rebuilds the shared list for the picker. The "Custom"
										// row goes in first, at index 0, which is where the
										// adapter and Send treat it as the custom message.
										smsbeanlist.clear();
										
										SmsBean sd=new SmsBean();
										sd.setSmstitle("Custom");
										sd.setSmsmsg("Custom Msg");
										sd.setCheck(false);
										smsbeanlist.add(sd);
										
										List<SmsBean> sbb = gcmMessageDataSource.getAllSMS();
										smsbeanlist.addAll(sbb);
										
										

										// adaptermsg is rebuilt on each open and wraps the shared
										// list just filled.
										adaptermsg = new SmsPickerAdapter (MainActivity.this.cont,smsbeanlist);
										listsms.setAdapter(adaptermsg);
										adaptermsg.notifyDataSetChanged();
										
									
										btnback.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												smsTemplateDialog.dismiss();
											}
										});
										
										btnsend.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												smsidarray.clear();
												List<SmsBean> listdefemp  =  new ArrayList<SmsBean>();
												boolean custom=false;
												
												// A checked index 0 sets custom. Every other checked
												// row adds its id and bean for the template send.
												for(int k1=0;k1<smsbeanlist.size();k1++){
													if(smsbeanlist.get(k1).isCheck()){
														if(k1==0){
															custom=true;
														}else{
															SmsBean sb=smsbeanlist.get(k1);
															int id=smsbeanlist.get(k1).getSmsid();
															smsidarray.add(""+id);
															listdefemp.add(sb);
														}
														
													}
												}
												// At least one template or the custom row must be
												// checked. Otherwise a toast is shown and the picker
												// stays open.
												if(!custom&&smsidarray.size()<=0){
													Toast.makeText(MainActivity.this.cont,"Please select any Message to Send SMS." , Toast.LENGTH_LONG).show();
												}else{
													smsTemplateDialog.dismiss();
													
													sendSMSDialog(custom,smsidarray,listdefemp);
												}
											
											}

											private void sendSMSDialog(boolean custom,final List<String> smsidarray,final List<SmsBean> listdefemp) {
												// If templates are checked, they are offered first
												// and the custom message follows only after the SIM
												// send. The custom message alone goes
												// straight to its own dialog.
												if(smsidarray.size()>0){
													sendDefaultSMS(smsidarray,custom,listdefemp);
												}else{
													if(custom){
														sendCustomeSMS();
													}
												}
											}

											// Shows the recipient and the titles of the chosen
											// templates, then offers three buttons. The web button
											// only closes the dialog.
											private void sendDefaultSMS(final List<String> smsidarray,final boolean custom,final List<SmsBean> listdefemp) {
												final Dialog viewDialogc =new Dialog(MainActivity.this.cont);
												viewDialogc.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
												viewDialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
												LayoutInflater li1c = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
												View v1c = li1c.inflate(R.layout.sendsmsdialog, null);
												viewDialogc.setContentView(v1c);
												v1c.setBackgroundColor(Color.WHITE);
												viewDialogc.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
												viewDialogc.setCancelable(false);
												viewDialogc.show();
												
												TextView detailssend=v1c.findViewById(R.id.txtsendsmsdetails);
												Button btnsendweb=v1c.findViewById(R.id.btnsendviaweb);
												Button btnsendsim=v1c.findViewById(R.id.btnsendviasim);
												Button btnwhatsapp=v1c.findViewById(R.id.btnsendwhatsapp);
												SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont);
												// The recipient is PREF_OUTGOING, the number placed
												// for this call.
												String mblname=sp.getString(Utility.PREF_OUTGOING, "");
												String smsids="";
												
												// Builds one numbered line per template. Example:
												// two templates give "Title1 = ...\nTitle2 = ...\n".
												for(int k=0;k<listdefemp.size();k++){
													String sm=listdefemp.get(k).getSmstitle();
													smsids=smsids+"Title"+(k+1)+" = "+sm+"\n";
												}
												    
													
												
												
												String dtl="Outgoing Mob = "+mblname+"\nTotal Default MSG = "+smsidarray.size()+"\n"+smsids;
												detailssend.setText(""+dtl);
												
												
												btnsendweb.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														viewDialogc.dismiss();
													}
												});
												
												
												btnwhatsapp.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														try {
															// Sends only the first checked template. It is
															// URL-encoded into the <msg> placeholder of
															// Utility.Whatsapp_Api, with the number in <mob>,
															// and opened with ACTION_VIEW.
															if(listdefemp.size()>0){
																String mege=listdefemp.get(0).getSmsmsg();
																String urldisplay1 = Utility.Whatsapp_Api.replaceAll("<msg>", URLEncoder.encode(mege)).replaceAll("<mob>", mblname);

														        Intent intent = new Intent(Intent.ACTION_VIEW);
														        intent.setData(Uri.parse(urldisplay1));
																MainActivity.this.startActivity(intent);
																
															}
														} catch (Exception e) {
															e.printStackTrace();
															Toast.makeText(MainActivity.this.cont, "Error to send Template.", Toast.LENGTH_LONG).show();
														}
													}
												});
												
												btnsendsim.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														int j=0;
														// Sends each checked template to the recipient as a
														// separate SIM message, in list order.
														for (int k1 = 0; k1 < listdefemp.size(); k1++) {
															
															String sm=listdefemp.get(k1).getSmsmsg();
															
															try {
																sendSMS(mblname, sm);
																j++;
															} catch (Exception e) {
																e.printStackTrace();
															}
															
														}
														// sendSMS rethrows its errors, so j counts only the
														// messages handed on without one.
														Toast.makeText(MainActivity.this.cont, "Total SMS send = "+j, Toast.LENGTH_LONG).show();
														
														// The custom message dialog opens after the template
														// sends, and only when the custom row was also
														// checked.
														if(custom){
															sendCustomeSMS();
														}
														
													}
												});
												
											}

											// Sends one plain text message with no sent or
											// delivery intents, so no result is reported back
											// here. A failure is printed and then thrown to the
											// caller.
											private void sendSMS(String phoneNumber, String message) {
												try {
													SmsManager smsManager = SmsManager.getDefault();
													smsManager.sendTextMessage(phoneNumber, null, message, null, null);
												} catch (Exception e) {
													e.printStackTrace();
													throw e;
												}
											}

											// Same dialog as the template send, but for the saved
											// custom title and message. The recipient is
											// PREF_OUTGOING.
											private void sendCustomeSMS() {
												final Dialog viewDialogc =new Dialog(MainActivity.this.cont);
												viewDialogc.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
												viewDialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
												LayoutInflater li1c = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
												View v1c = li1c.inflate(R.layout.sendsmsdialog, null);
												viewDialogc.setContentView(v1c);
												v1c.setBackgroundColor(Color.WHITE);
												viewDialogc.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
												viewDialogc.setCancelable(false);
												viewDialogc.show();
												
												TextView detailssend=v1c.findViewById(R.id.txtsendsmsdetails);
												Button btnsendweb=v1c.findViewById(R.id.btnsendviaweb);
												Button btnsendsim=v1c.findViewById(R.id.btnsendviasim);
												Button btnwhatsapp=v1c.findViewById(R.id.btnsendwhatsapp);
												SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont);
												String mblname=sp.getString(Utility.PREF_OUTGOING, "");
												String titlesd=sp.getString(Utility.PREF_CUSTOM_TITLE, "");
												String msgdet=sp.getString(Utility.PREF_CUSTOM_MESSAGE, "");
													
												// Example text: "Outgoing Mob = 12345\nTotal Custom
												// MSG = 1\nTitle = ...\nMSG = ...".
												String dtl="Outgoing Mob = "+mblname+"\nTotal Custom MSG = 1"+"\nTitle = "+titlesd+"\nMSG = "+msgdet;
												detailssend.setText(""+dtl);
												
												
												btnsendweb.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														viewDialogc.dismiss();
													}
												});
												
												
												btnwhatsapp.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														try {
																// Puts the saved custom message into the same
																// Utility.Whatsapp_Api template, URL-encoded, with
																// the recipient number.
																String urldisplay1 = Utility.Whatsapp_Api.replaceAll("<msg>", URLEncoder.encode(msgdet)).replaceAll("<mob>", mblname);

														        Intent intent = new Intent(Intent.ACTION_VIEW);
														        intent.setData(Uri.parse(urldisplay1));
																MainActivity.this.startActivity(intent);
																
														} catch (Exception e) {
															e.printStackTrace();
															Toast.makeText(MainActivity.this.cont, "Error to send Template.", Toast.LENGTH_LONG).show();
														}
													}
												});
												
												btnsendsim.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														// The success toast appears only when sendSMS
														// returns without throwing. A failure returns before
														// it.
														try {
															sendSMS(mblname, msgdet);
														} catch (Exception e) {
															e.printStackTrace();
															return;
														}
														
														Toast.makeText(MainActivity.this.cont, "Send SMS Successfully.", Toast.LENGTH_LONG).show();
													}
												});
												}
										});
										
										
									}
								});
								// Saves the report with the chosen key, then moves on by dial
								// mode. On Fail the remark column gets the status text instead of
								// the typed remark.
								yes.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										hand.removeCallbacks(clickCallRunner);
										hand.removeCallbacks(againCallRunner);
										
										// The spinner always has an item here, because both
										// lookups add the label when no keys are stored.
										String txtkey=spnerkey.getSelectedItem().toString();
										String txtrmk=edtrmk.getText().toString().trim();
										// strs comes from the enclosing branch. Index 1 is the
										// type label and index 2 the date text.
										String s1=strs.get(1);
										String s2=strs.get(2);

										if(gcmMessageDataSource==null){
											gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
											
											gcmMessageDataSource.open();
										}

										try {
											
											String temp="-";
											try {
												if(Utility.arrayfield.size()>0){
													
													temp=Utility.arrayfield.get(0)+"";
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											
											if(stat.equalsIgnoreCase("Fail")){
												
												gcmMessageDataSource.saveReport(strs.get(0).replace("+", "").trim(),s1,s2,strs.get(3),stat,txtkey,stat,""+sec,temp);
											}else{
												gcmMessageDataSource.saveReport(strs.get(0).replace("+", "").trim(),s1,s2,strs.get(3),stat,txtkey,txtrmk,""+sec,temp);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										// The remark dialog closes before the next step, so the
										// countdown or next-call prompt shows alone.
										remarkDialog.dismiss();
										
										int c=PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).getInt(Utility.PREF_SPINNER_MANAUTO, 0);
										
										System.out.println("mode="+c);
										if(c==1){
											timerMethod();
										}else{
											failmethodforwithoutsch();
										}
										
										
									}

									// Asks whether to call the next number, without showing the
									// report. Yes clears the number and fetches the next. No
									// clears it and stops the loop.
									private void failmethodforwithoutsch() {
										try {
											nextCallDialog.dismiss();
										} catch (Exception e2) {
											e2.printStackTrace();
										}
										nextCallDialog =new Dialog(MainActivity.this.cont);
										nextCallDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
										nextCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
										LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View v1 = li1.inflate(R.layout.alertresponsewithoutstatus, null);
										nextCallDialog.setContentView(v1);
										v1.setBackgroundColor(Color.WHITE);
										nextCallDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
										nextCallDialog.show();
										nextCallDialog.setCancelable(false);

										Button yes=v1.findViewById(R.id.btnyesrespwithout);
										Button no=v1.findViewById(R.id.btnnorespwithout);
										TextView respcons=v1.findViewById(R.id.textresponsewithout);
										
										// The report text is hidden here because the remark dialog
										// has already shown it.
										respcons.setVisibility(View.GONE);
										
										yes.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												nextCallDialog.dismiss();
												hand.removeCallbacks(clickCallRunner);
												hand.removeCallbacks(againCallRunner);
												final Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).edit();
												editor.putString(Utility.PREF_OUTGOING,"");
												editor.putString(Utility.PREF_MOBILE,"");
												editor.commit();
												hand.post(againCallRunner);
											}
										});
										
										
										no.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												nextCallDialog.dismiss();
												hand.removeCallbacks(againCallRunner);
												hand.removeCallbacks(clickCallRunner);
												final Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).edit();
												editor.putString(Utility.PREF_OUTGOING,"");
												editor.putString(Utility.PREF_MOBILE,"");
												editor.commit();
											}
										});
									}


								});
						  }else{
							  // Path with remarks off: parse, classify and save the report with
							  // the status as both key and remark, then move on by dial mode
							  // without further input.
							  List<String> strs=new ArrayList<String>();
								StringTokenizer st=new StringTokenizer(resp, ",");
								while(st.hasMoreTokens()){
									String ta=st.nextToken().trim();
									String tas=ta.substring(ta.indexOf(":-")+2, ta.length());
									strs.add(tas.trim());
								}
								
								
								String ids=strs.get(3);
								
								
								Date mydate = new Date(System.currentTimeMillis());
								long mydd=sp1.getLong(Utility.PREF_DATE, mydate.getTime());
								
								long difms=mydate.getTime()-mydd;
								long difs=difms/1000;
								
								// Seconds since fetch as in the other paths. Example: a difference
								// of 12000 ms gives 12.
								int s=(int)difs;
								
								
								stat="";
								
								
								if(ids.equalsIgnoreCase("0")){
				        			stat="Fail";
				        		
				        		}else{
				        			stat="Success";
				        			
				        		}
								
								String s1=strs.get(1);
								String s2=strs.get(2);
								
								if(gcmMessageDataSource==null){
									gcmMessageDataSource=new GcmMessageDataSource(MainActivity.this);
									
									gcmMessageDataSource.open();
								}

								try {
									String temp="-";
									try {
										if(Utility.arrayfield.size()>0){
											temp=Utility.arrayfield.get(0)+"";
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Both branches save the same values, so Fail and Success are
									// recorded the same way here.
									if(stat.equalsIgnoreCase("Fail")){
										gcmMessageDataSource.saveReport(strs.get(0).replace("+", "").trim(),s1,s2,strs.get(3),stat,stat,stat,""+s,temp);
									}else{
										gcmMessageDataSource.saveReport(strs.get(0).replace("+", "").trim(),s1,s2,strs.get(3),stat,stat,stat,""+s,temp);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// Automatic mode starts the next-call countdown. Manual mode shows
								// the yes/no prompt from this task's own failmethodforwithoutsch.
								int c=PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).getInt(Utility.PREF_SPINNER_MANAUTO, 0);
								
								System.out.println("mode="+c);
								if(c==1){
									timerMethod();
								}else{
									failmethodforwithoutsch();
								}
								
								
								
								
								
						  }
						  
					  }
				}else{
					call.setText("No record found!!!");
				}
				// Set whichever branch ran, so later resumes for this number skip PostTask until a
				// fetch clears the flag.
				entrydata=true;
				System.out.println("on end===PostTask=====onPostExecute= entrydata=========="+entrydata);
				System.out.println("==end===PostTask=====onPostExecute====");
        }

		/**
		 * Same next-call prompt as the one inside the Yes listener, for the path with remarks off.
		 * The report text is hidden and only Yes posts the next fetch.
		 */
		private void failmethodforwithoutsch() {
			try {
				nextCallDialog.dismiss();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			nextCallDialog =new Dialog(MainActivity.this.cont);
			nextCallDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			nextCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    			
			LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v1 = li1.inflate(R.layout.alertresponsewithoutstatus, null);
			nextCallDialog.setContentView(v1);
			v1.setBackgroundColor(Color.WHITE);
			nextCallDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			nextCallDialog.show();
			nextCallDialog.setCancelable(false);

			Button yes=v1.findViewById(R.id.btnyesrespwithout);
			Button no=v1.findViewById(R.id.btnnorespwithout);
			TextView respcons=v1.findViewById(R.id.textresponsewithout);
			
			respcons.setVisibility(View.GONE);
			
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					nextCallDialog.dismiss();
					hand.removeCallbacks(clickCallRunner);
					hand.removeCallbacks(againCallRunner);
					final Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).edit();
					editor.putString(Utility.PREF_OUTGOING,"");
					editor.putString(Utility.PREF_MOBILE,"");
					editor.commit();
					hand.post(againCallRunner);
				}
			});
			
			
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					nextCallDialog.dismiss();
					hand.removeCallbacks(againCallRunner);
					hand.removeCallbacks(clickCallRunner);
					final Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.cont).edit();
					editor.putString(Utility.PREF_OUTGOING,"");
					editor.putString(Utility.PREF_MOBILE,"");
					editor.commit();
				}
			});
		}
    }
    
    /**
     * Backs the template manager list. Each row's checkbox writes its state into the SmsBean held
     * in the checkbox tag, and Delete reads that state back.
     */
    private class MobileAdapterSMS extends ArrayAdapter<SmsBean> {
		  private List<SmsBean> smsList;
		 
		  public MobileAdapterSMS(Context context, int textViewResourceId, 
		    List<SmsBean> smsList) {
		    super(context, textViewResourceId, smsList);
		    this.smsList = smsList;
		  }
		 
		  private class ViewHolder {
		    TextView code;
		    TextView smsmsg;
		    CheckBox checkBox;
		  }
		 
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		 
		    ViewHolder holder = null;
		 
		    if (convertView == null) {
		      LayoutInflater vi = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      convertView = vi.inflate(R.layout.smstemplaterow, null);
		 
		      holder = new ViewHolder();
		      holder.code = convertView.findViewById(R.id.code);
		      holder.smsmsg = convertView.findViewById(R.id.smsmsg);
		      holder.checkBox = convertView.findViewById(R.id.checkBox1);
		      convertView.setTag(holder);
		 
		      // The click listener is attached once per inflated row. It reads the bean from the
		      // tag, so a recycled row updates whichever bean it now shows.
		      holder.checkBox.setOnClickListener( new View.OnClickListener() {  
		    	  public void onClick(View v) {  
		    		  CheckBox cb = (CheckBox) v ;  
		    		  ((SmsBean)cb.getTag()).setCheck(cb.isChecked());

		          }  
		        });  

		    } else {
		      holder = (ViewHolder) convertView.getTag();
		    }
		 
		    SmsBean sms = smsList.get(position);
		    holder.code.setText(sms.getSmstitle());
		    holder.smsmsg.setText(sms.getSmsmsg());
		    holder.checkBox.setText("");
		    // setChecked does not fire an OnClickListener, so restoring the state here does not
		    // write back into any bean.
		    holder.checkBox.setChecked(sms.isCheck());
		    // The tag is set on every call, so after recycling the checkbox points at the bean for
		    // this position.
		    holder.checkBox.setTag(sms);
		 
		    return convertView;
		 
		  }		 
		}
    
    
    
    
    
    /**
     * Same row layout and checkbox handling as MobileAdapterSMS, for key entries. It sets the
     * checkkey flag that the key Delete button reads.
     */
    private class MobileAdapterKEY extends ArrayAdapter<KeyBean> {
		  private List<KeyBean> keyList;
		 
		  public MobileAdapterKEY(Context context, int textViewResourceId, 
		    List<KeyBean> keyList) {
		    super(context, textViewResourceId, keyList);
		    this.keyList = keyList;
		  }
		 
		  private class ViewHolder {
		    TextView code;
		    TextView smsmsg;
		    CheckBox checkBox;
		  }
		 
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		 
		    ViewHolder holder = null;
		 
		    if (convertView == null) {
		      LayoutInflater vi = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      convertView = vi.inflate(R.layout.smstemplaterow, null);
		 
		      holder = new ViewHolder();
		      holder.code = convertView.findViewById(R.id.code);
		      holder.smsmsg = convertView.findViewById(R.id.smsmsg);
		      holder.checkBox = convertView.findViewById(R.id.checkBox1);
		      convertView.setTag(holder);
		 
		      holder.checkBox.setOnClickListener( new View.OnClickListener() {  
		    	  public void onClick(View v) {  
		    		  CheckBox cb = (CheckBox) v ;  
		    		  ((KeyBean)cb.getTag()).setCheckkey(cb.isChecked());

		          }  
		        });  

		    } else {
		      holder = (ViewHolder) convertView.getTag();
		    }
		 
		    // The row shows the key's title (Success or Fail) and its message in the two text
		    // columns.
		    KeyBean keyBean = keyList.get(position);
		    holder.code.setText(keyBean.getKeytitle());
		    holder.smsmsg.setText(keyBean.getKeymsg());
		    holder.checkBox.setText("");
		    holder.checkBox.setChecked(keyBean.isCheckkey());
		    holder.checkBox.setTag(keyBean);
		 
		    return convertView;
		 
		  }		 
		}
    
    
}
