/*
 * Main menu screen of the dialer app. It shows counts for the outbox and for the success and fail
 * reports, and lets the user browse, edit and delete outbox numbers, browse and clear reports,
 * import numbers from a CSV, XLS or XLSX file, and start the calling screen. All lists and counts
 * come from one GcmMessageDataSource held in a field and opened lazily; every handler opens it on
 * first use, so no call order is needed. An import parses the file on the main thread into
 * BeanColumn rows, then a worker thread saves them and posts a message to a Handler that refreshes
 * the outbox count. Each onResume refreshes a stored device id, sends a licence check when the
 * licence flag is set, and recounts the three buttons.
 */
package com.lorvevel.autodialer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data source and the two backing lists are fields so that dialogs, adapters and worker
 * threads created at different times all work on the same objects.
 */
public class FirstScreen extends Activity {
	/**
	 * Kept as fields because the delete, edit, import and resume code rewrites their labels with
	 * fresh counts, in the form "(n)" then a newline then the caption.
	 */
	private Button btnmnoutbox,btnmnuploadcsv,btnstartcall,btnmnsuccreport,btnmnfailreport;
	/**
	 * Backing list for MobileAdapter. It is cleared and refilled in place and never reassigned, so
	 * the adapter keeps the same reference and notifyDataSetChanged is enough to redraw it.
	 */
	private List<GcmMessage> moblistbean=new ArrayList<>();
	/**
	 * Null until first needed. Every user checks for null, then creates and opens it, so whichever
	 * handler, resume or worker thread runs first does the open.
	 */
	private GcmMessageDataSource gcmMessageDataSource;
	/**
	 * Shared by the success and fail report dialogs. Opening either one clears it and refills it
	 * with that dialog's rows.
	 */
	private List<ReportBean> reportbean=new ArrayList<>();
	/**
	 * Recreated each time the outbox dialog opens; the delete, delete-all and edit callbacks
	 * notify whichever instance is current.
	 */
	MobileAdapter listMobileAdapter;
	ReportAdapter listreportAdapter;
	
	/**
	 * Wires the five menu buttons and their dialogs. The counts on the buttons are filled in by
	 * onResume, which runs after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainscreen);
		try {
			// permitAll removes the main-thread disk and network checks. The click handlers query
			// the database on the main thread, and onActivityResult parses import files there too.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
			StrictMode.setThreadPolicy(policy);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	//===========exit app when user want to close from another activity==========	
		try {

			Intent i = getIntent();
			
			boolean exit=i.getBooleanExtra("EXIT", false);
			// Another activity can relaunch this one with EXIT set to true to close the app.
			// finish() only schedules teardown, so the rest of onCreate still runs and wires the
			// views.
			if(exit)
			{
				finish();
				moveTaskToBack(true);
			}
		
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	//-------------------------------------------------------------------------------	
		
		btnmnoutbox =findViewById(R.id.btnmnoutbox);
		btnmnuploadcsv = findViewById(R.id.btnmnuploadcsv);
		btnstartcall = findViewById(R.id.btnstartcall);
		btnmnsuccreport=findViewById(R.id.btnmnsuccreport);
		btnmnfailreport =findViewById(R.id.btnmnfailreport);
		TextView txtversion = findViewById(R.id.txtversion);
		try {
			String current_version;
			PackageManager manager = getPackageManager();
			// If this lookup fails, txtversion keeps whatever text the layout gives it.
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			current_version = "App Version : " + info.versionName;
			txtversion.setText(current_version);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//------------outbox--------------------
		btnmnoutbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Full-screen outbox dialog: it lists every stored number with a checkbox and
				// offers delete selected, delete all, cancel and tap-to-edit.
				final Dialog dialog = new Dialog(FirstScreen.this);
	        	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        	// Android requires window features to be requested before setContentView, so this
	        	// call cannot move below the next lines.
	        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        	LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	View dialogView = li.inflate(R.layout.csvmobilelist, null);
	        	dialog.setContentView(dialogView);
	        	dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        	dialog.show();
	        	
				final ListView listviewmobile=dialogView.findViewById(R.id.listViewmobile);
				Button btndelete=dialogView.findViewById(R.id.btndelete);
				Button btndeleteall = dialogView.findViewById(R.id.btndeleteall);
				Button btncancel =dialogView.findViewById(R.id.btncancel);

				if (gcmMessageDataSource == null) {
					gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
					gcmMessageDataSource.open();
				}
				// Refilled in place from getAll so the existing list object, and any adapter bound
				// to it, stays valid.
				moblistbean.clear();
				List<GcmMessage> mobilelist = gcmMessageDataSource.getAll();
				moblistbean.addAll(mobilelist);
				// The layout id here only goes to the ArrayAdapter super constructor; getView
				// inflates csvmobilerow itself for each row.
				listMobileAdapter=new MobileAdapter(FirstScreen.this, R.layout.csvmobilelist, moblistbean);
				listviewmobile.setAdapter(listMobileAdapter);
				listMobileAdapter.notifyDataSetChanged();
				
				btndeleteall.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (gcmMessageDataSource == null) {
							gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
							gcmMessageDataSource.open();
						}
						// After the bulk delete the list is reloaded from the database rather than
						// cleared locally, so it shows exactly what remains.
						gcmMessageDataSource.deleteall();
						moblistbean.clear();
						List<GcmMessage> mobilelist = gcmMessageDataSource.getAll();
						moblistbean.addAll(mobilelist);
						listMobileAdapter.notifyDataSetChanged();
						// The menu button is relabelled from getCount so its count is already
						// correct when this dialog closes.
						int nomobilecount=gcmMessageDataSource.getCount();
						btnmnoutbox.setText("("+nomobilecount+")"+"\n"+"Outbox");
					}
				});
				
				btndelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (gcmMessageDataSource == null) {
							gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
							gcmMessageDataSource.open();
						}
						// Records whether any row was selected; it picks the toast at the end.
						boolean check=false;
						// Selection flags live on the GcmMessage beans and are set by the row
						// checkbox listener in MobileAdapter. Each selected bean is deleted by its
						// cwid. moblistbean itself is not changed inside the loop, so the indexes
						// stay valid.
						for (int i = 0; i <moblistbean.size(); i++) {
							GcmMessage bean = moblistbean.get(i);
							boolean select=bean.isSelected();
							int cwid=bean.getCwid();
								if(select)
								{
									gcmMessageDataSource.deletemsg(cwid);
									check=true;
								}
						}
						// The reload happens once, after all deletes, and the count label is
						// rebuilt the same way as in delete-all.
						moblistbean.clear();
						List<GcmMessage> mobilelist = gcmMessageDataSource.getAll();
						moblistbean.addAll(mobilelist);
						listMobileAdapter.notifyDataSetChanged();
						int nomobilecount=gcmMessageDataSource.getCount();
						btnmnoutbox.setText("("+nomobilecount+")"+"\n"+"Outbox");
						if(check)
						{
							 Toast.makeText(FirstScreen.this,"Selected Mobile Deleted.", Toast.LENGTH_SHORT).show();
						}
						else
						{
							 Toast.makeText(FirstScreen.this,"Please Select Any Mobile To Delete.", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				btncancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only closes the dialog; deletes and edits have already been written to
						// the database.
						dialog.dismiss();
					}
				});
				
				listviewmobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view, int position,
											long id) {

						// Defaults to empty so that the edit fields show blank when a number
						// cannot be read.
						String mobilenumber="",mobilenumberother="";
						
						GcmMessage bean=moblistbean.get(position);
						// The catch covers a null number, where trim throws, so the field stays
						// empty instead of the click failing.
						try {
							mobilenumber=bean.getCwmobile().trim();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						try {
							mobilenumberother=bean.getCwmobileother().trim();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						// Captured as final so the edit callback below can update this row after
						// the list has been refilled.
						final int mobid=bean.getCwid();

						// A second dialog stacked on the list dialog; dismissing it leaves the
						// list open.
						final Dialog dialog = new Dialog(FirstScreen.this);
						dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View dialogView = li.inflate(R.layout.editmobile, null);
						dialog.setContentView(dialogView);
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						dialog.show();

						final EditText txtedtmobile = dialogView.findViewById(R.id.txtedtmobile);
						final EditText txtedtmobileother = dialogView.findViewById(R.id.txtedtmobileother);
						Button btnmobedit = dialogView.findViewById(R.id.btnmobedit);
						Button btnmobcancel = dialogView.findViewById(R.id.btnmobcancel);

						txtedtmobile.setText(mobilenumber);
						txtedtmobileother.setText(mobilenumberother);

						btnmobedit.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								String editmobilenumber = txtedtmobile.getText().toString().trim();
								// Only the length is checked, after trimming: more than 8
								// characters passes. For example "123456789" (9) is saved, while
								// "12345678" (8) shows Invalid Mobile No. The other number is
								// saved without any check.
								if (editmobilenumber.length() > 8) {
									String editmobileother = txtedtmobileother.getText().toString().trim();
									if (gcmMessageDataSource == null) {
										gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
										gcmMessageDataSource.open();
									}

									// Both numbers are written for mobid, then the list and the
									// outbox count are reloaded as in the delete handlers.
									gcmMessageDataSource.updatemsg(mobid, editmobilenumber, editmobileother);
									moblistbean.clear();
									List<GcmMessage> mobilelist = gcmMessageDataSource.getAll();
									moblistbean.addAll(mobilelist);
									listMobileAdapter.notifyDataSetChanged();
									int nomobilecount = gcmMessageDataSource.getCount();
									btnmnoutbox.setText("(" + nomobilecount + ")" + "\n" + "Outbox");
									Toast.makeText(FirstScreen.this, "Mobile No Edit Successfully.", Toast.LENGTH_SHORT).show();
									dialog.dismiss();
								} else {
									Toast.makeText(FirstScreen.this, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
								}

							}
						});
						btnmobcancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				});
	        	
			}
		});
		
		//----------------------------------
		btnmnuploadcsv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] mimeTypes =
					    {"text/comma-separated-values",
					     "application/vnd.ms-excel", 
					     "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
				try {
					Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("*/*");
					intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
					// Request code 300 is the only one onActivityResult handles.
					startActivityForResult(Intent.createChooser(intent, "Select a File"),300);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		//-----------------------
		btnstartcall.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Finishing first removes this menu from the back stack, so back from MainActivity
				// does not return here.
				finish();
				Intent i=new Intent(FirstScreen.this,MainActivity.class);
				startActivity(i);
			}
		});
		//-------------------
		//-------------success report----------------
		btnmnsuccreport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The success report reuses the outbox list layout with the per-row delete button
				// hidden. Delete all here removes every report whose key is Success.
				final Dialog dialog = new Dialog(FirstScreen.this);
	        	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        	LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	View dialogView = li.inflate(R.layout.csvmobilelist, null);
	        	dialog.setContentView(dialogView);
	        	dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        	dialog.show();
	        	
				final ListView listviewmobile=dialogView.findViewById(R.id.listViewmobile);
				Button btndelete=dialogView.findViewById(R.id.btndelete);
				Button btndeleteall = dialogView.findViewById(R.id.btndeleteall);
				Button btncancel =dialogView.findViewById(R.id.btncancel);
				btndelete.setVisibility(View.GONE);
				
				if (gcmMessageDataSource == null) {
					gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
					gcmMessageDataSource.open();
				}
				reportbean.clear();
				// Reports are filtered on column cwrepkey; the value is passed as a selection
				// argument rather than built into the string.
				String whereArgs[] = {"Success"};
				String where = "cwrepkey = ?";
				List<ReportBean> relist = gcmMessageDataSource.getWhere(where, whereArgs);
				reportbean.addAll(relist);
				// A new adapter is bound on each open, backed by the shared reportbean list.
				listreportAdapter=new ReportAdapter(FirstScreen.this, R.layout.reportrow, reportbean);
				listviewmobile.setAdapter(listreportAdapter);
				listreportAdapter.notifyDataSetChanged();
				
				listviewmobile.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int index,long arg3) {

						// The index matches reportbean because the adapter shown is backed by that
						// same list.
						ReportBean bean=reportbean.get(index);
						String repstatus=bean.getRepkey();
						String repmobile=bean.getRepmobile();
						String repdate=bean.getRepdate();
						String repduration=bean.getRepduration();
						String repmsg=bean.getRepkeymsg();
						String reptype=bean.getReptype();
						String remark=bean.getRepremark();
						
						// String concatenation turns any null getter result into the text "null"
						// in the detail view.
						String information="Status : "+repstatus+"\nMobile No. : "+repmobile+"\nDate : "+repdate+"\nCall Duration : "+repduration+"\nMsg : "+repmsg+"\nCall Type : "+reptype+"\nOther Columns : "+bean.getRepextra2()+"\nRemark : "+remark;

						final Dialog dialoginfo=new Dialog(FirstScreen.this);
						dialoginfo.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View dialogView = li.inflate(R.layout.getinfodialog, null);
						dialoginfo.setContentView(dialogView);
						dialoginfo.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						dialoginfo.show();

						TextView txttitle=dialogView.findViewById(R.id.txttitle);
						TextView txtinfo=dialogView.findViewById(R.id.txtinfo);
						Button btnok =dialogView.findViewById(R.id.btnok);
						Button btncancel=dialogView.findViewById(R.id.btncancel);
						txttitle.setText("Detail Report");
						txtinfo.setText(information);
						// Cancel and OK both only dismiss the detail dialog; nothing is changed.
						btncancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialoginfo.dismiss();
							}
						});
						btnok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialoginfo.dismiss();
							}
						});
						
					}
				});
				
				btndeleteall.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (gcmMessageDataSource == null) {
							gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
							gcmMessageDataSource.open();
						}
						String whereArgs[] = {"Success"};
						String where = "cwrepkey = ?";
						// Deletes only the Success rows, then reloads the list from the same query
						// so it shows what is left.
						gcmMessageDataSource.deleteallreportwher(where, whereArgs);
						reportbean.clear();
						List<ReportBean> failreportlist = gcmMessageDataSource.getWhere(where, whereArgs);
						reportbean.addAll(failreportlist);
						listreportAdapter.notifyDataSetChanged();
						try {
							// The label count comes from a fresh query, separate from the list
							// refill above.
							List<ReportBean> sfailreportlist = gcmMessageDataSource.getWhere(where, whereArgs);
							btnmnsuccreport.setText("("+sfailreportlist.size()+")"+"\n"+"Success Report");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				btncancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	        	
			}
		});
		
		//----------------------
		//-------------fail report----------------
		btnmnfailreport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow as the success report, filtered on the value Fail, and it relabels the
				// fail button.
				final Dialog dialog = new Dialog(FirstScreen.this);
	        	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        	LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	View dialogView = li.inflate(R.layout.csvmobilelist, null);
	        	dialog.setContentView(dialogView);
	        	dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        	dialog.show();
	        	
				final ListView listviewmobile=dialogView.findViewById(R.id.listViewmobile);
				Button btndelete=dialogView.findViewById(R.id.btndelete);
				Button btndeleteall = dialogView.findViewById(R.id.btndeleteall);
				Button btncancel =dialogView.findViewById(R.id.btncancel);
				btndelete.setVisibility(View.GONE);
				
				if (gcmMessageDataSource == null) {
					gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
					gcmMessageDataSource.open();
				}
				reportbean.clear();
				// Filter value for failed calls in column cwrepkey.
				String whereArgs[] = {"Fail"};
				String where = "cwrepkey = ?";
				List<ReportBean> relist = gcmMessageDataSource.getWhere(where, whereArgs);
				reportbean.addAll(relist);
				listreportAdapter=new ReportAdapter(FirstScreen.this, R.layout.reportrow, reportbean);
				listviewmobile.setAdapter(listreportAdapter);
				listreportAdapter.notifyDataSetChanged();
				
				listviewmobile.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int index,long arg3) {
						
						ReportBean bean=reportbean.get(index);
						String repstatus=bean.getRepkey();
						String repmobile=bean.getRepmobile();
						String repdate=bean.getRepdate();
						String repduration=bean.getRepduration();
						String repmsg=bean.getRepkeymsg();
						String reptype=bean.getReptype();
						String remark=bean.getRepremark();
						
						String information="Status : "+repstatus+"\nMobile No. : "+repmobile+"\nDate : "+repdate+"\nCall Duration : "+repduration+"\nMsg : "+repmsg+"\nCall Type : "+reptype+"\nOther Columns : "+bean.getRepextra2()+"\nRemark : "+remark;

						final Dialog dialoginfo=new Dialog(FirstScreen.this);
						dialoginfo.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View dialogView = li.inflate(R.layout.getinfodialog, null);
						dialoginfo.setContentView(dialogView);
						dialoginfo.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						dialoginfo.show();

						TextView txttitle=dialogView.findViewById(R.id.txttitle);
						TextView txtinfo=dialogView.findViewById(R.id.txtinfo);
						Button btnok =dialogView.findViewById(R.id.btnok);
						Button btncancel=dialogView.findViewById(R.id.btncancel);
						txttitle.setText("Detail Report");
						txtinfo.setText(information);
						btncancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialoginfo.dismiss();
							}
						});
						btnok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialoginfo.dismiss();
							}
						});
						
					}
				});
				
				btndeleteall.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (gcmMessageDataSource == null) {
							gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
							gcmMessageDataSource.open();
						}
						String whereArgs[] = {"Fail"};
						String where = "cwrepkey = ?";
						// Deletes only the Fail rows; Success rows and the outbox are not touched.
						gcmMessageDataSource.deleteallreportwher(where, whereArgs);
						reportbean.clear();
						List<ReportBean> failreportlist = gcmMessageDataSource.getWhere(where, whereArgs);
						reportbean.addAll(failreportlist);
						listreportAdapter.notifyDataSetChanged();
						try {
							List<ReportBean> sfailreportlist = gcmMessageDataSource.getWhere(where, whereArgs);
							// Relabels the fail button with the remaining count.
							btnmnfailreport.setText("("+sfailreportlist.size()+")"+"\n"+"Fail Report");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				btncancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	        	
			}
		});
		//------------------------------------
	}	
//===========on activity result====================
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				
				super.onActivityResult(requestCode, resultCode, data);
			
				// resultCode is not checked, so any result that carries an Intent is processed;
				// null data does nothing.
				if(requestCode==300 && data!=null)
				{
					try {
						
						Uri fileUri = data.getData();
						System.out.println("=======uri========"+fileUri.toString());
						
						// A null path matches none of the branches below, so nothing is imported
						// and no toast is shown.
						String filePath = FilePathHelper.getRealPathFromURI(FirstScreen.this, fileUri);
						System.out.println("=======filePath========"+filePath);
						
						// The reader is chosen by substring. ".xlsx" must be tested before ".xls"
						// because "list.xlsx" also contains ".xls"; with the order reversed, XLSX
						// files would go to the HSSF reader. A path that contains ".csv" anywhere
						// is sent to the CSV reader first.
						if(filePath!=null && filePath.contains(".csv"))
						{
							try {
								// readFileDataCSV turns read errors into a RuntimeException, which
								// is caught here and shown as a toast.
								readFileDataCSV(filePath);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(FirstScreen.this, "Error to read CSV file.", Toast.LENGTH_LONG).show();
							}
						}
						else if(filePath!=null && filePath.contains(".xlsx"))
						{
							try {
								readExcelFromStoragexlsx(filePath);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(FirstScreen.this, "Error to read XLSX file.", Toast.LENGTH_LONG).show();
							}
						}
						else if(filePath!=null && filePath.contains(".xls"))
						{
							try {
								readExcelFromStoragexls(filePath);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(FirstScreen.this, "Error to read XLS file.", Toast.LENGTH_LONG).show();
							}
						}

					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
// xlsx=========		
	    public void readExcelFromStoragexlsx(String uricsvfile)
	    {
	    	List<BeanColumn> moblist=new ArrayList<>();
	    	moblist.clear();
			try {
				
				File f = new File(uricsvfile);
				// XSSFWorkbook(InputStream) reads the whole package into memory, so the stream can
				// be closed in finally as soon as the workbook is built, including when parsing
				// throws.
				FileInputStream inputStream = new FileInputStream(f);
				System.out.println("after inputstring=========");
				XSSFWorkbook workbook;
				try {
					workbook = new XSSFWorkbook(inputStream);
				} finally {
					inputStream.close();
				}
				System.out.println("after workbook=========");
				// Only the first sheet is imported; any others are ignored.
				XSSFSheet sheet = workbook.getSheetAt(0);
				System.out.println("after sheet=========");
				// The row iterator returns only rows present in the sheet. Each one, including a
				// header row, becomes a bean.
				Iterator<Row> rowIterator = sheet.rowIterator();
				System.out.println("after row=========");
				while (rowIterator.hasNext()) {
					Row row = rowIterator.next();
					// For each row, iterate through all the columns
					Iterator<Cell> cellIterator = row.cellIterator();
					System.out.println("after =========");
					// One bean per row. The mobile number comes from column 0 and the other value
					// from the last later cell.
					BeanColumn bean=new BeanColumn();
					while (cellIterator.hasNext()) {
						XSSFCell cell = (XSSFCell) cellIterator.next();
						String cellValue;
						if(cell.getColumnIndex()==0)
						{
							// DecimalFormat("#") prints a whole number without grouping, decimals
							// or exponent. For example 9876543210.0 becomes "9876543210", where
							// Double.toString would give "9.87654321E9". A fractional value is
							// rounded to an integer using the default HALF_EVEN mode.
							if(cell.getCellType()==CellType.NUMERIC)
							{
								double val1=cell.getNumericCellValue();
							    NumberFormat formatter = new DecimalFormat("#");
							    String str = formatter.format(val1);
								System.out.println(cell.getColumnIndex() + "=" + str);
								bean.setMobilenocol(str);
							}
							else if(cell.getCellType()==CellType.STRING)
							{
								// All spaces are removed, so "98765 43210" is stored as
								// "9876543210". A column-0 cell of any other type, such as formula
								// or boolean, leaves the mobile number unset.
								String val1=cell.getStringCellValue();
								System.out.println(cell.getColumnIndex() + "=" + val1);
								val1=val1.replace(" ", "");
								bean.setMobilenocol(val1);
							}
							// "-" is the other value when the row has no later cells. It is set
							// when column 0 is read and then replaced by any later cell.
							bean.setOthercol("-");
						}
						// Each later cell overwrites the previous one, so a row [98765, "a", "b"]
						// ends with othercol "b". Cells that were never created are skipped by the
						// iterator and do not clear it.
						if(cell.getColumnIndex()>0)
						{
							// POI's toString gives a plain numeric cell as a double string, so 42
							// in column 1 is stored as "42.0".
							cellValue = cell.toString();
							bean.setOthercol(cellValue);
							System.out.println(cell.getColumnIndex() + "=" + cellValue);
						}
					}
					moblist.add(bean);
				}
				// Closed before the worker starts; moblist holds plain strings, so the worker
				// needs nothing from the workbook.
				workbook.close();
				
				// A sheet with no rows gives an empty list and the "not available" toast instead
				// of an import.
				if(moblist.size()>0){
					// Shown on the main thread and dismissed by the Handler once the worker
					// reports back.
					final ProgressDialog progressDialog = new ProgressDialog(FirstScreen.this,
							R.style.MyTheme);
					progressDialog.setMessage("Import XLSX Data...");
					progressDialog.show();
					
					// Anonymous Thread subclass. Its field initializers run when the object is
					// constructed here on the main thread, so the Handler is bound to the main
					// looper, and handleMessage can show toasts and set button text.
					Thread thread2 = new Thread() {

						// Written by run; the Handler reads the copy placed in the message bundle,
						// not this field.
						String grptext="";
						private Handler grpmessageHandler2 = new Handler() {
							
							
							@Override
							public void handleMessage(Message msg) {
								
								super.handleMessage(msg);
							
								// Message 2 is sent whether the save loop finished or threw, so
								// the dismiss always follows. The "text" value in the bundle
								// picks the success or the error toast.
								if (msg.what == 2) {

									Toast.makeText(FirstScreen.this,"done".equals(msg.getData().getString("text")) ? "File Import successfully." : "Error to read XLSX file.", Toast.LENGTH_SHORT)
											.show();
									int nomobilecount=0;
									if (gcmMessageDataSource == null) {
										gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
										gcmMessageDataSource.open();
									}
									// Re-read after the import so the outbox button includes the
									// numbers just added.
									nomobilecount=gcmMessageDataSource.getCount();
									btnmnoutbox.setText("("+nomobilecount+")"+"\n"+"Outbox");
									progressDialog.dismiss();
								}
							}
						};

						@Override
						public void run() {
							
							// Taken from the Message pool; 2 is the only what value the Handler
							// acts on.
							Message msg2 = Message.obtain();
							msg2.what = 2;
							
							grptext="";
							try {

								if (gcmMessageDataSource == null) {
									gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
									gcmMessageDataSource.open();
								}
								
								// Rows are saved one at a time. If a save throws partway through,
								// the rows before it stay saved and the error toast is shown.
								for (int i = 0; i <moblist.size(); i++) {
									String mobilenocol=moblist.get(i).getMobilenocol();
									String othercol=moblist.get(i).getOthercol();
									gcmMessageDataSource.save(mobilenocol, othercol);
								}
								
								grptext="done";
								
							} catch (Exception e3) {
								e3.printStackTrace();
								grptext="";
							}

							Bundle b = new Bundle();
							b.putString("text", grptext);
							msg2.setData(b);
							grpmessageHandler2.sendMessage(msg2);
						}

					};
					thread2.start();
				}
				else
				{
					Toast.makeText(FirstScreen.this,"Mobile Number not available in XLSX file.", Toast.LENGTH_LONG).show();
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Wrapped as a RuntimeException so that onActivityResult's catch shows the XLSX
				// error toast.
				throw new RuntimeException("Error in reading XLSX file: " + e);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException("Error in reading XLSX file: " + e);
			}
		}
	    //-----------------
		
		void readFileDataCSV(String urifile) throws IOException {
			
			List<BeanColumn> moblist=new ArrayList<>();
			moblist.clear();
			File csvfil = new File(urifile);
			// A missing file is only logged; the user sees no toast.
			if (csvfil.exists()) {

				BufferedReader br = new BufferedReader(new FileReader(csvfil));
				String line = "";
				try {
					while ((line = br.readLine()) != null) {
						// A plain split with no quote handling: a quoted field that contains a
						// comma is split too. Trailing empty fields are dropped, so "98765,,"
						// gives one token and othercol "-". An empty line gives one empty token,
						// so a bean with an empty mobile number is added.
						String token[] = line.split(",");

						try {
							BeanColumn bean=new BeanColumn();
								for (int i = 0; i < token.length; i++) {
									if(i==0)
									{
										// Spaces are stripped only from the first field. Later
										// fields are kept as is and the last one wins, so "987
										// 65,x,y" gives mobile "98765" and othercol "y".
										String mobileno=token[i].replace(" ", "");
										bean.setMobilenocol(mobileno);
										bean.setOthercol("-");
									}
									if(i>0)
									{
										bean.setOthercol(token[i]);
									}
								}
								moblist.add(bean);
						} catch (Exception eda) {
							eda.printStackTrace();
						}
					}
					// From here the save, Handler and toast flow matches the XLSX import, with CSV
					// messages.
					if(moblist.size()>0)
					{
						final ProgressDialog progressDialog = new ProgressDialog(FirstScreen.this,
								R.style.MyTheme);
						progressDialog.setMessage("Import CSV Data...");
						progressDialog.show();
						
						Thread thread2 = new Thread() {

							String grptext="";
							private Handler grpmessageHandler2 = new Handler() {
								
								
								@Override
								public void handleMessage(Message msg) {
									
									super.handleMessage(msg);
								
									// Message 2 arrives whether the save loop finished or threw;
									// the bundle's "text" picks the success or error toast before
									// the dialog is dismissed.
									if (msg.what == 2) {

										Toast.makeText(FirstScreen.this,"done".equals(msg.getData().getString("text")) ? "File Import successfully." : "Error to read CSV file.", Toast.LENGTH_SHORT)
												.show();
										int nomobilecount=0;
										if (gcmMessageDataSource == null) {
											gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
											gcmMessageDataSource.open();
										}
										nomobilecount=gcmMessageDataSource.getCount();
										btnmnoutbox.setText("("+nomobilecount+")"+"\n"+"Outbox");
										progressDialog.dismiss();
									}
								}
							};

							@Override
							public void run() {
								
								Message msg2 = Message.obtain();
								msg2.what = 2;
								
								grptext="";
								try {

									if (gcmMessageDataSource == null) {
										gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
										gcmMessageDataSource.open();
									}
									
									// Same per-row save as the XLSX import; a failure stops the
									// loop but keeps earlier rows.
									for (int i = 0; i <moblist.size(); i++) {
										String mobilenocol=moblist.get(i).getMobilenocol();
										String othercol=moblist.get(i).getOthercol();
										gcmMessageDataSource.save(mobilenocol, othercol);
									}
									
									grptext="done";
									
								} catch (Exception e3) {
									e3.printStackTrace();
									grptext="";
								}

								Bundle b = new Bundle();
								b.putString("text", grptext);
								msg2.setData(b);
								grpmessageHandler2.sendMessage(msg2);
							}

						};
						thread2.start();
					}
					else
					{
						Toast.makeText(FirstScreen.this,"Mobile Number not available in CSV file.", Toast.LENGTH_LONG).show();
					}
				} catch (IOException e) {
					// A read error is rethrown for onActivityResult to report; the finally block
					// still closes the reader.
					throw new RuntimeException("Error in reading CSV file: " + e);
				} finally {
					// Runs after the worker thread has started, which is fine because the worker
					// only reads moblist.
					br.close();
				}

			} else {
				System.out.println("file not exists");
			}
		}
		//-xls---
		private void readExcelFromStoragexls(String uricsvfile) {

			List<BeanColumn> moblist=new ArrayList<>();
	    	moblist.clear();
			try {
				File f = new File(uricsvfile);
				// As in the CSV reader, a missing file is only logged.
				if(f.exists())
				{	
					FileInputStream inputStream = new FileInputStream(f);

					HSSFWorkbook hssfWorkbook;
					try {
						// HSSFWorkbook also reads the whole stream when constructed, so the stream
						// is closed right away in finally.
						hssfWorkbook = new HSSFWorkbook(inputStream);
					} finally {
						inputStream.close();
					}
					//Get first sheet
					HSSFSheet hssfSheet = hssfWorkbook.getSheetAt(0);
					//Get iterator to all the rows in current sheet

					Iterator<Row> rowIterator = hssfSheet.rowIterator();

					//Traversing over each row of XLS file

					while (rowIterator.hasNext()) {

						Row row = rowIterator.next();
						// For each row, iterate through each columns
						Iterator<Cell> cellIterator = row.cellIterator();
						BeanColumn bean=new BeanColumn();
						
						while (cellIterator.hasNext()) {
							// Cells from an HSSF sheet; column handling matches the XLSX reader,
							// including the DecimalFormat and space-stripping rules.
							HSSFCell cell = (HSSFCell) cellIterator.next();
							String cellValue;
							
							if(cell.getColumnIndex()==0)
							{
								if(cell.getCellType()==CellType.NUMERIC)
								{
									double val1=cell.getNumericCellValue();
								    NumberFormat formatter = new DecimalFormat("#");
								    String str = formatter.format(val1);
									System.out.println(cell.getColumnIndex() + "=" + str);
									bean.setMobilenocol(str);
								}
								else if(cell.getCellType()==CellType.STRING)
								{
									String val1=cell.getStringCellValue();
									System.out.println(cell.getColumnIndex() + "=" + val1);
									val1=val1.replace(" ", "");
									bean.setMobilenocol(val1);
								}
								bean.setOthercol("-");
							}
							if(cell.getColumnIndex()>0)
							{
								cellValue = cell.toString();
								bean.setOthercol(cellValue);
								System.out.println(cell.getColumnIndex() + "=" + cellValue);
							}
							
						}
						moblist.add(bean);
					}
					hssfWorkbook.close();
					// An empty sheet shows the "not available" toast instead of starting a worker.
					if(moblist.size()>0){
						final ProgressDialog progressDialog = new ProgressDialog(FirstScreen.this,
								R.style.MyTheme);
						progressDialog.setMessage("Import XLS Data...");
						progressDialog.show();
						
						Thread thread2 = new Thread() {

							String grptext="";
							// Same main-looper binding as the other import threads. The error
							// toast is shown when save threw.
							private Handler grpmessageHandler2 = new Handler() {
								
								
								@Override
								public void handleMessage(Message msg) {
									
									super.handleMessage(msg);
								
									if (msg.what == 2) {

										Toast.makeText(FirstScreen.this,"done".equals(msg.getData().getString("text")) ? "File Import successfully." : "Error to read XLS file.", Toast.LENGTH_SHORT)
												.show();
										int nomobilecount=0;
										if (gcmMessageDataSource == null) {
											gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
											gcmMessageDataSource.open();
										}
										nomobilecount=gcmMessageDataSource.getCount();
										btnmnoutbox.setText("("+nomobilecount+")"+"\n"+"Outbox");
										progressDialog.dismiss();
									}
								}
							};

							@Override
							public void run() {
								
								Message msg2 = Message.obtain();
								msg2.what = 2;
								
								grptext="";
								try {

									if (gcmMessageDataSource == null) {
										gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
										gcmMessageDataSource.open();
									}
									
									for (int i = 0; i <moblist.size(); i++) {
										String mobilenocol=moblist.get(i).getMobilenocol();
										String othercol=moblist.get(i).getOthercol();
										gcmMessageDataSource.save(mobilenocol, othercol);
									}
									
									grptext="done";
									
								} catch (Exception e3) {
									e3.printStackTrace();
									grptext="";
								}

								Bundle b = new Bundle();
								b.putString("text", grptext);
								msg2.setData(b);
								grpmessageHandler2.sendMessage(msg2);
							}

						};
						thread2.start();
					}
					else
					{
						Toast.makeText(FirstScreen.this,"Mobile Number not available in XLS file.", Toast.LENGTH_LONG).show();
					}
					
					
				}
				else
				{
					System.out.println("file not exist xls=========");
				}

			} 
			catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Error in reading XLS file: " + e);
			}
		}
		//-------------------

////==========on resume===================
		@Override
		protected void onResume() {
			super.onResume();

			// The licence flag and the contact values sent with the licence check. They default to
			// false and to empty strings.
			SharedPreferences defaultsharedpreferences=PreferenceManager.getDefaultSharedPreferences(FirstScreen.this);
			boolean licence=defaultsharedpreferences.getBoolean(Utility.PREF_LICENCE, false);
			String name=defaultsharedpreferences.getString(Utility.PREF_LICENCE_NAME, "");
			String mobile=defaultsharedpreferences.getString(Utility.PREF_LICENCE_MOBILE, "");
			String email=defaultsharedpreferences.getString(Utility.PREF_LICENCE_EMAIL, "");

			String imei = "";
			// Stored device id; empty on the first run.
			imei=PreferenceManager.getDefaultSharedPreferences(FirstScreen.this).getString(Utility.IMEI_PREFERENCE, "");
			System.out.println("on resume imei=="+imei);
			//===========store device id==========================
			try {
				// A new id is made when the stored value equals the literal written in the
				// SecurityException branch below, or has 4 characters or fewer, which includes the
				// empty first-run value. Otherwise the stored value is written back unchanged.
				if(imei.equalsIgnoreCase("12345678901234") || imei.length()<=4)
				{
					//----------android id on newer SDKs, random id otherwise---------------------
					int SDK_INT = android.os.Build.VERSION.SDK_INT;
					// API 29 and later use ANDROID_ID; older versions get 14 random characters
					// from getRandomString.
					if (SDK_INT > 28) {
						String android_id = Settings.Secure.getString(FirstScreen.this.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
								FirstScreen.this).edit();
						editor.putString(Utility.IMEI_PREFERENCE, android_id);
						editor.apply();
					}
					else
					{
						String imino=getRandomString(14);
						
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
								FirstScreen.this).edit();
						editor.putString(Utility.IMEI_PREFERENCE, imino);
						editor.apply(); 
					}
					//--------------------------------------------
				}
				else
				{
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
							FirstScreen.this).edit();
					editor.putString(Utility.IMEI_PREFERENCE, imei);
					editor.apply();
				}

			}
			catch (SecurityException esec) {
				// Stores the same literal that the check above looks for, so the next onResume
				// tries again to make an id.
				esec.printStackTrace();
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FirstScreen.this)
						.edit();
				editor.putString(Utility.IMEI_PREFERENCE, "12345678901234");
				editor.apply();
			}
			//===========================store device id========
			String emi = "";
			// apply() updates the in-memory preferences at once, so this read sees the id written
			// just above.
			emi=PreferenceManager.getDefaultSharedPreferences(FirstScreen.this).getString(Utility.IMEI_PREFERENCE, "");
			System.out.println("==verify=="+licence+"=="+emi);
			
			// The check is sent only while the flag is true; the response can turn it off, so a
			// revoked licence stops further checks.
			if(licence)
			{
				String Verifyurl=new String (Utility.Varified_Url);
				// URLEncoder escapes '$' and '\', so the encoded values can be used as replaceAll
				// replacements without being read as group references.
				String nm=URLEncoder.encode(name);
				String eim=URLEncoder.encode(emi);
				String eml=URLEncoder.encode(email);
				String mb=URLEncoder.encode(mobile);
				
				// Every occurrence of each placeholder in Utility.Varified_Url is replaced.
				Verifyurl = Verifyurl.replaceAll("<imei>", eim);
				Verifyurl = Verifyurl.replaceAll("<name>", nm);
				Verifyurl = Verifyurl.replaceAll("<mob>", mb);
				Verifyurl = Verifyurl.replaceAll("<email>", eml);
				// The request runs on the AsyncTask background thread, and the flag is updated in
				// onPostExecute on the main thread.
				new DownloadWebPageTask2().execute(Verifyurl);
			}
			//========no mobile number of outbox===================
			try {
				int nomobilecount=0;
				if (gcmMessageDataSource == null) {
					gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
					gcmMessageDataSource.open();
				}
				// Refreshed on every resume so counts changed on other screens show up here.
				nomobilecount=gcmMessageDataSource.getCount();
				btnmnoutbox.setText("("+nomobilecount+")"+"\n"+"Outbox");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			//---no success report number---------------------
			try {
				if (gcmMessageDataSource == null) {
					gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
					gcmMessageDataSource.open();
				}
				
				String whereArgs[] = {"Success"};
				String where = "cwrepkey = ?";
				// Counted by loading the matching Success rows and taking the list size.
				List<ReportBean> moblist = gcmMessageDataSource.getWhere(where, whereArgs);
				btnmnsuccreport.setText("("+moblist.size()+")"+"\n"+"Success Report");
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			//---no fail report number
			try {
				if (gcmMessageDataSource == null) {
					gcmMessageDataSource = new GcmMessageDataSource(FirstScreen.this);
					gcmMessageDataSource.open();
				}
				
				String whereArgs1[] = {"Fail"};
				String where1 = "cwrepkey = ?";
				// The same counting is done for Fail rows.
				List<ReportBean> moblist1 = gcmMessageDataSource.getWhere(where1, whereArgs1);
				btnmnfailreport.setText("("+moblist1.size()+")"+"\n"+"Fail Report");
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		//========licence verification request=================
			private class DownloadWebPageTask2 extends AsyncTask<String, Void, String> {
				@Override
				protected String doInBackground(String... urls) {

					// "done" is a marker meaning no usable response. It is returned when no URL is
					// given or a request throws, and onPostExecute then leaves the stored flag as
					// it is.
					String response="done";
					for (String url : urls) {
						try {
							
							response = CustomHttpClient.executeHttpGet(url);
							System.out.println("resp="+response);
							
						} catch (Exception e) {
							e.printStackTrace();
							response="done";
						}
					}
					return response;
				}

				@Override
				protected void onPostExecute(String result) {
					
					try {
						// Only a non-empty response other than the marker is parsed.
						if(result !=null && !result.equals("") && ! result.equals("done"))
						{
							try {
								// Expects a JSON array of objects, each with a boolean
								// approved_status. Only the last element's value is kept:
								// [{"approved_status":true},{"approved_status":false}] stores
								// false, and an empty array [] also stores false. A response that
								// is not an array throws, is caught, and leaves the flag
								// unchanged.
								JSONArray mainarray = new JSONArray(result);
								boolean access = false;
								for (int i = 0; i < mainarray.length(); i++) {
									JSONObject child = mainarray.getJSONObject(i);
									access = child.getBoolean("approved_status");
								}
								SharedPreferences.Editor editor= PreferenceManager.getDefaultSharedPreferences(FirstScreen.this).edit();
								editor.putBoolean(Utility.PREF_LICENCE, access);
								// commit() writes synchronously, so the next onResume reads the
								// new flag.
								editor.commit();

			   				} catch (Exception e2) {
			   					
			   					e2.printStackTrace();
			   					System.out.println("onpost error to json parsing verification=====");
			   				}
		  				
						}
						else
						{
							System.out.println("error if verify true onpost");
						}
					} 
					catch (Exception e1) {
						System.out.println("error if verify true onpost");
						e1.printStackTrace();
					}

				}
			}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				
			// Back and Home both go to showdialog, and returning true stops the default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				showdialog();
				return true;
			} 
			else if ((keyCode == KeyEvent.KEYCODE_HOME)) {
				showdialog();
				return true;
			}
			// All other keys get the default handling.
			return super.onKeyDown(keyCode, event);
		}
		
		void showdialog() {
			// Closes this activity and sends the task to the background, the same two steps as the
			// EXIT handling in onCreate.
			finish();
			moveTaskToBack(true);
	    }
		
		//==========random fallback device id========
		private String getRandomString(int sizeOfRandomString) {
			// 36 symbols, ten digits and 26 lowercase letters, each picked independently; a length
			// of 14 gives 36^14 possible ids.
			String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
			Random random = new Random();
			StringBuilder sbb = new StringBuilder(sizeOfRandomString);
			for (int i = 0; i < sizeOfRandomString; i++) {
				sbb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
			}
			System.out.println("getrandom==="+sbb.toString());
			return sbb.toString();
		}
		//-------------------------------------------
		
		//==========report adapter==============
		private class ReportAdapter extends ArrayAdapter<ReportBean> {

			/**
			 * The same list object as reportbean, so refills done by the activity show up after
			 * notifyDataSetChanged.
			 */
			private List<ReportBean> reportList;

			public ReportAdapter(Context context, int textViewResourceId,
								   List<ReportBean> reportList) {
				// The list also goes to ArrayAdapter, whose getCount follows its current size.
				super(context, textViewResourceId, reportList);
				this.reportList = reportList;
				
			}

			/**
			 * Caches the row's text views in the view tag so recycled rows skip findViewById.
			 */
			private class ViewHolder {
				TextView  txtrepstatus,txtrepmob,txtrepdate,txtrepduration;
				
			}
			

			public View getView(final int position, View convertView, ViewGroup parent) {

				ViewHolder holder = null;
				// Only new rows are inflated; a recycled row reuses the holder stored in its tag.
				if (convertView == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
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
				// Duration and the extra columns share one text view, separated by a newline.
				holder.txtrepduration.setText("Duration : "+report.getRepduration()+"\n"+report.getRepextra2());

				return convertView;
			}
			

		}
		//-------------------------------------------------
				
		//==========outbox adapter==============
		private class MobileAdapter extends ArrayAdapter<GcmMessage> {

			/**
			 * The same object as moblistbean.
			 */
			private List<GcmMessage> mobileList;

			public MobileAdapter(Context context, int textViewResourceId,
								   List<GcmMessage> mobileList) {
				super(context, textViewResourceId, mobileList);
				this.mobileList = mobileList;
				
			}

			private class ViewHolder {
				/**
				 * code shows the main number and codeother the second number.
				 */
				TextView code,codeother;
				CheckBox checkBox;
			}
			

			public View getView(final int position, View convertView, ViewGroup parent) {

				ViewHolder holder = null;
				if (convertView == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					convertView = vi.inflate(R.layout.csvmobilerow, null);

					holder = new ViewHolder();
					holder.code = convertView.findViewById(R.id.code);
					holder.codeother = convertView.findViewById(R.id.codeother);
					holder.checkBox = convertView.findViewById(R.id.checkBox1);
					convertView.setTag(holder);

					// Attached once per inflated row. The listener reads the bean from the
					// checkbox tag when clicked, so it updates the right bean after the row is
					// recycled for another position.
					holder.checkBox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CheckBox cb = (CheckBox) v;
							GcmMessage control = (GcmMessage) cb.getTag();
							// This flag is what the outbox delete handler reads to decide which
							// cwids to delete.
							control.setSelected(cb.isChecked());
						}
					});
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// mobileList is the same list the activity refills, so a refill followed by
				// notifyDataSetChanged is all a refresh needs.
				GcmMessage mobile = mobileList.get(position);
				holder.code.setText(mobile.getCwmobile());
				holder.codeother.setText(mobile.getCwmobileother());
				holder.checkBox.setText("");
				// Restored from the bean on every bind so a recycled row does not keep the
				// previous row's tick.
				holder.checkBox.setChecked(mobile.isSelected());
				// Re-tagged on every bind so the click listener always points at the bean now
				// shown.
				holder.checkBox.setTag(mobile);

				return convertView;

			}

		}
		//-------------------------------------------------
}
