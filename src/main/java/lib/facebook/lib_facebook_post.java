/*
 * Posts a stored text message to the feed of a stored user id. Construction keeps both values and
 * starts authorization. Once login completes, LoginListener calls facebook_http_post and then
 * finishes the activity regardless of the result.
 */
package lib.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import org.json.JSONObject;

public class lib_facebook_post 
{
	private Facebook authenticatedFacebook = new Facebook(lib_facebook_util.APP_ID);
	private Activity activity;

	/**
	 * Target of both the profile lookup and the feed post; a failed lookup stops the post.
	 */
	private String user_id = "";
	private String msg = "";
	
	public lib_facebook_post(Activity activity, String user_id, String msg)
	{
		this.activity = activity;		
		this.user_id = user_id;
		this.msg = msg;
		login();
	}
	
	public void login()
	{		
		// 로긴하고 나서, 돈다.
		authenticatedFacebook.authorize(activity, lib_facebook_util.PERMISSIONS, new LoginListener());	
	}
	
	// FaceBook 포스팅
	public boolean facebook_http_post(Bitmap bm, boolean b_image)
	{
		String response = "";

		JSONObject obj;
		Bundle parameters;
		
		boolean rtnCode = false;
		
		// Without a valid session nothing is sent and false is returned.
		if (authenticatedFacebook.isSessionValid()) 
		{            
			try 
			{                
				//내 프로필이 맞는지 여부 확인                
				response = authenticatedFacebook.request(user_id);
				obj = Util.parseJson(response);                
				
				// JSONObject.getString throws when the name field is missing, and the catch turns
				// that into false; a present, non-empty name lets the POST go ahead.
				if (obj.getString("name") != null && !obj.getString("name").equals(""))                 
				{ 
					parameters = new Bundle();                
					parameters.putString("message", msg);                  

					response = authenticatedFacebook.request(user_id + "/feed", parameters, "POST");
					
					// Success is judged on the raw response text only: anything other than null,
					// empty or "false" counts.
					if (response != null && !response.equals("") && !response.equals("false")) 
					{                         
						rtnCode = true;
					} 
					else 
					{                      
						rtnCode = false;
					}                
            	}				
			} 
			catch (Throwable e) 
			{ 
				e.printStackTrace();            
			}        
		}
		return rtnCode;        
	}
	
	public class LoginListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values) 
		{			
			facebook_http_post(null, false);
			if (activity != null)
			{
				activity.finish();
			}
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
}
