/*
 * Holds shared static state: the picture folder under external storage (built once when the class
 * loads, ending in a slash so callers can append a file name), request codes, and the stored text
 * of types, repeat rules and notification offsets. It also holds flags and a list that one screen
 * sets for another. All of this lives only in memory and resets when the process restarts.
 */
package lib.util;

import android.os.Environment;

import java.util.ArrayList;

import lib.item.item_friends;

/**
 * App-wide constants and the few flags screens pass to each other. The TYPE_, REPEAT_ and Date_
 * values are stored as they are (db_friends columns, preferences), so they must not change.
 */
public class lib_util
{
	// 사진 저장 폴더
	public static String imageFile_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/savethedate/";

	// startActivityForResult 코드
	public static final int RETURN_CODE_IMPORT 				= 1000;
	public static final int RETURN_CODE_FACEBOOK_LOGIN 		= 1001;

	// 친구 종류 (db_friends type)
	public static final String TYPE_FACEBOOK 				= "facebook";
	public static final String TYPE_ADDRESSBOOK 			= "addressbook";
	public static final String TYPE_EVENT 					= "event";

	// 반복 (db_friends repeat)
	public static final String REPEAT_every_1_year 			= "every_1_year";
	public static final String REPEAT_every_1_month 		= "every_1_month";
	public static final String REPEAT_every_1_week 			= "every_1_week";
	public static final String REPEAT_every_100_days 		= "every_100_days";
	public static final String REPEAT_MODE_DEFAULT 			= REPEAT_every_1_year;

	// 알림 날짜 (KEY_SETTING_NOTIFICATION_DATE)
	public static final String Date_on_the_date 			= "on_the_date";
	public static final String Date_before_1_day 			= "before_1_day";
	public static final String Date_before_1_week 			= "before_1_week";
	public static final String Date_before_1_month 			= "before_1_month";

	// onResume 때 다시 읽기
	public static boolean b_resume_main 					= false;
	public static boolean b_resume_view 					= false;
	public static boolean b_resume_facebook_apprequest 		= false;

	// 셋팅에서 새로 가져온 페북 친구 (apprequest 대상)
	public static ArrayList<item_friends> arItem_apprequest = new ArrayList<item_friends>();
}
