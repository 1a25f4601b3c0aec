package lib.etc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import lib.alarmManger.lib_alarmManger;
import lib.util.lib_util;

/**
 * Every get and set here uses the one private preferences file "name", so each key must be unique
 * across the app's settings.
 */
public class lib_sharePreferences 
{
	/********************************************************************************************* 
	 * function : 셋팅
	*********************************************************************************************/

	// 프로그램 설치 후 처음 타이밍 설정
	public static String KEY_APP_RUNNING = "app_running";
	public static String KEY_START = "start";
	
	// 페북 apprequest Y/N
	public static String KEY_FACEBOOK_APP_REQUEST = "facebook_app_request";
	
	// 셋팅 페북 사용여부 Y/N
	public static String KEY_SETTING_FACEBOOK_Y_N = "setting_facebook";
	
	// 셋팅 날짜옵션 : 동양나라 나이/날짜게산
	public static String KEY_SETTING_DATEOPTION_AGE_ASIA = "setting_dateoption_age";
	public static String KEY_SETTING_DATEOPTION_DAY_CACULATE = "setting_dateoption_day_caculate";
	
	// 셋팅 푸쉬알림 Y/N
	public static String KEY_SETTING_NOTIFICATION_Y_N = "setting_notification_y_n";
	
	// 셋팅 푸쉬알림 날짜
	public static String KEY_SETTING_NOTIFICATION_DATE = "setting_notification_date";
	
	// 셋팅 푸쉬알림 시간
	public static String KEY_SETTING_NOTIFICATION_TIME = "setting_notification_time";
	public static String VALUE_SETTING_NOTIFICATION_TIME = "12:00";

	/********************************************************************************************* 
	 * function : item get/set
	*********************************************************************************************/	
	/*********************************************************************************************
	* function : getAppPreferences
	* parameter: Context, key, 기본값
	* return   : String
	* description : 프리퍼런스 읽어오기
	********************************************************************************************
	*/
	public static String getAppPreferences(Context context, String key, String default_Flag)
	{	
		SharedPreferences pref;		
		pref	= context.getSharedPreferences("name" ,Activity.MODE_PRIVATE);
		return pref.getString(key, default_Flag);
	}
	
	/*********************************************************************************************
	* function : setAppPreferences
	* parameter: Activity, key, value
	* return   : null
	* description : 프리퍼런스 쓰기
	********************************************************************************************
	*/
	public static void setAppPreferences(Activity activity, String key, String value)
	{	
		SharedPreferences.Editor edit 	= null;
		SharedPreferences pref;
		pref			= activity.getSharedPreferences("name" ,Activity.MODE_PRIVATE);

		edit = pref.edit();														
		edit.putString(key, value);			
		edit.commit();		
	}
	
	/*********************************************************************************************
	* function : init_appPreferences
	* parameter: Activity
	* return   : null
	* description : 프리퍼런스 기본값 쓰기
	********************************************************************************************
	*/
	public static void init_appPreferences(Activity activity)
	{		
		setAppPreferences(activity, KEY_SETTING_DATEOPTION_AGE_ASIA, "N"); 
		setAppPreferences(activity, KEY_SETTING_DATEOPTION_DAY_CACULATE, "N");
		setAppPreferences(activity, KEY_SETTING_NOTIFICATION_Y_N, "Y");
		setAppPreferences(activity, KEY_SETTING_NOTIFICATION_DATE, lib_util.Date_on_the_date);
		setAppPreferences(activity, KEY_SETTING_NOTIFICATION_TIME, VALUE_SETTING_NOTIFICATION_TIME);	
		
		// 노티피케이션으로 인한 알람
		lib_alarmManger.f_setAlarm_notification(activity);
	}
}
