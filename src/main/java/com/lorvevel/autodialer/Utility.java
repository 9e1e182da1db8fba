/*
 * Static constants and state shared across the app: preference key names, two URL templates with
 * angle-bracket placeholders, and three mutable static lists that any class can read and change.
 */
package com.lorvevel.autodialer;

import java.util.ArrayList;
import java.util.List;

public class Utility {
	
	public static String IMEI_PREFERENCE = "imeipref";
	public static final String PREFICS_CODE_PREFERENCE = "preficscode";
	public static final String SPIN_POS_PREFERENCE = "spinpos";

	/**
	 * Template with <mob> and <msg> placeholders; the number goes right after the fixed 91 in the
	 * phone parameter.
	 */
	public static final String Whatsapp_Api = "https://api.whatsapp.com/send?phone=91<mob>&text=<msg>";
	
	/**
	 * These lists start empty and live for the whole process, so entries added earlier remain
	 * unless a caller clears them.
	 */
	public static List<String> array1 = new ArrayList<String>();
	public static List<String> arrayheader = new ArrayList<String>();
	public static List<String> arrayfield = new ArrayList<String>();
			
	
	// Shared Preferences  
    
    public static String PREFS_STATUS = "MyPrefstatus";  
    public static String PREFS_MULTICOL = "MyPrefmulticol";  
    public static String PREF_MOBILE = "Mymobile";  
    public static String PREF_DATE = "MyPrefDate";  
    /**
     * Key under which CallReceiver writes "CALL" when a call goes idle.
     */
    public static String PREF_KEY = "key";  
    /**
     * Read by CallReceiver as a string of whole seconds; "0" or an empty value turns the automatic
     * hang-up off.
     */
    public static String PREF_CALL_CUT = "callcut";
    
    /**
     * CallReceiver writes the dialed number here and under PREF_OUTGOING22, and hangs up only
     * while the two match.
     */
    public static String PREF_OUTGOING = "outgoing";
    
    public static String PREF_OUTGOING22 = "outgoing22";
    
    public static String PREF_AUTO_SECOND = "autoseconds";
    
    public static String PREF_READ_SECOND = "readdetseconds";
    
    public static String PREF_CUSTOM_TITLE = "custometitle";
    public static String PREF_CUSTOM_MESSAGE = "custommessage";
    
    public static String PREF_SPINNER_MANAUTO = "modemanauto";
    
    public static String PREFS_REMARK_DIALOG = "prefremarkdlg";
    
    /**
     * Placeholders <imei>, <name>, <mob> and <email> fill the query parameters.
     */
    public static String Varified_Url = "http://license.vendor.example:8080/SoftwareManagement/staffdetail?SoftwareName=SampleAutoDialerClient&ImeIno=<imei>&ClientName=sampledialer&Licencetool=<name>&MobileNo=<mob>&Email_id=<email>";
    public static String PREF_LICENCE = "varifiedliceince";
    public static String PREF_LICENCE_NAME = "varifiedliceincename";  
    public static String PREF_LICENCE_MOBILE = "varifiedliceincemobile";  
    public static String PREF_LICENCE_EMAIL = "varifiedliceinceemail";  
}
