/*
 * Starts Facebook authorization with the shared permission list. When it completes, it opens
 * Activity_Setting_Manage_Occasions for a result, with the returned token as the access_token
 * extra. Unlike lib_facebook_login, it stores no preference on success and passes no request code
 * to authorize. Its logout repeats the same three-step check and returns the same flag.
 */
package lib.facebook;

import activity.setting.Activity_Setting_Manage_Occasions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import lib.util.lib_util;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

public class lib_facebook_login_from_setting 
{
	private Activity 		activity;	
	/**
	 * Package-private and created per instance, so each helper authorizes its own Facebook object.
	 */
	Facebook 				authenticatedFacebook = new Facebook(lib_facebook_util.APP_ID);
	
	public lib_facebook_login_from_setting(Activity activity)
	{
		this.activity = activity;
	}

	public void login()
	{		
		authenticatedFacebook.authorize(activity, lib_facebook_util.PERMISSIONS, new LoginListener());	
	}
	
	public class LoginListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values) 
		{
			String access_token = values.getString("access_token");			
			Intent intent = new Intent(activity, Activity_Setting_Manage_Occasions.class);
			intent.putExtra("access_token", access_token);
			// The occasions screen reports back to this activity under RETURN_CODE_IMPORT, the
			// same request code lib_facebook_login uses for its import screen.
			activity.startActivityForResult(intent, lib_util.RETURN_CODE_IMPORT);			
		}

		@Override
		public void onCancel() 
		{
		}

		@Override
		public void onError(DialogError e) 
		{
			e.printStackTrace();
		}
		
		@Override
		public void onFacebookError(FacebookError e) 
		{
			e.printStackTrace();
		}		
	}
	/*********************************************************************************************
	* function : logout
	* parameter: null
	* return   : boolean
	* description : 페북로그아웃
	********************************************************************************************
	*/
	public boolean logout()
	{
		String response = "";
		boolean rtnFlag = false;

		try
		{
			// Log out of the last session
			Log.d("Tests", "Testing logout");
			response = authenticatedFacebook.logout(activity);
			Log.d("Tests", "Got logout response: *" + response + "*");

			// True comes back only when this call answers "true" and the two follow-up logouts, on
			// this object and on a fresh one, each throw FacebookError 101 with "Invalid API key"
			// when parsed. A parse that does not throw, or any other error, gives false.
			if (response.equals("true")) 
			{
				// Test logging out again. This should throw a facebook error
				// since we just logged out.
				Log.d("Tests", "Testing logout on logged out facebook session");
				try 
				{
					response = authenticatedFacebook.logout(activity);
					Util.parseJson(response);
					rtnFlag = false;
				} 
				catch (FacebookError e) 
				{
					if (e.getErrorCode() == 101	&& e.getMessage().equals("Invalid API key")) 
					{
						// Test logout on an object that is unauthenticated
						Log.d("Tests", "Testing logout on unauthenticated object");
						Facebook unauthenticatedFacebook = new Facebook(lib_facebook_util.APP_ID);
						try 
						{
							response = unauthenticatedFacebook.logout(activity);
							Util.parseJson(response);
							rtnFlag = false;
						} catch (FacebookError e2) 
						{
							if (e2.getErrorCode() == 101 && e2.getMessage().equals("Invalid API key")) 
							{
								Log.d("Tests", "All Logout Tests Passed");
								rtnFlag = true;
							} 
							else 
							{
								rtnFlag = false;								
							}
						}
					} 
					else 
					{
						rtnFlag = false;
					}
				}
			} 
			else 
			{
				rtnFlag = false;				
			}
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
		return rtnFlag;
	}
	
}
