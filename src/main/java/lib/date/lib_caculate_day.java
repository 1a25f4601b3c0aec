/*
 * Counts the days until the next occurrence of a stored date, chosen by item type. Birthdays and
 * yearly events go to their next anniversary, and one-off events count to the date or give -1 once
 * it has passed. Other repeating events step forward from the start date until they are after now.
 * Dates parse with lib_util_date.format; a parse failure or unknown type yields 0, and the
 * day-count preference adds one in every counting branch.
 */
package lib.date;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import lib.etc.lib_sharePreferences;
import lib.util.lib_util;

public class lib_caculate_day
{
	private static int oneday = 1000*60*60*24;//86400000
	

	
	public static int f_get_day_count(Context context,String type,String repeat_yn,String repeat,String date)
	{
		int day_count = 0;
		if (type.equals(lib_util.TYPE_ADDRESSBOOK) || type.equals(lib_util.TYPE_FACEBOOK))
		{
			day_count =  f_facebook_addressbook(context,date);
		}
		else if (type.equals(lib_util.TYPE_EVENT)) 
		{
			day_count =  f_event(context,repeat_yn,repeat, date);
		}
		return day_count;
	}
	private static int f_facebook_addressbook(Context context,String date)
	{
		int day_count = 0;
		SimpleDateFormat oDateFormat;
		oDateFormat = new SimpleDateFormat();	
		Date oDate;
		Date toDate = new Date();	
		
		oDate = new Date();
		toDate = new Date();

		Date newDate = new Date();
		
		oDateFormat.applyPattern(lib_util_date.format);
		try
		{
	
			oDate = oDateFormat.parse(date);

			int m1 = oDate.getMonth()+1;
			int d1 = oDate.getDate();
			int m2 = toDate.getMonth()+1;
			int d2 = toDate.getDate();
			// Day 1 first, so today's day of month cannot roll the month set below over: on the
			// 31st, setMonth(February) would give early March.
			newDate.setDate(1);
			// Picks the year of the next anniversary: this year if the month is later, or it is
			// the same month and the day is today or later; otherwise next year. On the 10th, a
			// birthday on the 12th of the same month gives this year, one on the 9th gives next
			// year.
			if(m1>m2)
				newDate.setYear(toDate.getYear());
			else if(m1==m2&&d1>=d2)
			  newDate.setYear(toDate.getYear());
			else
			  newDate.setYear(toDate.getYear()+1);
			newDate.setMonth(oDate.getMonth());
			newDate.setDate(oDate.getDate());
			
			long l = f_span(toDate, newDate);
			// newDate was made just after toDate and keeps today's time of day, so the span is
			// whole days plus a few milliseconds and the division gives the exact count: 2 in the
			// example above, 0 on the day itself.
			day_count =  (int)(l / oneday);
			
			
			if(lib_sharePreferences.getAppPreferences( context,lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE,"N").equals("Y")==true)
			{
				day_count = day_count + 1;
			}

		}
		catch(Exception e)
		{
	
		}
		return day_count;
	}
	
	
	private static int f_event(Context context,String repeat_yn,String repeat,String date)
	{
		int day_count = 0;
		try
		{
			SimpleDateFormat oDateFormat;
			oDateFormat = new SimpleDateFormat();	
			Date toDate = new Date();
	
			oDateFormat.applyPattern(lib_util_date.format);
			Date oDate = oDateFormat.parse(date);
			// Any repeat_yn other than "N" is treated as repeating.
			if(repeat_yn.equals("N")==true)
			{
				if(oDate.getTime()<toDate.getTime())
				{
					day_count = -1;
				}
				else
				{
						long l = f_span(toDate, oDate);
						// Truncated whole days plus one; a past one-off date returns -1 without
						// the preference adjustment.
						day_count =  (int)(l / oneday)+1;
						if(lib_sharePreferences.getAppPreferences( context,lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE,"N").equals("Y")==true)
						{
							day_count = day_count + 1;
						}
				}
			}
			else
			{
				if(oDate.getTime()>toDate.getTime())
				{
					long l = f_span(toDate, oDate);
					day_count =  (int)(l / oneday)+1;
					if(lib_sharePreferences.getAppPreferences( context,lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE,"N").equals("Y")==true)
					{
						day_count = day_count + 1;
					}
				}
				else
				{
					// A repeating event whose start has passed: yearly ones reuse the birthday
					// rule, which already applies the preference, so no second one is added here.
					if(repeat.equals(lib_util.REPEAT_every_1_year)==true)//무조껀 1년마다.
					{
						day_count =  f_facebook_addressbook(context, date);
					}
					else
					{
						day_count =  f_event_100(context, date,repeat);
					}
				}
			}
		}
		catch(Exception e)
		{
	
		}
		return day_count;
	}
	
	private static int f_event_100(Context context,String date, String repeat)
	{
		int day_count = 0;
		try
		{
			SimpleDateFormat oDateFormat;
			oDateFormat = new SimpleDateFormat();	
			Date toDate = new Date();
			Date newDate = new Date();
			oDateFormat.applyPattern(lib_util_date.format);
			Date oDate = oDateFormat.parse(date);
			Calendar cal = Calendar.getInstance();//calendar 클래스로 Date객체를 생성한다.
			
			cal.setTime(oDate);                   //cal 클래스의 setTime()메소드에 양식화된 형태로 생성된 date 객체를 전달한다.
			newDate = cal.getTime();
		
			// 다음 반복 날짜가 오늘 이후가 될 때까지 반복 주기만큼 더한다.
			while(toDate.getTime()>=newDate.getTime())
			{
				
				if(repeat.equals(lib_util.REPEAT_every_1_month)==true)
				{
					cal.add(Calendar.MONTH, +1);
					// A day clamped in a short month must not carry on: from the 31st, March after
					// February is the 31st again.
					cal.set(Calendar.DATE, Math.min(oDate.getDate(), cal.getActualMaximum(Calendar.DATE)));
				}
				else if(repeat.equals(lib_util.REPEAT_every_1_week)==true)
				{
					cal.add(Calendar.WEEK_OF_MONTH, +1);
				}
				else if(repeat.equals(lib_util.REPEAT_every_100_days)==true)
				{
					cal.add(Calendar.DATE, +100);
				}
				
				newDate = cal.getTime();
			}
			// Monthly from the 1st of January, checked on the 15th of March, the loop stops at the
			// 1st of April; the span from now is then truncated to whole days.
			long l = f_span(toDate, newDate);
			day_count =  (int)(l / oneday);
			// Monthly and weekly counts get one more day; 100-day counts stay truncated.
			if(repeat.equals(lib_util.REPEAT_every_1_month)==true || repeat.equals(lib_util.REPEAT_every_1_week)==true)
			{
				day_count = day_count + 1;
			}
			if(lib_sharePreferences.getAppPreferences( context,lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE,"N").equals("Y")==true)
			{
				day_count = day_count + 1;
			}
		}
		catch(Exception e)
		{
	
		}
		return day_count;
	}

	/**
	 * Milliseconds from from to to as the wall clock counts them, so a daylight-saving change in
	 * between makes no day an hour short or long.
	 */
	private static long f_span(Date from, Date to)
	{
		TimeZone zone = TimeZone.getDefault();
		return to.getTime() + zone.getOffset(to.getTime()) - from.getTime() - zone.getOffset(from.getTime());
	}
}
