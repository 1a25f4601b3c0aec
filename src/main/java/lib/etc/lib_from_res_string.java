/*
 * Returns the string resource with the given ID, or an empty string if the lookup throws.
 */
package lib.etc;

import android.content.Context;

public class lib_from_res_string
{
	public static String f_get(Context context, int res)
	{
		String data = "";
		
		try
		{
			data = context.getResources().getString(res);
		
		} catch (Exception e) {			
		} catch (Throwable e) {}
		
		return data;
	}
}
