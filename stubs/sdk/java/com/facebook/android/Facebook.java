package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Stand-in for the Facebook Android SDK's Facebook session class. Sign-in is local: authorize
 * completes at once with a new random token kept as the session. request() does real HTTP to
 * GRAPH_BASE_URL (system property facebook.graph, e.g. the replacement Graph server, else the real
 * Graph address) with the session's access_token added.
 */
public class Facebook
{
	public static String GRAPH_BASE_URL = System.getProperty("facebook.graph", "https://graph.facebook.com/");

	private String accessToken = null;

	/**
	 * appId is ignored and may be null; the SDK's constructor throws IllegalArgumentException for
	 * a null id.
	 */
	public Facebook(String appId)
	{
	}

	public interface DialogListener
	{
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		authorize(activity, permissions, 0, listener);
	}

	// The request code is for a sign-in screen answering through onActivityResult; the local
	// sign-in shows no screen, so nothing comes back under it.
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener)
	{
		accessToken = UUID.randomUUID().toString().replace("-", "");
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	// Expires the session's token at the Graph address and ends the session. The answer is "true"
	// when a session existed; without one the Graph answers an error (code 101, "Invalid API key").
	public String logout(Context context) throws IOException
	{
		// context goes unused, where the SDK clears the web view cookies with it.
		String response = request("auth.expireSession", new Bundle(), "POST");
		accessToken = null;
		return response;
	}

	public boolean isSessionValid()
	{
		// Only the token is checked; the SDK also needs its expiry to be unset or still ahead.
		return accessToken != null;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public String request(String graphPath) throws IOException
	{
		return request(graphPath, new Bundle(), "GET");
	}

	// GET sends the parameters as the query string, POST as a form body. Error answers are
	// returned as they came.
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException
	{
		Bundle params = new Bundle(parameters);
		if (accessToken != null && !params.containsKey("access_token")) params.putString("access_token", accessToken);
		String query = Util.encodeUrl(params);
		boolean post = "POST".equals(httpMethod);
		String url = GRAPH_BASE_URL + graphPath + (post || query.length() == 0 ? "" : "?" + query);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setRequestMethod(httpMethod);
			if (post)
			{
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(query.getBytes("UTF-8"));
				os.close();
			}
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null)
			{
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
				in.close();
			}
			return out.toString("UTF-8");
		}
		finally
		{
			conn.disconnect();
		}
	}
}
