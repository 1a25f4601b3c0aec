/*
 * Schedules and cancels a daily repeating alarm that starts an activity for the notification
 * action. Set and release each build an equal PendingIntent (same action, request code 0, no
 * flags), which is what lets cancel find the alarm that set registered.
 */
package lib.alarmManger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import lib.date.lib_caulate_alarm_triggerTime;

public class lib_alarmManger
{
	public static final String INTENT_ACTION_NOTIFICATION = "lite.savethedate.notification"; 
	public static final int interval_notification =24*60*60*1000; //1day -> 86.400.000
	
	public static void f_setAlarm_notification(Context context) {
		f_setAlarm_repeat(context,INTENT_ACTION_NOTIFICATION,lib_caulate_alarm_triggerTime.f_get_time(context),interval_notification);
	}
	public static void f_releaseAlarm_notification(Context context) {
		f_releaseAlarm(context,INTENT_ACTION_NOTIFICATION);
	}
	
	
	
	//▶ 반복해서 알리기
	private static void f_setAlarm_repeat(Context context, String INTENT_ACTION, long triggerTime, long interval) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(INTENT_ACTION);//intent 액션 명시
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// RTC fires by wall-clock time without waking the device; setting again with an equal
		// PendingIntent replaces the earlier alarm rather than adding one.
		alarmManager.setRepeating(AlarmManager.RTC, triggerTime, interval, pIntent);
	}
	private static void f_releaseAlarm(Context context, String INTENT_ACTION) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(INTENT_ACTION);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		alarmManager.cancel(pIntent);
	}
}
