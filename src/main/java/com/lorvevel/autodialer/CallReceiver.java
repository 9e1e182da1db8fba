/*
 * Reacts to outgoing-call and phone-state broadcasts. When a call is dialed, its number is saved
 * under two preference keys. When the phone goes off-hook, a hang-up can be scheduled after
 * PREF_CALL_CUT seconds. When it returns to idle, "CALL" is written under PREF_KEY. The delayed
 * task calls fun_END_Call, which ends the call through reflection on the telephony service only if
 * the two saved numbers still match. State is kept in the instance fields FLAG and cont and in the
 * default shared preferences.
 */
package com.lorvevel.autodialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class CallReceiver extends BroadcastReceiver {
	
	public static String INCOMING_NUMBER = "";
	/**
	 * Last number taken from an outgoing-call broadcast; fun_END_Call reads the copies stored in
	 * preferences, not this field.
	 */
	private String OUTGOING_NUMBER = "";
	
	/**
	 * Cleared on off-hook and set on idle, so on this instance PREF_KEY is written once per
	 * off-hook/idle pair; it starts false, so an idle seen first still writes.
	 */
	private boolean FLAG;
	/**
	 * Context saved from the latest onReceive; fun_END_Call needs it to open preferences when the
	 * delayed task fires later.
	 */
	private Context cont = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.cont = context;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);  
		
		
		// Both keys get the same number; if either is changed before the timer fires, they no
		// longer match and fun_END_Call leaves the call up.
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			OUTGOING_NUMBER = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
			System.out.println("OUTGOING_NUMBER=="+OUTGOING_NUMBER);
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(Utility.PREF_OUTGOING,OUTGOING_NUMBER);  
			editor.putString(Utility.PREF_OUTGOING22,OUTGOING_NUMBER);  
			// commit writes synchronously, so both numbers are stored before this broadcast
			// returns.
			editor.commit();
		}
		
		
		if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {		
			
			Bundle extras = intent.getExtras();
			
		   if (extras != null) {
		      String state = extras.getString(TelephonyManager.EXTRA_STATE);	   	      
		      if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {					
		    	  // ringing is ignored
		      } 
		      else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
		    	  System.out.println("call offhook========");
		    	  
		    	  FLAG = false;
		    	  
		    	  try {
		    		  // cut the call after PREF_CALL_CUT seconds
		    		  String cutcall = prefs.getString(Utility.PREF_CALL_CUT, "0");
		    		  System.out.println("PREF_CALL_CUT==="+cutcall);						
		    		  
		    		  // An empty setting skips the timer; the default "0" parses to zero and skips
		    		  // it too; a non-numeric value throws NumberFormatException, which the catch
		    		  // below logs.
		    		  if(cutcall.length() > 0){
		    			  
		    			  long sec = Long.parseLong(cutcall);
						  
		    			  if(sec > 0){
		    			   
		    				  // new Handler() binds to the current thread's looper, the main
		    				  // thread in onReceive, so the hang-up runs there; a setting of "30"
		    				  // posts it 30 * 1000 = 30000 ms later.
		    				  Handler handler = new Handler(); 
							    handler.postDelayed(new Runnable() { 
							         public void run() { 
							        	 
										try {
											fun_END_Call();
										} catch (Exception e) {
											e.printStackTrace();
										} 
							         } 
							    }, sec * 1000); 	    			  		    		
		    			  
		    			   }else{
		    				   System.out.println("call cut sec long <= 0 =======" +" so call not cut");	   
		    			   }
		    			   
		    		  }else{
		    			  System.out.println("call cut sec length < 0 ===========");
		    		  }
		    			
					} catch (Exception e) {
						 System.out.println("Exception object: "+ e.getMessage());
						e.printStackTrace();
					}
		    	
		      } 
		      else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
		    	  
		    	  System.out.println("call idle========");
		    	  if(!FLAG){
		    	  SharedPreferences.Editor editor = prefs.edit();  
		    	  // Writes the marker "CALL" under PREF_KEY; commit is synchronous, so the value
		    	  // is stored when this returns.
		    	  editor.putString(Utility.PREF_KEY, "CALL");
					editor.commit();	
		    	 FLAG = true;
		    	  }
		    	  
		      }  
		   }

		}
	}
	
	
	/**
	 * Hangs up only if PREF_OUTGOING and PREF_OUTGOING22 are equal, ignoring case; when neither
	 * key exists, both default to "11111" and still match. Any failure in the reflective calls is
	 * caught and logged, not thrown.
	 */
	public void fun_END_Call(){
		 try {
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cont);  
		    String outgoing22 = prefs.getString(Utility.PREF_OUTGOING22, "11111");		    
		    String outgoing = prefs.getString(Utility.PREF_OUTGOING, "11111");
		    System.out.println("**********"+outgoing+"====="+outgoing22);
		    
		    if(outgoing.equalsIgnoreCase(outgoing22)){
		    
		    // end the call through the hidden ITelephony interface
		    Class c = Class.forName("com.android.internal.telephony.ITelephony");									
			Class c2 = Class.forName(c.getName() + "$Stub");
			Object[] t = new Object[1];
			// Obtains the "phone" service binder by calling ServiceManagerNative.asInterface on a
			// local Binder and then ServiceManager.getService.
			Class serviceManager = Class.forName("android.os.ServiceManager");
			Class serviceManagerNative = Class.forName("android.os.ServiceManagerNative");
			Method getService = serviceManager.getMethod("getService", String.class);
			Method tempInterfaceMethod = serviceManagerNative.getMethod("asInterface", IBinder.class);														
			Binder tmpBinder = new Binder();
			tmpBinder.attachInterface(null, "fake");													
			t[0] = (IBinder)getService.invoke(tempInterfaceMethod.invoke(null, new Object[] { tmpBinder }),new Object[] { "phone" });						    
			// ITelephony.Stub.asInterface wraps that binder as an ITelephony object, and endCall
			// is invoked on it.
			Method getInterface = c2.getMethod("asInterface",new Class[] {IBinder.class});
			Object obj = getInterface.invoke(null, t);						
			Method endcall = c.getMethod("endCall");
			endcall.invoke(obj);
			
			System.out.println("==========Call End Complete."+"==========");
			
		    }
			
		} catch (Exception e) {
		    e.printStackTrace();
		    System.out.println("=======FATAL ERROR: could not connect to telephony subsystem");
		    System.out.println("Exception object: "+e);
		}
	}

	
}
