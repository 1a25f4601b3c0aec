/*
 * Sends app-request invitations to the friends held in the static list lib_util.arItem_apprequest,
 * with no preference gate, because construction always starts authorization. When login completes,
 * the entries of type TYPE_FACEBOOK are packed by idx into comma-joined batches of at most 50 in
 * arItem_to. The first batch opens a dialog, and AppRequestListener removes each sent batch and
 * opens the next.
 */
package lib.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.etc.lib_from_res_string;
import lib.item.item_friends;
import lib.util.lib_util;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.FbDialog;
import com.facebook.android.Util;

public class lib_facebook_apprequest_from_setting
{
	private Activity activity;
	private Facebook authenticatedFacebook = new Facebook(lib_facebook_util.APP_ID);
	/**
	 * Queue of unsent batches shared by f_facebook_apprequest and AppRequestListener; the dialog
	 * on screen shows the head.
	 */
	private ArrayList<String> arItem_to = new ArrayList<String>();
	
	public lib_facebook_apprequest_from_setting(Activity activity)
	{
		this.activity = activity;		
		init();
	}

	public void init()
	{
		login();		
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
	* description : 선택된 페북 친구 id를 50개씩 묶어 apprequest 대화상자를 띄운다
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
			// The shared list is read only here, after login completes, so it must be filled by
			// then; a null list throws inside the try and the exception is printed.
			arItem_appRequest 	= lib_util.arItem_apprequest;
			sb = new StringBuffer();
			
			for (item_friends item : arItem_appRequest) 
			{
				if (item.type.equals(lib_util.TYPE_FACEBOOK))
				{
					sb.append(item.idx).append(",");
					cnt++;
				}
				
				// This is checked on every item, but cnt changes only for Facebook entries; for
				// example, 75 matches give one batch of 50 here and one of 25 after the loop.
				if (cnt == 50)
				{
					to 	= sb.toString();
					// Cuts the comma after the final id.
					to = to.substring(0, to.length()-1);
					arItem_to.add(to);					
					cnt = 0;
					sb = new StringBuffer();
				}				
			}
			
			// A non-empty buffer holds the remainder that fell short of 50.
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
		    String url 		= endpoint + "?" + Util.encodeUrl(parameters);
		    // The batch travels in the to parameter, alongside the session token and the app id,
		    // URL-encoded onto the mobile apprequests dialog endpoint.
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
				// The head is removed only once a request id comes back; any other outcome leaves
				// the rest of the queue unsent.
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
