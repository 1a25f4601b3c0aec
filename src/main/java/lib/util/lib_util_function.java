/*
 * Maps the stored text of a repeat rule or notification offset to its label for display. Both
 * methods pick a string resource id by comparing with the lib_util constants, and only then read
 * the text, with 0 meaning no match.
 */
package lib.util;

import android.app.Activity;

import com.jalvetix.savethedate.lite.R;

import lib.etc.lib_from_res_string;

public class lib_util_function
{
	/**
	 * Label of a repeat rule. A value matching no rule gives "".
	 */
	public static String f_repeat(Activity activity, String repeat)
	{
		int res = 0;
		// Calling equals on the constant keeps a null argument from throwing; a null simply
		// matches nothing.
		if (lib_util.REPEAT_every_1_year.equals(repeat))
			res = R.string.repeat_every_1_year;
		else if (lib_util.REPEAT_every_1_month.equals(repeat))
			res = R.string.repeat_every_1_month;
		else if (lib_util.REPEAT_every_1_week.equals(repeat))
			res = R.string.repeat_every_1_week;
		else if (lib_util.REPEAT_every_100_days.equals(repeat))
			res = R.string.repeat_every_100_days;
		// Android resource ids are never 0, which is why 0 can stand for no match.
		return res == 0 ? "" : lib_from_res_string.f_get(activity, res);
	}

	/**
	 * Label of a notification offset. A value matching none gives "".
	 */
	public static String f_notification_date(Activity activity, String date)
	{
		int res = 0;
		if (lib_util.Date_on_the_date.equals(date))
			res = R.string.setting_General_Notification_Date_on_the_date;
		else if (lib_util.Date_before_1_day.equals(date))
			res = R.string.setting_General_Notification_Date_before_1_day;
		else if (lib_util.Date_before_1_week.equals(date))
			res = R.string.setting_General_Notification_Date_before_1_week;
		else if (lib_util.Date_before_1_month.equals(date))
			res = R.string.setting_General_Notification_Date_before_1_month;
		return res == 0 ? "" : lib_from_res_string.f_get(activity, res);
	}
}
