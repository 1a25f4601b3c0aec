/*
 * Settings screen for notifications: an on/off toggle stored under the Y/N preference key, plus
 * rows that show the saved reminder date offset and time and open separate screens to edit them.
 * onCreate and onResume both run init, so the date and time labels are reread from preferences
 * whenever the screen comes back to the front, for example after the date or time screen closes. A
 * tap on the toggle writes the preference, swaps the checkbox image, hides or shows layout_middle,
 * and then sets or releases the notification alarm through lib_alarmManger.
 */
package activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import lib.alarmManger.lib_alarmManger;
import lib.etc.lib_sharePreferences;
import lib.util.lib_util;
import lib.util.lib_util_function;

public class Activity_Setting_Notification extends Activity {

	private Activity activity = null;
	
	/**
	 * Container for the date and time rows; btn_Notification_Check needs init_middle to have
	 * assigned it first, because it sets this layout's visibility.
	 */
	private LinearLayout layout_middle = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_setting_notification);
			
			activity = this;
			
			// Exceptions from inflating the layout or looking up views are caught below, leaving
			// the screen as far as setup got.
			init();
			
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// On first launch this runs right after onCreate's init; running again reattaches the
			// listeners and refreshes the labels, and each setOnClickListener replaces the
			// previous one.
			init();
			
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}
	
	void init() {

		init_middle();
		
		init_button_left();

		btn_Notification_Check();
		
		btn_Notification_Date();
		
		btn_Notification_Time();
				
	}
	
	void init_middle() {
		layout_middle = (LinearLayout)findViewById(R.id.layout_middle);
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
	
	void btn_Notification_Check() {
		final ImageView imageview = (ImageView)findViewById(R.id.imageview_notification_check);
		Button btn = (Button)findViewById(R.id.btn_Notification_Check);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Default "Y" means an unset preference counts as on, so the first tap turns
				// notifications off; a stored value other than Y or N matches neither branch and
				// the tap does nothing.
				String flag = lib_sharePreferences.getAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N, "Y");
				if (flag.equals("N")) {

					lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N, "Y");
					
					imageview.setImageResource(R.drawable.checkbox_check);
					
					layout_middle.setVisibility(View.VISIBLE);
					
					f_alarm_on();
					
				} else if (flag.equals("Y")) {

					lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N, "N");
					
					imageview.setImageResource(R.drawable.checkbox_bg);
					
					layout_middle.setVisibility(View.GONE);
					
					f_alarm_off();
					
				}
			}
		});
		
		
		// Syncs the checkbox and middle section to the stored flag on each init, using the same
		// default of on.
		String flag = lib_sharePreferences.getAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N, "Y");
		if (flag.equals("N")) { 
			imageview.setImageResource(R.drawable.checkbox_bg);
			layout_middle.setVisibility(View.GONE);
		} else if (flag.equals("Y")) {
			imageview.setImageResource(R.drawable.checkbox_check);
			layout_middle.setVisibility(View.VISIBLE);
		}
	}
	
	void btn_Notification_Date() {
		Button btn = (Button)findViewById(R.id.btn_Notification_Date);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Activity_Setting_Notification_Date.class);
				startActivity(intent);
				
			}
		});
		
		TextView textview = (TextView)findViewById(R.id.textview_date);
		// Falls back to the on-the-date constant when no offset is saved; f_notification_date
		// turns the stored code into the label text.
		String n_date = lib_sharePreferences.getAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE, lib_util.Date_on_the_date);
		textview.setText(lib_util_function.f_notification_date(activity, n_date));
	}
	
	void btn_Notification_Time() {
		Button btn = (Button)findViewById(R.id.btn_Notification_Time);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Activity_Setting_Notification_Time.class);
				startActivity(intent);
			}
		});
		
		TextView textview = (TextView)findViewById(R.id.textview_time);
		// Shows the stored time string unchanged, in the padded HH:MM form the time screen writes.
		textview.setText(lib_sharePreferences.getAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_TIME, lib_sharePreferences.VALUE_SETTING_NOTIFICATION_TIME));
	}
	
	private void f_alarm_on() {
		lib_alarmManger.f_setAlarm_notification(activity);
	}
	
	private void f_alarm_off() {
		lib_alarmManger.f_releaseAlarm_notification(activity);
	}
	
	
}
