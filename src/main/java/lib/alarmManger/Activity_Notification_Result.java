/*
 * Handles a tap on the reminder notification: it cancels all of the app's notifications, starts
 * Activity_Splash only when KEY_APP_RUNNING reads "N" (also the default when unset), and finishes
 * itself, ignoring any exception.
 */
package lib.alarmManger;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalvetix.savethedate.Activity_Splash;

import lib.etc.lib_sharePreferences;

public class Activity_Notification_Result extends Activity 
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);	    
	    init();
	}
	
	void init()
	{
		try
		{
		    NotificationManager NM;
		    NM = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		    NM.cancelAll();
		    
            if(lib_sharePreferences.getAppPreferences(this, lib_sharePreferences.KEY_APP_RUNNING, "N").equals("N")==true)
            {
            	Intent intent = new Intent(this, Activity_Splash.class);
            	startActivity(intent);    
            }
		    
		    

		}
		catch(Exception e)
		{
			
		}
		catch(Throwable e)
		{
			
		}

		// Reached after the try whether or not startActivity succeeded.
		finish();
	}
}
