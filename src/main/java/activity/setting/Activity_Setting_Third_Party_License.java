/*
 * Shows the third-party license layout with no title bar, and the left button goes back through
 * onBackPressed. Any failure while inflating the layout or wiring the buttons is caught in
 * onCreate, so the screen stays open with whatever was set up.
 */
package activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalvetix.savethedate.lite.R;

public class Activity_Setting_Third_Party_License extends Activity {

	Activity activity = null;
	
	String act = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_setting_thrid_party_liceness);
			
			activity = this;
			
			init();
			
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}
	
	void init() {
		init_button_left();
		init_button_right();
	}
	
	void f_get_parm() {
		act = getIntent().getStringExtra("act");
	}
	
	void init_button_left() {
		Button btn = (Button)findViewById(R.id.btn_left);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Default handling finishes this activity and returns to the screen that opened
				// it.
				onBackPressed();
			}
		});
	}
	
	void init_button_right() {
		Button btn = (Button)findViewById(R.id.btn_right);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
}
