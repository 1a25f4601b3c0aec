/*
 * Converts date strings between SimpleDateFormat patterns and checks whether a string fits a
 * pattern. The three reformat methods share one flow and differ only in the locale of the
 * formatter. When parsing fails they print the stack trace and format the current date and time
 * instead.
 */
package lib.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class lib_check_reformat_Date
{
	public static String f_reformat_Date(
			String original_date, String current_format, String new_format) {
		String addDate = new String("");
		SimpleDateFormat oDateFormat = new SimpleDateFormat();

		Date oDate = new Date();

		oDateFormat.applyPattern(current_format);
		try {
			oDate = oDateFormat.parse(original_date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		oDateFormat.applyPattern(new_format);
		addDate = oDateFormat.format(oDate);
		return addDate;
	}
	
	public static String f_reformat_Date_Local(
			String original_date, String current_format, String new_format)
	{
		String addDate = new String("");
		// The pattern given here is replaced before use, so this behaves like f_reformat_Date with
		// the default locale.
		SimpleDateFormat oDateFormat = new SimpleDateFormat(new_format);

		Date oDate = new Date();

		oDateFormat.applyPattern(current_format);
		try {
			oDate = oDateFormat.parse(original_date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		oDateFormat.applyPattern(new_format);
		addDate = oDateFormat.format(oDate);
		return addDate;
	}
	
	public static String f_reformat_Date_Local_US(
			String original_date, String current_format, String new_format)
	{
		String addDate = new String("");
		// Locale.US fixes month and day names for both parsing and formatting.
		SimpleDateFormat oDateFormat = new SimpleDateFormat(new_format,Locale.US);

		Date oDate = new Date();

		oDateFormat.applyPattern(current_format);
		try {
			oDate = oDateFormat.parse(original_date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		oDateFormat.applyPattern(new_format);
		addDate = oDateFormat.format(oDate);
		return addDate;
	}
	

	public static boolean f_check_is_Date(String szDate, String szFormat) {
		boolean bResult = true;
		SimpleDateFormat oDateFormat;
		oDateFormat = new SimpleDateFormat();	
		Date date =  new Date();
		oDateFormat.applyPattern(szFormat);
		// Strict parsing rejects out-of-range fields such as a 13th month or the 31st of April;
		// any exception, including one from a null string, makes the result false.
		oDateFormat.setLenient(false);
		try 
		{
			date = oDateFormat.parse(szDate);
			date.getDay();
		}
		catch (Exception e)
		{
			
			bResult = false;
		}
		return bResult;
	}
	
}
