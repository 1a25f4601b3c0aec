package com.facebook.android;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Util: URL parameter coding and Graph answer parsing.
 */
public final class Util
{
	// "k=v&k2=v2", keys and values URL-encoded (a null value as "").
	public static String encodeUrl(Bundle parameters)
	{
		StringBuilder sb = new StringBuilder();
		for (String key : parameters.keySet())
		{
			if (sb.length() > 0) sb.append('&');
			sb.append(code(key, true)).append('=').append(code(parameters.getString(key, ""), true));
		}
		return sb.toString();
	}

	public static Bundle decodeUrl(String query)
	{
		Bundle params = new Bundle();
		for (String pair : query.split("&"))
		{
			int i = pair.indexOf('=');
			if (i > 0) params.putString(code(pair.substring(0, i), false), code(pair.substring(i + 1), false));
		}
		return params;
	}

	// A Graph answer as JSON; an "error" object in it, or the answer "false", throws FacebookError.
	public static JSONObject parseJson(String response) throws JSONException, FacebookError
	{
		// Unlike the SDK, the answer "true" is not wrapped as {"value":true}, so it throws
		// JSONException, and REST-style error_code answers are not thrown.
		if (response.equals("false")) throw new FacebookError("request failed");
		JSONObject json = new JSONObject(response);
		if (json.has("error"))
		{
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.optString("message"), error.optInt("code"));
		}
		return json;
	}

	private static String code(String s, boolean encode)
	{
		try
		{
			return encode ? URLEncoder.encode(s, "UTF-8") : URLDecoder.decode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}
}
