/*
 * Stores and reads rows in four SQLite tables: mobile numbers, SMS templates, labelled key texts
 * and call reports. All work goes through one writable database that open() obtains from the
 * helper, so callers must call open() before any other method and close() when done. Save methods
 * fill ContentValues and insert; update and delete-by-id methods build a "column=id" where clause
 * from an int. List readers query newest first (id descending), walk the cursor, turn each row
 * into a bean through a private mapper that reads by column index, and close the cursor. Methods
 * that take a where string pass it and its arguments straight to SQLite.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvevel.autodialer.GcmMessage;
import com.lorvevel.autodialer.KeyBean;
import com.lorvevel.autodialer.ReportBean;
import com.lorvevel.autodialer.SmsBean;

import java.util.ArrayList;
import java.util.List;

public class GcmMessageDataSource 
{
	 /**
	  * Log tag; only deletemsg writes a log line with it.
	  */
	 private static final String tag = "GcmMessageDataSource";
	 
	// Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  /**
	   * Projection order matters because cursorToGcmMessage reads by index: 0 is the id, 1 the
	   * mobile and 2 the extra text.
	   */
	  private String[] mobileColumns = { MySQLiteHelper.COLUMN_ID,MySQLiteHelper.COLUMN_MOBILE,MySQLiteHelper.COLUMN_MOBILE_EXTRA};
	  /**
	   * Same order rule as mobileColumns: id, label, text, as read by cursorToSMS.
	   */
	  private String[] smsColumns = { MySQLiteHelper.COLUMN_SMS_ID,MySQLiteHelper.COLUMN_SMS_LABLE,MySQLiteHelper.COLUMN_SMS_TEXT};
	  private String[] keyColumns = { MySQLiteHelper.COLUMN_KEY_ID,MySQLiteHelper.COLUMN_KEY_LABLE,MySQLiteHelper.COLUMN_KEY_TEXT};
	  /**
	   * Ten columns in the order cursorToReport reads them, from id at 0 to second extra at 9.
	   */
	  private String[] reportColumns = {MySQLiteHelper.COLUMN_REP_ID,MySQLiteHelper.COLUMN_REP_MOBILE,MySQLiteHelper.COLUMN_REP_TYPE,MySQLiteHelper.COLUMN_REP_DATE,MySQLiteHelper.COLUMN_REP_DURATION,MySQLiteHelper.COLUMN_REP_KEY,MySQLiteHelper.COLUMN_REP_KEYMSG,MySQLiteHelper.COLUMN_REP_REMARK,MySQLiteHelper.COLUMN_REP_EXTRA1,MySQLiteHelper.COLUMN_REP_EXTRA2};
	
	  public GcmMessageDataSource(Context context) 
	  {
	    dbHelper = new MySQLiteHelper(context);
	  }

	  /**
	   * The first getWritableDatabase call creates or upgrades the schema through the helper's
	   * onCreate or onUpgrade.
	   */
	  public void open() throws SQLException 
	  {
		    dbHelper.onOpen(database);
		    database = dbHelper.getWritableDatabase();
	  }

	  /**
	   * The database field is not cleared, so open() must run again before this object is reused.
	   */
	  public void close() 
	  {
	    dbHelper.close();
	  }
	  /**
	   * The nine strings map one-to-one onto report columns; the id comes from AUTOINCREMENT, and
	   * the row id that insert returns is not used.
	   */
	  public void saveReport(String p_mobil,String p_reptype,String p_date,String p_dur,String p_relkey,String p_relkeymsg,String p_relremark,String p_extra1,String p_extra2)
	  {
		  ContentValues values = new ContentValues();

		    values.put(MySQLiteHelper.COLUMN_REP_MOBILE, p_mobil);
			values.put(MySQLiteHelper.COLUMN_REP_TYPE, p_reptype);
			values.put(MySQLiteHelper.COLUMN_REP_DATE, p_date);
			values.put(MySQLiteHelper.COLUMN_REP_DURATION, p_dur);
			values.put(MySQLiteHelper.COLUMN_REP_KEY, p_relkey);
			values.put(MySQLiteHelper.COLUMN_REP_KEYMSG, p_relkeymsg);
			values.put(MySQLiteHelper.COLUMN_REP_REMARK, p_relremark);
			values.put(MySQLiteHelper.COLUMN_REP_EXTRA1, p_extra1);
			values.put(MySQLiteHelper.COLUMN_REP_EXTRA2, p_extra2);
		    database.insert(MySQLiteHelper.TABLE_REPORT, null, values);
		    
	  }
	  /**
	   * Adds one mobile row with its extra text; the id is assigned by the table.
	   */
	  public void save(String p,String p_extra)
	  {
		   ContentValues values = new ContentValues();
		    values.put(MySQLiteHelper.COLUMN_MOBILE, p);
			values.put(MySQLiteHelper.COLUMN_MOBILE_EXTRA, p_extra);
			
		    database.insert(MySQLiteHelper.TABLE_MOBILE, null, values);
	  }
	  public void savesms(String p,String p_txt)
	  {
		   ContentValues values = new ContentValues();
		    
		    values.put(MySQLiteHelper.COLUMN_SMS_LABLE, p);
			values.put(MySQLiteHelper.COLUMN_SMS_TEXT, p_txt);
		    database.insert(MySQLiteHelper.TABLE_SMS, null, values);
	  }
	  public void savekey(String p,String p_txt)
	  {
		   ContentValues values = new ContentValues();
		    
		    values.put(MySQLiteHelper.COLUMN_KEY_LABLE, p);
			values.put(MySQLiteHelper.COLUMN_KEY_TEXT, p_txt);
		    database.insert(MySQLiteHelper.TABLE_KEY, null, values);
	  }
	  /**
	   * A null where clause removes every mobile row; AUTOINCREMENT keeps counting, so new rows do
	   * not reuse old ids.
	   */
	  public void deleteall()
	  {
		  database.delete(MySQLiteHelper.TABLE_MOBILE, null, null);
	  }
	  public void deleteallsms()
	  {
		  database.delete(MySQLiteHelper.TABLE_SMS, null, null);
	  }
	  public void deleteallkey()
	  {
		  database.delete(MySQLiteHelper.TABLE_KEY, null, null);
	  }
	  /**
	   * The where string may hold ? placeholders bound in order from params; a null where clause
	   * deletes every report row.
	   */
	  public void deleteallreportwher(String swqlwhere,String[] params)
	  {
		  database.delete(MySQLiteHelper.TABLE_REPORT, swqlwhere, params);
	  }
	  public void deleteallmsg(String swqlwhere,String[] params)
	  {
		  database.delete(MySQLiteHelper.TABLE_MOBILE, swqlwhere, params);
	  }
	  /**
	   * The mobile column is always overwritten, but an empty mob leaves the extra column
	   * unchanged, and mob must be non-null because its length is read; for pid 5 the clause is
	   * "cwid=5".
	   */
	  public void updatemsg(int pid,String msg1,String mob)
	  {
		  ContentValues values = new ContentValues();
		    values.put(MySQLiteHelper.COLUMN_MOBILE, msg1);
		    if(mob.length()>0)
		    {
		    	 values.put(MySQLiteHelper.COLUMN_MOBILE_EXTRA, mob);
		    }
		  
		    database.update(MySQLiteHelper.TABLE_MOBILE, values, MySQLiteHelper.COLUMN_ID+"="+pid, null);
	  }
	  /**
	   * Overwrites both label and text of the SMS row whose id equals pid; an unknown id updates
	   * nothing.
	   */
	  public void updatesms(int pid,String sms_title,String sms_msg)
	  {
		  ContentValues values = new ContentValues();
		    values.put(MySQLiteHelper.COLUMN_SMS_LABLE, sms_title);
		    values.put(MySQLiteHelper.COLUMN_SMS_TEXT, sms_msg);
		  
		    database.update(MySQLiteHelper.TABLE_SMS, values, MySQLiteHelper.COLUMN_SMS_ID+"="+pid, null);
	  }
	  public void updatekey(int pid,String sms_title,String sms_msg)
	  {
		  ContentValues values = new ContentValues();
		    values.put(MySQLiteHelper.COLUMN_KEY_LABLE, sms_title);
		    values.put(MySQLiteHelper.COLUMN_KEY_TEXT, sms_msg);
		  
		    database.update(MySQLiteHelper.TABLE_KEY, values, MySQLiteHelper.COLUMN_KEY_ID+"="+pid, null);
	  }
	  /**
	   * Logs the id, then deletes that mobile row; a missing id affects zero rows without error.
	   */
	  public void deletemsg(int pid)
	  {
		  Log.i(tag, "delete:message:"+pid);
		  database.delete(MySQLiteHelper.TABLE_MOBILE, MySQLiteHelper.COLUMN_ID+"="+pid, null);
	  }
	  public void deletesms(int pid)
	  {
		  database.delete(MySQLiteHelper.TABLE_SMS, MySQLiteHelper.COLUMN_SMS_ID+"="+pid, null);
	  }
	  public void deletekey(int pid)
	  {
		  database.delete(MySQLiteHelper.TABLE_KEY, MySQLiteHelper.COLUMN_KEY_ID+"="+pid, null);
	  }
	  /**
	   * Only the row count is read; the cursor is closed before returning it.
	   */
	  public int getCount()
	  {
		  Cursor cursor = database.query(MySQLiteHelper.TABLE_MOBILE, mobileColumns, null, null, null, null, MySQLiteHelper.COLUMN_ID + " DESC", null);
		  int count = cursor.getCount();
		  cursor.close();
		  return count;
	  }
	  
	  /**
	   * Ordering by id descending with limit "1" yields a list with at most the newest mobile row;
	   * an empty table gives an empty list.
	   */
	  public List<GcmMessage> getSingle() 
	  {

		    List<GcmMessage> mList = new ArrayList<GcmMessage>();

		    Cursor cursor = database.query(MySQLiteHelper.TABLE_MOBILE, mobileColumns, null, null, null, null, MySQLiteHelper.COLUMN_ID + " DESC", "1");

		    // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
		    // body never runs.
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) 
		    {
		      GcmMessage mDatapost = cursorToGcmMessage(cursor);
		      mList.add(mDatapost);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return mList;
		  }

	  
	  /**
	   * Returns every mobile row, newest first.
	   */
	  public List<GcmMessage> getAll() 
	  {

		    List<GcmMessage> mList = new ArrayList<GcmMessage>();

		    Cursor cursor = database.query(MySQLiteHelper.TABLE_MOBILE, mobileColumns, null, null, null, null, MySQLiteHelper.COLUMN_ID + " DESC", null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) 
		    {
		      GcmMessage mDatapost = cursorToGcmMessage(cursor);
		      mList.add(mDatapost);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return mList;
		  }

	  /**
	   * Reads by column index, so the cursor must come from a query using mobileColumns.
	   */
	  private GcmMessage cursorToGcmMessage(Cursor cursor)
	  {
		  GcmMessage mGcm = new GcmMessage();
		  mGcm.setCwid(cursor.getInt(0));
		  mGcm.setCwmobile(cursor.getString(1));
		  mGcm.setCwmobileother(cursor.getString(2));
		  return mGcm;
	  }
	  
	  public List<SmsBean> getAllSMS() 
	  {

		    List<SmsBean> mList = new ArrayList<SmsBean>();

		    Cursor cursor = database.query(MySQLiteHelper.TABLE_SMS, smsColumns, null, null, null, null, MySQLiteHelper.COLUMN_SMS_ID + " DESC", null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) 
		    {
		      SmsBean mDatapost = cursorToSMS(cursor);
		      mList.add(mDatapost);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return mList;
		  }
	  /**
	   * The check flag always starts false; it is not a stored column.
	   */
	  private SmsBean cursorToSMS(Cursor cursor)
	  {
		  SmsBean mGcm = new SmsBean();
		  mGcm.setSmsid(cursor.getInt(0));
		  mGcm.setSmstitle(cursor.getString(1));
		  mGcm.setSmsmsg(cursor.getString(2));
		  mGcm.setCheck(false);
		  return mGcm;
	  }
	  
	  
	  public List<KeyBean> getAllKey() 
	  {

		    List<KeyBean> mList = new ArrayList<KeyBean>();

		    Cursor cursor = database.query(MySQLiteHelper.TABLE_KEY, keyColumns, null, null, null, null, MySQLiteHelper.COLUMN_KEY_ID + " DESC", null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) 
		    {
		      KeyBean mDatapost = cursorToKEY(cursor);
		      mList.add(mDatapost);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return mList;
		  }
	  /**
	   * Filtered key rows, newest first; a null where clause returns every row, as getAllKey does.
	   */
	  public List<KeyBean> getWhereKey(String swqlwhere,String[] params) 
	  {

		    List<KeyBean> mList = new ArrayList<KeyBean>();

		    Cursor cursor = database.query(MySQLiteHelper.TABLE_KEY, keyColumns, swqlwhere, params, null, null, MySQLiteHelper.COLUMN_KEY_ID + " DESC", null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) 
		    {
		      KeyBean mDatapost = cursorToKEY(cursor);
		      mList.add(mDatapost);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return mList;
		  }
	  /**
	   * Reads by index against keyColumns; the check flag starts false and is not stored.
	   */
	  private KeyBean cursorToKEY(Cursor cursor)
	  {
		  KeyBean mGcm = new KeyBean();
		  mGcm.setKeyid(cursor.getInt(0));
		  mGcm.setKeytitle(cursor.getString(1));
		  mGcm.setKeymsg(cursor.getString(2));
		  mGcm.setCheckkey(false);
		  return mGcm;
	  }
	  
	  public List<ReportBean> getAllReport() 
	  {

		    List<ReportBean> mList = new ArrayList<ReportBean>();

		    Cursor cursor = database.query(MySQLiteHelper.TABLE_REPORT, reportColumns, null, null, null, null, MySQLiteHelper.COLUMN_REP_ID + " DESC", null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) 
		    {
		    	ReportBean mDatapost = cursorToReport(cursor);
		      mList.add(mDatapost);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return mList;
		  }
	  /**
	   * Filtered report rows, newest first; params bind to ? placeholders in swqlwhere in order.
	   */
	  public List<ReportBean> getWhere(String swqlwhere,String[] params) 
	  {

		    List<ReportBean> mList = new ArrayList<ReportBean>();

		    Cursor cursor = database.query(MySQLiteHelper.TABLE_REPORT, reportColumns, swqlwhere, params, null, null, MySQLiteHelper.COLUMN_REP_ID + " DESC", null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) 
		    {
		    	ReportBean mDatapost = cursorToReport(cursor);
		      mList.add(mDatapost);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return mList;
		  }
	  /**
	   * Positions 0 to 9 follow reportColumns exactly.
	   */
	  private ReportBean cursorToReport(Cursor cursor)
	  {
		  ReportBean mGcm = new ReportBean();
		  mGcm.setRepid(cursor.getInt(0));
		  mGcm.setRepmobile(cursor.getString(1));
		  mGcm.setReptype(cursor.getString(2));
		  mGcm.setRepdate(cursor.getString(3));
		  mGcm.setRepduration(cursor.getString(4));
		  mGcm.setRepkey(cursor.getString(5));
		  mGcm.setRepkeymsg(cursor.getString(6));
		  mGcm.setRepremark(cursor.getString(7));
		  mGcm.setRepextra1(cursor.getString(8));
		  mGcm.setRepextra2(cursor.getString(9));
		  mGcm.setCheckrep(false);
		  return mGcm;
	  }
	 
}
