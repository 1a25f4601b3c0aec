/*
 * Returns today's date joined with hyphens as year, month and day. DecimalFormat("00") pads to at
 * least two digits, so 3 becomes "03" while a four-digit year stays whole; any failure returns "".
 */
package lib.date;

import java.text.DecimalFormat;
import java.util.Calendar;

public class lib_date
{
	public static String f_get_todate_ymd()
	{
		String date = "";
		DecimalFormat decimalFormat = new DecimalFormat("00");
		
		try
		{
			
			Calendar c_now = Calendar.getInstance();
	
			int year  = c_now.get(Calendar.YEAR);
			int month = c_now.get(Calendar.MONTH) + 1; // 0부터 시작하므로 1을 더해준다.
			int day = c_now.get(Calendar.DAY_OF_MONTH);
		
	        
		    StringBuffer sb = new StringBuffer();
		    sb.append(decimalFormat.format(year)).append("-");
		    sb.append(decimalFormat.format(month)).append("-");
		    sb.append(decimalFormat.format(day));
		    
		    date = sb.toString();
		    
		    
		}
		catch(Exception e)
		{}
		catch(Throwable e)
		{}
		
		return date;
		
	}
}
