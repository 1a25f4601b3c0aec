/*
 * Returns a year count for a date string: 1 when the date is now or later, otherwise the
 * difference between the calendar years of today and the date, whether or not this year's
 * anniversary has passed. The Asian-age preference adds one; a parse failure returns 0.
 */
package lib.date;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.etc.lib_sharePreferences;

public class lib_caculate_year
{
	
	public static int f_get_year_count(Activity activity,String date)
	{
		int year_count = 0;
		SimpleDateFormat oDateFormat;
		oDateFormat = new SimpleDateFormat();	
		Date oDate;
		Date toDate = new Date();	
		oDate = new Date();
		oDateFormat.applyPattern(lib_util_date.format);
		try
		{
			oDate = oDateFormat.parse(date);
			
			
			
			if(toDate.getTime()<=oDate.getTime())//당일이 생일보다 이전이면..
			{
				year_count = 1;
			}
			else
			{
				year_count =  toDate.getYear()-oDate.getYear();
			}
			
			//아시아에서는 나이를 계산하는 경우가 있음.. +1
			if(lib_sharePreferences.getAppPreferences( activity,lib_sharePreferences.KEY_SETTING_DATEOPTION_AGE_ASIA,"N").equals("Y")==true)
			{
				year_count = year_count + 1;
			}
		}
		catch(Exception e)
		{

		}

		return year_count;
	}
	
	
}
