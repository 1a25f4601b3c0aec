/*
 * Turns the Graph friends list into item_friends rows. init asks for id, name, birthday and
 * picture in one request with the given token, and checks each birthday. For each friend kept, it
 * appends a row with firstword, the reformatted birthday and the picture address. Callers read
 * arItem after init returns, and a second init appends the list again.
 */
package lib.json;

import android.os.Bundle;

import java.util.ArrayList;

import lib.date.lib_check_reformat_Date;
import lib.date.lib_util_date;
import lib.etc.lib_get_firstword;
import lib.facebook.lib_facebook_util;
import lib.item.item_friends;
import lib.util.lib_util;

import com.facebook.android.Facebook;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the signed-in user's Facebook friends from the Graph address into arItem, as items of type
 * facebook. Friends whose birthday is missing or lacks the year (not MM/dd/yyyy) are left out, as
 * GBContactData leaves out contacts without a full birthday.
 */
public class lib_http_json_api_facebook_friends
{
	public ArrayList<item_friends> arItem = new ArrayList<item_friends>();

	/**
	 * Any failure is swallowed, leaving arItem with the friends read so far.
	 */
	public void init(String access_token)
	{
		try
		{
			Bundle params = new Bundle();
			params.putString("fields", "id,name,birthday,picture");
			params.putString("access_token", access_token);
			// The friends sit in the response's data array; a reply that is not JSON, or that has
			// no data key, throws before any row is added.
			JSONArray data = new JSONObject(new Facebook(lib_facebook_util.APP_ID).request("me/friends", params, "GET")).getJSONArray("data");
			for (int i = 0; i < data.length(); i++)
			{
				JSONObject obj = data.getJSONObject(i);
				String birthday = obj.optString("birthday", "");
				if (lib_check_reformat_Date.f_check_is_Date(birthday, lib_util_date.format_facebook) == false)
				{
					continue;
				}
				String name = obj.optString("name", "");
				String picture_original = "";
				JSONObject picture = obj.optJSONObject("picture");
				// Graph nests the address as picture.data.url; when either level is absent, the
				// row keeps an empty picture_original.
				if (picture != null && picture.optJSONObject("data") != null)
				{
					picture_original = picture.optJSONObject("data").optString("url", "");
				}
				// New rows get db_id 0, empty picture_save, phone and email, yearly repeat
				// switched on, and mFlag false, so they start unchecked.
				arItem.add(new item_friends(0, lib_util.TYPE_FACEBOOK, obj.getString("id"), name, lib_get_firstword.f_get_f_word(name),
						lib_check_reformat_Date.f_reformat_Date(birthday, lib_util_date.format_facebook, lib_util_date.format),
						picture_original, "", "", "", "Y", lib_util.REPEAT_MODE_DEFAULT, "", 0, false));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
