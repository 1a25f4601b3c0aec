/*
 * Works out the next date on which a friend's birthday or an event falls, and returns it formatted
 * with format_view_next_event_date. A one-off event that is already past gives "0".
 * f_get_next_date picks the path by type: address-book and Facebook dates go to
 * f_facebook_addressbook, and events go to f_event. f_event hands yearly repeats back to
 * f_facebook_addressbook and other repeats to f_event_100. Each path parses the stored text with
 * lib_util_date.format (yyyy-MM-dd) and compares it with the current instant. Where needed it
 * builds a new yyyy-MM-dd string, then reformats the result through lib_check_reformat_Date.
 */
package lib.date;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.util.lib_util;

public class lib_get_next_event_date {	

	// Returns the next occurrence of a date, formatted as
	// format_view_next_event_date (e.g. Fri, 23 January 2015).
	public static String f_get_next_date(Context _context, String _type, String _repeat_yn, String _repeat, String _date) {
		// Any type other than the three checked leaves this empty string as the result.
		String mBirthday = "";
		if (_type.equals(lib_util.TYPE_ADDRESSBOOK) || _type.equals(lib_util.TYPE_FACEBOOK)) {
			mBirthday = f_facebook_addressbook(_context, _date);
		} else if (_type.equals(lib_util.TYPE_EVENT)) {		
			mBirthday = f_event(_context, _repeat_yn, _repeat, _date);		
		}
		return mBirthday;
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	// Type => Addressbook || Facebook
	//
	//	d.........Friends Date
	//	d'........today Date
	//
	//	d >= d'...........d as is
	//	d < d'............month and day of d in the current year,
	//					  or in the next year if that has already passed
	//					  (today itself stays in the current year)
	///////////////////////////////////////////////////////////////////////////
	private static String f_facebook_addressbook(Context _context, String _date) {
		try {
			SimpleDateFormat oDateFormat = new SimpleDateFormat();
			Date f_date = new Date();
			Date t_date = new Date();
			Date now 	= new Date();
		
			Calendar c_now = Calendar.getInstance();		
			now = c_now.getTime();
			c_now.setTime(now);
			
		    oDateFormat.applyPattern(lib_util_date.format);
		    f_date = oDateFormat.parse(_date);   
		    
		    int bYear = -1;
		    int bMonth = -1;
		    int bDay = -1;
		    
		    // The comparison includes the time of day: a stored date means midnight, so even one
		    // dated today counts as earlier than now and enters this branch.
		    if (f_date.getTime() < now.getTime()) {
		    	// Only the month and day come from the stored date, and the year becomes the
		    	// current one: 1980-03-10 checked on 2015-05-01 becomes 2015-03-10.
		    	bYear 	= c_now.get(Calendar.YEAR);
		    	// Date.getMonth is zero-based, so one is added to get the calendar month written
		    	// into the string.
		    	bMonth 	= f_date.getMonth() + 1;
		    	bDay 	= f_date.getDate();
		    	
		    	// The "00" pattern pads month and day to two digits so the string parses back with
		    	// yyyy-MM-dd.
		    	DecimalFormat format = new DecimalFormat("00");
				StringBuffer mSB00 = new StringBuffer();
				mSB00.append(format.format(bYear)).append("-");
				mSB00.append(format.format(bMonth)).append("-");
				mSB00.append(format.format(bDay));	
		    	String tDate = mSB00.toString();
		    	t_date = oDateFormat.parse(tDate);	
		    	
		    	StringBuffer mSB01 = new StringBuffer();
		    	// This year's date is midnight, so it is earlier than now both when it has passed
		    	// and when it is today; the month-and-day check tells the two apart.
		    	if (t_date.getTime() < now.getTime()) {
		    		// Today: the date stays in the current year, so 2015-03-10 is kept when
		    		// checked during 2015-03-10.
		    		if (t_date.getMonth() == now.getMonth() && t_date.getDate() == now.getDate()) {		    			
		    			bYear = c_now.get(Calendar.YEAR);
		    			
		    			bMonth = f_date.getMonth() + 1;
		    			bDay = f_date.getDate();
		    			
		    			DecimalFormat mFormat01 = new DecimalFormat("00");		    		    	
		    			mSB01.append(mFormat01.format(bYear)).append("-");
		    			mSB01.append(mFormat01.format(bMonth)).append("-");
		    			mSB01.append(mFormat01.format(bDay));	
		    			
		    		} else {
		    			// Already passed this year, so the next one is a year on: 2015-03-10
		    			// checked on 2015-05-01 gives 2016-03-10.
		    			bYear = c_now.get(Calendar.YEAR) + 1;
		    			
		    			bMonth = f_date.getMonth() + 1;
		    			bDay = f_date.getDate();
		    			
		    			DecimalFormat mFormat01 = new DecimalFormat("00");		    		    	
		    			mSB01.append(mFormat01.format(bYear)).append("-");
		    			mSB01.append(mFormat01.format(bMonth)).append("-");
		    			mSB01.append(mFormat01.format(bDay));	
		    		}						    		
				} else {
					// This year's date is not earlier than now, so it is still to come and the
					// current year stands.
					bYear = c_now.get(Calendar.YEAR);
					
					bMonth = f_date.getMonth() + 1;
					bDay = f_date.getDate();
					
					DecimalFormat mFormat01 = new DecimalFormat("00");		    		    	
					mSB01.append(mFormat01.format(bYear)).append("-");
					mSB01.append(mFormat01.format(bMonth)).append("-");
					mSB01.append(mFormat01.format(bDay));	
				}
		    	String mBirthday = mSB01.toString();
		    	String mBirthday_Final = lib_check_reformat_Date.f_reformat_Date_Local_US(
		    												mBirthday, 
		    												lib_util_date.format, 
		    												lib_util_date.format_view_next_event_date);
		    	return mBirthday_Final;
		    } else {
		    	String mBirthday = lib_check_reformat_Date.f_reformat_Date_Local_US(
		    												_date, 
		    												lib_util_date.format, 
		    												lib_util_date.format_view_next_event_date);
		    	return mBirthday;
		    }
		} catch (Exception e) {
				return "";
		}    
	}
			
	///////////////////////////////////////////////////////////////////////////
	// Type => Event
	//
	//	d...........Event Date
	//	d'..........today Date
	//
	// Repeat_yn == N
	//	d < d'............"0"
	//	otherwise.........d as is
	//
	// Repeat_yn != N
	//	d > d'............d as is
	//	yearly repeat.....same as Addressbook || Facebook
	//	other repeats.....d stepped forward by the repeat until after today
	///////////////////////////////////////////////////////////////////////////
	private static String f_event(Context _context, String _repeat_yn, String _repeat, String _date) {
		String mBirthday_Final = "";
		try {
			SimpleDateFormat oDateFormat = new SimpleDateFormat();
			Date f_date = new Date();
			// Left as the current instant; both branches below compare the event against it.
			Date t_date = new Date();
		
			oDateFormat.applyPattern(lib_util_date.format);
			f_date = oDateFormat.parse(_date);
			
			if (_repeat_yn.equals("N")) {
				// A one-off event dated today is already behind the current instant, so it also
				// gives "0".
				if (f_date.getTime() < t_date.getTime()) {
					mBirthday_Final = "0";
				} else {
					mBirthday_Final = lib_check_reformat_Date.f_reformat_Date_Local_US(
														 _date, 
							    						 lib_util_date.format, 
							    						 lib_util_date.format_view_next_event_date);
				}
			} 
			else {
				if (f_date.getTime() > t_date.getTime()) {
					mBirthday_Final = lib_check_reformat_Date.f_reformat_Date_Local_US( 
														 _date, 
														 lib_util_date.format, 
														 lib_util_date.format_view_next_event_date);
				} else {
					// A yearly event follows the birthday rule, keeping its month and day in the
					// current or the next year.
					if (_repeat.equals(lib_util.REPEAT_every_1_year)) {
						mBirthday_Final = f_facebook_addressbook(_context, _date);	
					} else {
						mBirthday_Final = f_event_100(_context, _date, _repeat);
					}
				}				
			}				
			return mBirthday_Final;
			} catch (Exception e) {
					return "";
			}   
	}
	
	private static String f_event_100(Context _context, String _date, String _repeat) {
		String mBirthday_Final = "";
		SimpleDateFormat oDateFormat = new SimpleDateFormat();
		Date f_date = new Date();
		Date t_date = new Date();
		Date mDate = new Date();
		oDateFormat.applyPattern(lib_util_date.format);
		try {
			f_date = oDateFormat.parse(_date);
			
    		Calendar c = Calendar.getInstance();
		    c.setTime(f_date);    		    	
		    mDate = c.getTime();     		    	

		    // Steps the date forward until it is strictly after now: every 100 days from
		    // 2015-01-01, checked on 2015-05-01, gives 2015-04-11 and then 2015-07-20.
		    while (t_date.getTime() >= mDate.getTime()) {
		    	if (_repeat.equals(lib_util.REPEAT_every_1_month)) {
		    		// Calendar clamps the day in a short month; the event's own day is set back
		    		// after it: monthly from 2015-01-31 goes to 02-28, then to 03-31.
		    		c.add(Calendar.MONTH, 1);
		    		c.set(Calendar.DATE, Math.min(f_date.getDate(), c.getActualMaximum(Calendar.DATE)));
		    	} else if (_repeat.equals(lib_util.REPEAT_every_1_week)) {
		    		// Adding one week of the month moves the date on by seven days.
		    		c.add(Calendar.WEEK_OF_MONTH, 1);
		    	} else if (_repeat.equals(lib_util.REPEAT_every_100_days)) {
		    		c.add(Calendar.DATE, 100);
		    	}		    	
		    	mDate = c.getTime(); 		    	
		    }	
		    
		    if (_repeat.equals(lib_util.REPEAT_every_1_month)) {
	    		
	    	} else if (_repeat.equals(lib_util.REPEAT_every_1_week)) {
	    		
	    	} 
		    
		    DecimalFormat format = new DecimalFormat("00");				
			int bYear = c.get(Calendar.YEAR);
			int bMonth = c.get(Calendar.MONTH) + 1;
			int bDay = c.get(Calendar.DAY_OF_MONTH);
			
			StringBuffer mSB00 = new StringBuffer();
			mSB00.append(format.format(bYear)).append("-");
			mSB00.append(format.format(bMonth)).append("-");
			mSB00.append(format.format(bDay));
			
			mBirthday_Final = mSB00.toString();
			mBirthday_Final = lib_check_reformat_Date.f_reformat_Date_Local_US(
				 	  				mBirthday_Final, 
			    					lib_util_date.format, 
			    					lib_util_date.format_view_next_event_date);
			return mBirthday_Final;
				
			} catch (Exception e) {
					// A parse failure returns the empty string; if reformatting throws, the
					// yyyy-MM-dd text built just before is returned instead.
					return mBirthday_Final;
			} 
	}
}
