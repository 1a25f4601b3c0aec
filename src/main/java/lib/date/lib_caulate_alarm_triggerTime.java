/*
 * Returns the epoch time of the next alarm at the "HH:mm" time stored in preferences: today at
 * that hour and minute if not yet passed, otherwise one day later. Seconds and milliseconds come
 * from the current time; a stored "09:00" checked at 10:15 gives 09:00 tomorrow.
 */
package lib.date;

import android.content.Context;

import java.util.Date;

import lib.etc.lib_sharePreferences;

public class lib_caulate_alarm_triggerTime
{
	private static int oneday = 1000*60*60*24;//86400000
	public static long f_get_time(Context context)
	{
		
		long trigger  = 0;
		long currentTime = System.currentTimeMillis();
		String time = lib_sharePreferences.getAppPreferences( context,lib_sharePreferences.KEY_SETTING_NOTIFICATION_TIME,lib_sharePreferences.VALUE_SETTING_NOTIFICATION_TIME);
		String[] arr = time.split(":");
		int hour = Integer.parseInt(arr[0]);
		int minute = Integer.parseInt(arr[1]);
		
		Date nowDate = new Date();
		Date oDate = new Date();
		oDate.setHours(hour);
		oDate.setMinutes(minute);
		if(nowDate.getTime()<=oDate.getTime())
		{
			trigger = oDate.getTime();
		}
		else
		{
			// 오늘 설정 시간이 지났으면 다음날로
			trigger = oDate.getTime() + oneday;
		}
		
		return trigger;
	}
	
	
	
}
