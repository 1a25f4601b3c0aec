/*
 * Screen for choosing how far ahead of an event the notification fires: on the day, one day, one
 * week or one month before. One shared listener serves all four buttons, clearing every checkbox,
 * checking the tapped one and saving its constant under the notification date key at once. f_set
 * draws the starting state from the same key. Leaving through back releases and then sets the
 * notification alarm, after the choice is already stored.
 */
package activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvetix.savethedate.lite.R;

import lib.alarmManger.lib_alarmManger;
import lib.etc.lib_sharePreferences;
import lib.util.lib_util;

public class Activity_Setting_Notification_Date extends Activity {

	private Activity activity = null;
	
	private ImageView imageview_on_the_date = null;
	private ImageView imageview_before_1_day = null;
	private ImageView imageview_before_1_week = null;
	private ImageView imageview_before_1_month = null;
	
	String act = "";
	
	//TAB Click
	View.OnClickListener mClickListener_Tab = new View.OnClickListener() {  

		@Override
		public void onClick(View v) {
			// Clearing all four first keeps exactly one checked, like a radio group.
			imageview_on_the_date.setImageResource(R.drawable.checkbox_bg);
			imageview_before_1_day.setImageResource(R.drawable.checkbox_bg);
			imageview_before_1_week.setImageResource(R.drawable.checkbox_bg);
			imageview_before_1_month.setImageResource(R.drawable.checkbox_bg);
		    switch (v.getId()) {
		    case R.id.btn_today:
		    	imageview_on_the_date.setImageResource(R.drawable.checkbox_check);
		    	// Saving on each tap means the choice is stored even if the screen is left some
		    	// way other than back.
		    	lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE, lib_util.Date_on_the_date);
		        break;
		    case R.id.btn_before_1_day:
		    	imageview_before_1_day.setImageResource(R.drawable.checkbox_check);
		    	lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE, lib_util.Date_before_1_day);
		        break;
		    case R.id.btn_before_1_week:
		    	imageview_before_1_week.setImageResource(R.drawable.checkbox_check);
		    	lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE, lib_util.Date_before_1_week);
		        break;
		    case R.id.btn_before_1_month:
		    	imageview_before_1_month.setImageResource(R.drawable.checkbox_check);
		    	lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE, lib_util.Date_before_1_month);
		        break;
		    }
		} 
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_setting_notification_date);
			
			activity = this;

			init();
			
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		// Default handling finishes the activity; the alarm calls below still run afterwards.
		super.onBackPressed();
		
		// Release comes before set so the old registration is cleared before a new one is made.
		lib_alarmManger.f_releaseAlarm_notification(activity);
		lib_alarmManger.f_setAlarm_notification(activity);
	}	
	
	void init() {
		
		init_button_left();
		// init_view must run before f_set, which uses the four image fields it assigns.
		init_view();
		
		f_set();
		
	}
	
	void f_get_parm() {
		act = getIntent().getStringExtra("act");
	}
	
	void init_button_left() {
		Button btn = (Button)findViewById(R.id.btn_left);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	void init_view() {
		imageview_on_the_date = (ImageView)findViewById(R.id.imageview_today);
		imageview_before_1_day = (ImageView)findViewById(R.id.imageview_before_1_day);
		imageview_before_1_week = (ImageView)findViewById(R.id.imageview_before_1_week);
		imageview_before_1_month = (ImageView)findViewById(R.id.imageview_before_1_month);
		
		//click
		( (Button) findViewById(R.id.btn_today ) ).setOnClickListener(mClickListener_Tab);
		( (Button) findViewById(R.id.btn_before_1_day ) ).setOnClickListener(mClickListener_Tab);
		( (Button) findViewById(R.id.btn_before_1_week ) ).setOnClickListener(mClickListener_Tab);
		( (Button) findViewById(R.id.btn_before_1_month ) ).setOnClickListener(mClickListener_Tab);

	}
	
	void f_set() {

		imageview_on_the_date.setImageResource(R.drawable.checkbox_bg);
		imageview_before_1_day.setImageResource(R.drawable.checkbox_bg);
		imageview_before_1_week.setImageResource(R.drawable.checkbox_bg);
		imageview_before_1_month.setImageResource(R.drawable.checkbox_bg);
		
		// An unset key defaults to on the date.
		String flag = lib_sharePreferences.getAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE, lib_util.Date_on_the_date);
		if (flag.equals(lib_util.Date_on_the_date)) {
			imageview_on_the_date.setImageResource(R.drawable.checkbox_check);
		} else if (flag.equals(lib_util.Date_before_1_day)) {
			imageview_before_1_day.setImageResource(R.drawable.checkbox_check);
		} else if (flag.equals(lib_util.Date_before_1_week)) {
			imageview_before_1_week.setImageResource(R.drawable.checkbox_check);
		} else if (flag.equals(lib_util.Date_before_1_month)) {
			imageview_before_1_month.setImageResource(R.drawable.checkbox_check);
		} else {
			// An unrecognized stored value also shows on the date as checked, while the stored
			// value itself is left as it was.
			imageview_on_the_date.setImageResource(R.drawable.checkbox_check);
		}
		
	}
}
