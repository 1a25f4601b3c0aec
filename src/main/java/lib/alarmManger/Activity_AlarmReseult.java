/*
 * Runs a one-shot reminder check and closes without showing anything. When notifications are
 * enabled it loads all items from db_friends and maps the chosen lead time to a day count. It
 * posts a single status-bar notification if any item's d_day equals that count; the notification
 * opens Activity_Notification_Result. Errors at any step are swallowed and the activity finishes
 * either way.
 */
package lib.alarmManger;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.db.db_friends;
import lib.etc.lib_from_res_string;
import lib.etc.lib_sharePreferences;
import lib.item.item_friends;
import lib.util.lib_util;

public class Activity_AlarmReseult extends Activity 
{
	private Activity activity = null;
	private ArrayList<item_friends> arItem = new ArrayList<item_friends>();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);	    
		try
		{
			activity = this;
		    init();
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable e)
		{
			
		}
		finish();//바로 화면을 사라지게 합니다.
	}
	
	private void init()
	{
		f_check_yn();
	}
	
	private void f_check_yn()
	{
		// The setting defaults to "N", so nothing is checked until it has been stored as "Y".
		if(lib_sharePreferences.getAppPreferences(this, lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N,"N").equals("Y")==true)
		{
			f_check_db();
		}
	}
	private void f_check_db()
	{
		
		db_friends db = new db_friends( activity);
		arItem = db.SELECT();
		
		String flag = lib_sharePreferences.getAppPreferences(this, lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE,lib_util.Date_on_the_date);
		boolean mFlag = false;
		// Lead times map to 0, 1, 7 and 30 days; any other stored value leaves mFlag false and
		// posts nothing.
		if(flag.equals(lib_util.Date_on_the_date)==true)
		{
			mFlag = f_check_day(0); 
		}
		else if(flag.equals(lib_util.Date_before_1_day)==true)
		{
			mFlag = f_check_day(1);
		}
		else if(flag.equals(lib_util.Date_before_1_week)==true)
		{
			mFlag = f_check_day(7);
		}
		else if(flag.equals(lib_util.Date_before_1_month)==true)
		{
			mFlag = f_check_day(30);
		}	
		
		if(mFlag==true)
		{
			f_add_notification_statusbar();
		}
	}


	
	/**
	 * With the day-count option "Y" the target moves up by one, the same setting that adds one to
	 * counts in lib_caculate_day; for a one-week lead it then looks for d_day 8. The loop stops at
	 * the first match.
	 */
	private boolean f_check_day(int num)
	{
		String flag  = lib_sharePreferences.getAppPreferences(this, lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE,"N");
		boolean mFlag = false;
		int d_day = num;
		if(flag.equals("Y")==true)
		{
			d_day = num+1;
		}
		for(item_friends item : arItem)
		{
			
			if(item.d_day==d_day)
			{
				mFlag = true;
				break;
			}

		}
		
		return mFlag;
	}
	private void f_add_notification_statusbar()
	{
    	Context context = getApplicationContext();
    	NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent_start=new Intent(context, Activity_Notification_Result.class);  // 알림창에 이벤트 넣기 //인텐트 사용할 액티비티설정, 명시적 인텐트 호출.

		//인텐트를 이용하는 새로운 액티비티 호출
		PendingIntent intent_pending = PendingIntent.getActivity(context, 0, intent_start, PendingIntent.FLAG_UPDATE_CURRENT); //펜딩인텐트를 이용해서 액티비티 호출, FLAG_UPDATE_CURRENT 키로 Extras 업그레이드



		Notification notification = new Notification.Builder(context).setContentTitle(lib_from_res_string.f_get(context, R.string.notification_title)) //타이틀
			.setContentText(lib_from_res_string.f_get(context, R.string.notification_msg)).setContentIntent(intent_pending).build(); //실제 알림창 출력
		notification.icon   =R.drawable.icon; //아이콘
		notification.tickerText = lib_from_res_string.f_get(context, R.string.notification_title); //노테이션 창에 출력할 텍스트
		notification.when   = System.currentTimeMillis();

		//소리, 진동
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;


		// Id 0 is fixed, so a later notify replaces this notification instead of stacking a second
		// one.
		notificationmanager.notify(0,notification); // id를 붙임으로, 나의 노티만 삭제 가능..

	}

}
