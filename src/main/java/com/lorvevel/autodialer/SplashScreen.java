/*
 * Shows the splash layout, then after about three seconds, or sooner once the screen is touched,
 * finishes itself and opens VerifyScreen. A background thread polls _active every 100 ms, and
 * onTouchEvent clears it, so the two threads share that field.
 */
package com.lorvevel.autodialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;

public class SplashScreen extends  Activity{
			
	  /**
	   * Cleared by onTouchEvent to end the wait early.
	   */
	  protected boolean _active = true;
	  /**
	   * Wait length in milliseconds; with 100 ms steps, 3000 gives 30 loop passes.
	   */
	  protected int _splashTime = 3000; 
		

      @Override
      public void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              setContentView(R.layout.splash);
              
			try {
				
				// permitAll lifts StrictMode checks for the calling thread, here the main thread.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				  
				  }catch (Exception e) {
					e.printStackTrace();
				}
	          
	          // waits for the splash time (or a touch), then opens VerifyScreen
	          Thread splashTread = new Thread() {
	              @Override
	              public void run() {
	                  try {
	                      int waited = 0;
	                      // waited only grows while _active is true, so a touch ends the loop at
	                      // the next check; a touch at 1200 ms stops it after at most one more 100
	                      // ms sleep.
	                      while(_active && (waited < _splashTime)) {
	                          sleep(100);
	                          if(_active) {
	                              waited += 100;
	                          }
	                      }
	                  } catch(InterruptedException e) {
	                      
	                  } finally {

	                      // finally runs on both normal exit and interruption, so VerifyScreen
	                      // opens either way; finish and startActivity are called from the splash
	                      // thread.
	                      finish();                
	                      
	                      Intent intent = new Intent(SplashScreen.this,VerifyScreen.class);	
	              		 startActivity(intent);
	                  }
	              }
	          };
	          splashTread.start();
	      }
	  
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	      if (event.getAction() == MotionEvent.ACTION_DOWN) {
	          _active = false;
	      }
	      // Returns true for every event, marking it as handled.
	      return true;
	  }
	  
	  

}
