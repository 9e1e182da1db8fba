/*
 * Names the four tables and their columns, and creates the schema that the data source queries.
 * Each table has an INTEGER autoincrement primary key followed by TEXT columns. SQLiteOpenHelper
 * calls onCreate when the database file has no schema yet, and calls onUpgrade when the stored
 * version is below DATABASE_VERSION. Upgrading drops all four tables and calls onCreate again, so
 * every stored row is lost and only the seed rows come back.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper
{
	public static final String TABLE_MOBILE = "tbl_mobile_number";
	
	public static final String TABLE_SMS = "tbl_sms_template";
	
	public static final String TABLE_KEY = "tbl_key_succfail";
	
	public static final String TABLE_REPORT = "tbl_report";
	
	public static final String COLUMN_ID = "cwid";
	
	public static final String COLUMN_SMS_ID = "cwidsms";
	public static final String COLUMN_SMS_LABLE = "cwsmslable";
	public static final String COLUMN_SMS_TEXT = "cwsmstext";
	
	public static final String COLUMN_KEY_ID = "cwidkey";
	public static final String COLUMN_KEY_LABLE = "cwkeylable";
	public static final String COLUMN_KEY_TEXT = "cwkeytext";
	
	public static final String COLUMN_REP_ID = "cwidrep";
	public static final String COLUMN_REP_MOBILE = "cwrepmob";
	public static final String COLUMN_REP_TYPE = "cwreptype";
	public static final String COLUMN_REP_DATE = "cwrepdate";
	public static final String COLUMN_REP_DURATION = "cwrepdur";
	public static final String COLUMN_REP_KEY = "cwrepkey";
	public static final String COLUMN_REP_KEYMSG = "cwrepkeymsg";
	public static final String COLUMN_REP_REMARK = "cwrepremark";
	public static final String COLUMN_REP_EXTRA1 = "cwrepextra1";
	public static final String COLUMN_REP_EXTRA2 = "cwrepextra2";
	
	
	public static final String COLUMN_MOBILE = "cwmobile";
	public static final String COLUMN_MOBILE_EXTRA = "cwmobileextra";

	  private static final String DATABASE_NAME = "standalone.db";
	  /**
	   * Raising this value makes the next getWritableDatabase call run onUpgrade, which wipes
	   * every table.
	   */
	  private static final int DATABASE_VERSION = 3;

	  // Database creation sql statement
	  private static final String DATABASE_CREATE = "create table " 
	 + TABLE_MOBILE + "(" + COLUMN_ID
			  + " INTEGER primary key autoincrement, " + COLUMN_MOBILE
			  + " TEXT,"+COLUMN_MOBILE_EXTRA+" TEXT);";
	  
	  private static final String DATABASE_CREATE1 = "create table " 
				 + TABLE_SMS + "(" + COLUMN_SMS_ID
						  + " INTEGER primary key autoincrement, " + COLUMN_SMS_LABLE
						  + " TEXT,"+COLUMN_SMS_TEXT+" TEXT);";
	  private static final String DATABASE_CREATE2 = "create table " 
				 + TABLE_KEY + "(" + COLUMN_KEY_ID
						  + " INTEGER primary key autoincrement, " + COLUMN_KEY_LABLE
						  + " TEXT,"+COLUMN_KEY_TEXT+" TEXT);";
	  
	  /**
	   * Column order here matches reportColumns in the data source, which reads report rows by
	   * index.
	   */
	  private static final String DATABASE_CREATE3 = "create table " 
				 + TABLE_REPORT + "(" +COLUMN_REP_ID
						  + " INTEGER primary key autoincrement, " +COLUMN_REP_MOBILE
						  + " TEXT,"+COLUMN_REP_TYPE+" TEXT,"+COLUMN_REP_DATE+" TEXT,"+COLUMN_REP_DURATION+" TEXT,"+COLUMN_REP_KEY+
						  " TEXT,"+COLUMN_REP_KEYMSG+" TEXT,"+COLUMN_REP_REMARK+" TEXT,"+COLUMN_REP_EXTRA1+" TEXT,"+COLUMN_REP_EXTRA2+" TEXT);";

	public MySQLiteHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database )
	{
		// Tables are created first because the seed inserts below need the SMS and key tables to
		// exist.
		database.execSQL(DATABASE_CREATE);
		database.execSQL(DATABASE_CREATE1);
		database.execSQL(DATABASE_CREATE2);
		database.execSQL(DATABASE_CREATE3);
		
		// Seeds one SMS template and two key rows; on a fresh database they get ids 1, 1 and 2. A
		// failure here is printed and does not undo the tables already created.
		try
		{
			ContentValues values = new ContentValues();
		    
		    values.put(MySQLiteHelper.COLUMN_SMS_LABLE, "Test");
			values.put(MySQLiteHelper.COLUMN_SMS_TEXT, "Testing Message");
			database.insert(MySQLiteHelper.TABLE_SMS, null, values);
			
			
			ContentValues values1 = new ContentValues();
		    
		    values1.put(MySQLiteHelper.COLUMN_KEY_LABLE, "Success");
			values1.put(MySQLiteHelper.COLUMN_KEY_TEXT, "Confirm");
			database.insert(MySQLiteHelper.TABLE_KEY, null, values1);
			
			ContentValues values2 = new ContentValues();
		    
			values2.put(MySQLiteHelper.COLUMN_KEY_LABLE, "Fail");
			values2.put(MySQLiteHelper.COLUMN_KEY_TEXT, "Call Rejected");
			database.insert(MySQLiteHelper.TABLE_KEY, null, values2);

			
		}
		catch(Exception e)
		{
			System.out.println("error to add item in database on create======");
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
	    Log.w(MySQLiteHelper.class.getName(),
		        "Upgrading database from version " + oldVersion + " to "
		            + newVersion + ", which will destroy all old data");
		    // IF EXISTS keeps the drop from failing when a table was never created.
		    database.execSQL("DROP TABLE IF EXISTS " + TABLE_MOBILE);
		    database.execSQL("DROP TABLE IF EXISTS " + TABLE_SMS);
		    database.execSQL("DROP TABLE IF EXISTS " + TABLE_KEY);
		    database.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT);
		    // Rebuilds the empty schema and inserts the seed rows again.
		    onCreate(database);

	}

}
