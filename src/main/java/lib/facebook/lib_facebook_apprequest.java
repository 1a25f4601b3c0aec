/*
 * Sends app-request invitations to the stored friends whose type is TYPE_FACEBOOK, but only while
 * the KEY_FACEBOOK_APP_REQUEST preference reads Y, which is its default. Construction runs init,
 * which starts authorization. LoginListener.onComplete then reads the friends table, packs the idx
 * values into comma-joined batches of up to 50 in arItem_to, and opens a dialog for the first
 * batch. AppRequestListener treats arItem_to as a queue: it removes the head after each sent
 * request and opens the next batch.
 */
package lib.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.db.db_friends;
import lib.etc.lib_from_res_string;
import lib.etc.lib_sharePreferences;
import lib.item.item_friends;
import lib.util.lib_util;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.FbDialog;
import com.facebook.android.Util;

public class lib_facebook_apprequest
{
	private Activity activity;
	private Facebook authenticatedFacebook = new Facebook(lib_facebook_util.APP_ID);
	/**
	 * Pending recipient batches; the head is the batch shown in the current dialog.
	 */
	private ArrayList<String> arItem_to = new ArrayList<String>();
	
	public lib_facebook_apprequest(Activity activity)
	{
		this.activity = activity;		
		init();
	}

	public void init()
	{
		String facebook_app_request;
		facebook_app_request = lib_sharePreferences.getAppPreferences(activity, lib_sharePreferences.KEY_FACEBOOK_APP_REQUEST, "Y");			
		if (facebook_app_request.equals("Y"))
		{
			login();		
			// The flag is written here rather than in LoginListener, so it turns N even if the
			// login is cancelled or fails, and later constructions skip the invitation.
			lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_FACEBOOK_APP_REQUEST, "N");
		}
	}
	
	public void login()
	{		
		// 로긴하고 나서, 돈다.
		authenticatedFacebook.authorize(activity, lib_facebook_util.PERMISSIONS, new LoginListener());	
	}
	
	public class LoginListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values) 
		{			
			f_facebook_apprequest();
		}
		
		@Override
		public void onCancel() {}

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
	* function : f_facebook_apprequest
	* parameter:
	* return   :
	* description : 페북 친구 id를 50개씩 묶어 apprequest 대화상자를 띄운다
	********************************************************************************************
	*/
	void f_facebook_apprequest()
	{
		String to;
		StringBuffer sb;
		ArrayList<item_friends> arItem_appRequest;
		int cnt = 0;

		try
		{			
			db_friends db 		= new db_friends(activity);
			arItem_appRequest 	= db.SELECT();
			sb = new StringBuffer();
			
			for (item_friends item : arItem_appRequest) 
			{
				if (item.type.equals(lib_util.TYPE_FACEBOOK))
				{
					sb.append(item.idx).append(",");
					cnt++;
				}
				
				// cnt grows only on a match, so a batch closes right after its 50th Facebook
				// friend; for example, 120 matches give batches of 50, 50 and 20.
				if (cnt == 50)
				{
					to 	= sb.toString();
					// Drops the trailing comma that the last append left.
					to = to.substring(0, to.length()-1);
					arItem_to.add(to);					
					cnt = 0;
					sb = new StringBuffer();
				}				
			}
			
			// Adds the last partial batch; the buffer is empty when no friend matched or when the
			// count was an exact multiple of 50.
			if (!sb.toString().equals(""))
			{			
				to 	= sb.toString();
				to = to.substring(0, to.length()-1);
				arItem_to.add(to);
			}
			
			if (arItem_to.size() > 0)
			{
				f_dialog(activity, arItem_to.get(0));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	/*********************************************************************************************
	* function : f_dialog
	* parameter: Context context - 현재 context
	*            String to       - to
	* return   : 
	* description : dialog홀더
	********************************************************************************************
	*/
	private void f_dialog(Context context, String to) 
	{		
		String action 	= null;
		String endpoint;

		try
		{
		    Bundle parameters 	= new Bundle();
		    parameters.putString("access_token", authenticatedFacebook.getAccessToken());
		    parameters.putString("title", "Save the date");
		    parameters.putString("message", lib_from_res_string.f_get(context, R.string.Facebook_App_Request));
		    parameters.putString("new_style_message", "true");
		    parameters.putString("display", "touch");
		    parameters.putString("redirect_uri", "fbconnect://success");
		    parameters.putString("app_id", lib_facebook_util.APP_ID);		    
		    parameters.putString("to", to);
		    
		    action 			= "apprequests";
		    endpoint 		= "https://m.facebook.com/dialog/" + action;
		    // Util.encodeUrl turns the bundle into the query string of the mobile apprequests
		    // dialog URL; the bundle carries the session token and the comma-joined ids under to.
		    String url 		= endpoint + "?" + Util.encodeUrl(parameters);
		    new FbDialog(context, url, new AppRequestListener()).show();
		    
		} catch (Exception e) {}
	}
	private class AppRequestListener implements Facebook.DialogListener 
	{
		@Override
		public void onComplete(Bundle values) 
		{
			String request;
			try
			{
				request = values.getString("request");
				// Only a non-null request id advances the queue; without one, and on cancel or
				// error, the remaining batches stay queued and no further dialog opens.
				if (request != null) 
				{
					arItem_to.remove(0);
					
					if (arItem_to.size() > 0)
					{
						f_dialog(activity, arItem_to.get(0));
					}					
				}
			} catch (Exception e) {}
		}
		
		@Override
		public void onFacebookError(FacebookError e) {}
		
		@Override
		public void onError(DialogError e) {}
		
		@Override
		public void onCancel() {}
	}
}
