/*
 * Pattern strings for SimpleDateFormat shared by the date code; format is the stored form that
 * parsing relies on.
 */
package lib.date;

public class lib_util_date {

	// 1972-12-25 
	public static String format 							= "yyyy-MM-dd";

	// 09/07/1972
	public static String format_facebook 					= "MM/dd/yyyy";
	
	// 1972-12-25
	public static String format_addressbook 				= "yyyy-MM-dd";	
	
	// Sun, 12 August 2012
	public static String format_mainlist_date 				= "EEE, dd MMMM yyyy";
	
	public static String format_view_next_event_date 		= "EEE, dd MMMM yyyy";
		
	/**
	 * Day first, with dashes, e.g. 25-12-1972.
	 */
	public static String format_view_original_event_date 	= "dd-MM-yyyy";
}
