/*
 * Screen for picking the notification time with a TimePicker. f_set loads the stored "HH:MM"
 * string into both the label and the picker, each picker change rewrites the label, and back saves
 * the label text as the new time before releasing and setting the notification alarm. The label is
 * the only carrier of the chosen value between picker and preference.
 */
package activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalvetix.savethedate.lite.R;

import java.text.DecimalFormat;

import lib.alarmManger.lib_alarmManger;
import lib.etc.lib_sharePreferences;

public class Activity_Setting_Notification_Time extends Activity {

	private Activity activity = null;
	
	TextView textview;
	private TimePicker timepicker = null;
	
	String act = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_setting_notification_time);
			
			activity = this;

			init();
			
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Saves the label rather than reading the picker, so the last text written by
		// onTimeChanged or f_set is what gets stored.
		lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_TIME, textview.getText().toString());

		lib_alarmManger.f_releaseAlarm_notification(activity);
		lib_alarmManger.f_setAlarm_notification(activity);
	}	
	

	void init() {
		
		init_button_left();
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
		
		textview = (TextView)findViewById(R.id.textview_time);
		
		timepicker = (TimePicker) findViewById(R.id.timepicker);
		// The 12-hour view changes only the display; the listener still receives hourOfDay from 0
		// to 23.
		timepicker.setIs24HourView(false);
		timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				
				// "00" pads to two digits: 3:05 PM arrives as hourOfDay 15 and minute 5 and
				// becomes "15:05".
				DecimalFormat decimalFormat = new DecimalFormat("00");
				String hour = decimalFormat.format(hourOfDay);
				String min = decimalFormat.format(minute);
				
				StringBuffer sb = new StringBuffer();
				sb.append(hour).append(":").append(min);
				textview.setText(sb.toString());
			}
		});
		
	}
	
	void f_set() {
		
		String flag = lib_sharePreferences.getAppPreferences(activity, lib_sharePreferences.KEY_SETTING_NOTIFICATION_TIME, lib_sharePreferences.VALUE_SETTING_NOTIFICATION_TIME);
		
		// Expects one colon: "07:30" splits into "07" and "30", which parseInt turns into 7 and
		// 30; a value without a colon throws on arr[1], and the catch in onCreate absorbs it.
		String[] arr = flag.split(":");
		
		String hour = arr[0].toString();
		String minute = arr[1].toString();
		
		textview.setText(flag);
		
		// Moving the picker may fire onTimeChanged, which rewrites the label in the same padded
		// form.
		timepicker.setCurrentHour(Integer.parseInt(hour));
		timepicker.setCurrentMinute(Integer.parseInt(minute));
		
	}
	
	
}
