/*
 * Starts Facebook authorization with the shared permission list. On success it stores
 * KEY_SETTING_FACEBOOK_Y_N as Y and opens Activity_Import for a result, passing along the returned
 * access token. Unlike the other login helpers in this package, authorize receives
 * lib_util.RETURN_CODE_FACEBOOK_LOGIN as a request code. logout reports whether a sequence of
 * three logout calls all behaved as expected.
 */
package lib.facebook;

import activity.importdata.Activity_Import;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import lib.etc.lib_sharePreferences;
import lib.util.lib_util;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

public class lib_facebook_login 
{
	private Activity 		activity;	
	public Facebook 		authenticatedFacebook = new Facebook(lib_facebook_util.APP_ID);
	
	public lib_facebook_login(Activity activity)
	{
		this.activity = activity;
	}

	public void login()
	{		
		authenticatedFacebook.authorize(activity, lib_facebook_util.PERMISSIONS, lib_util.RETURN_CODE_FACEBOOK_LOGIN, new LoginListener());	
	}
	
	// 테스트용
	void f_test() {}
	
	public class LoginListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values) 
		{			
			// The preference is written before the token is read, so it becomes Y even when the
			// bundle carries no token.
			lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N, "Y");				
			String access_token = values.getString("access_token");
			
			//임포트로 넘어가기
			Intent intent = new Intent(activity, Activity_Import.class);
			intent.putExtra("access_token", access_token);
			// The import activity's result returns to this activity under RETURN_CODE_IMPORT.
			activity.startActivityForResult(intent, lib_util.RETURN_CODE_IMPORT);
		}

		@Override
		public void onCancel() 
		{			
			// f_test has an empty body, so a cancelled login changes nothing.
			f_test();		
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

			// rtnFlag ends true only if three things happen: this logout answers "true", and a
			// repeat logout on the same object and a logout on a fresh unauthenticated object both
			// make Util.parseJson throw a FacebookError with code 101 and message "Invalid API
			// key". Any other outcome, including a parse that does not throw, returns false.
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
