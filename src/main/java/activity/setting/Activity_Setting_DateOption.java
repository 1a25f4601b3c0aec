/*
 * Shows the date-option screen: two checkboxes, each tied to a "Y"/"N" preference, one under the
 * age key and one under the day-calculate key. Each click reads the stored value, writes the
 * opposite value, swaps the checkbox image, and sets the shared lib_util.b_resume_main flag. On
 * creation, each checkbox image is set from its stored value, with an unset value read as "N".
 */
package activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvetix.savethedate.lite.R;

import lib.etc.lib_sharePreferences;
import lib.util.lib_util;

public class Activity_Setting_DateOption extends Activity {
	/**
	 * Set to this in onCreate before init, because the preference reads in btn_age and
	 * btn_day_caculate use it during init.
	 */
	Activity	activity=null;							// this
	String		act="";									// 액티비티 구분자

	/******************************************************************************************************************************************/
	/*************************************************************   INITIALIZE   *************************************************************/
	/******************************************************************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// WINDOW
			requestWindowFeature(Window.FEATURE_NO_TITLE);			// 제목 없애기
			
			// LAYOUT
			setContentView(R.layout.activity_setting_date_option);		// LAYOUT
			
			activity=this;
			
			/*******************************************/
			/************ 각 LAYOUT 별 초기화 ***************/
			/*******************************************/
			init();
		}
		catch(Exception e){

		}catch(Throwable e){

		}

	}

	// 각 LAYOUT 별 초기화
	void init(){
		init_button_left();

		btn_age();
		btn_day_caculate();
	}

	// PARAMETER 가져오기
	void f_get_parm(){
		Intent intent=getIntent();

		act=intent.getStringExtra("act");
	}


	/******************************************************************************************************************************************/
	/**************************************************************   이벤트 그룹   ***************************************************************/
	/******************************************************************************************************************************************/
	// 왼쪽 버튼
	void init_button_left(){
		Button btn=(Button)findViewById(R.id.btn_left);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The left header button behaves like the system back key and closes the screen.
				onBackPressed();
			}		
		});
	}

	void btn_age(){
		Button btn=(Button)findViewById(R.id.btn_age);
		final ImageView imageview=(ImageView)findViewById(R.id.imageview_age);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Set before the preference is checked, so it is raised even when the stored value
				// matches neither branch.
				lib_util.b_resume_main=true;
				
				// Read again on every click instead of being cached, so the preference is the only
				// source of the state. An unset key counts as off.
				String date_option_age_asia_y_n=lib_sharePreferences.getAppPreferences(activity,lib_sharePreferences.KEY_SETTING_DATEOPTION_AGE_ASIA,"N");
				
				// For example, stored "N" is rewritten as "Y" and the image becomes
				// checkbox_check. The next click reads "Y", writes "N" and shows checkbox_bg.
				if(date_option_age_asia_y_n.equals("N")){			
					lib_sharePreferences.setAppPreferences(activity,lib_sharePreferences.KEY_SETTING_DATEOPTION_AGE_ASIA,"Y");
					imageview.setImageResource(R.drawable.checkbox_check);
				}
				else if(date_option_age_asia_y_n.equals("Y")){
					lib_sharePreferences.setAppPreferences(activity,lib_sharePreferences.KEY_SETTING_DATEOPTION_AGE_ASIA,"N");
					imageview.setImageResource(R.drawable.checkbox_bg);
				}
			}
		});
		
		// Sets the initial image to match the stored value before any click.
		String date_option_age_asia_y_n=lib_sharePreferences.getAppPreferences(activity,lib_sharePreferences.KEY_SETTING_DATEOPTION_AGE_ASIA,"N");
		
		if(date_option_age_asia_y_n.equals("N")){		
			imageview.setImageResource(R.drawable.checkbox_bg);
		}
		else if(date_option_age_asia_y_n.equals("Y")){
			imageview.setImageResource(R.drawable.checkbox_check);
		}
	}
	
	void btn_day_caculate(){
		Button btn=(Button)findViewById(R.id.btn_day_caculate);
		final ImageView imageview=(ImageView)findViewById(R.id.imageview_day_caculate);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Uses the same toggle pattern as btn_age, applied to the day-calculate key.
				lib_util.b_resume_main=true;

				String date_option_day_caculate_y_n=lib_sharePreferences.getAppPreferences(activity,lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE,"N");
				
				if(date_option_day_caculate_y_n.equals("N")){					
					lib_sharePreferences.setAppPreferences(activity,lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE,"Y");
					imageview.setImageResource(R.drawable.checkbox_check);
				}
				else if(date_option_day_caculate_y_n.equals("Y")){
					lib_sharePreferences.setAppPreferences(activity,lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE,"N");
					imageview.setImageResource(R.drawable.checkbox_bg);
				}
			}
		});
		
		String date_option_day_caculate_y_n=lib_sharePreferences.getAppPreferences(activity,lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE,"N");
		
		if(date_option_day_caculate_y_n.equals("N")){
			imageview.setImageResource(R.drawable.checkbox_bg);
		}
		else if(date_option_day_caculate_y_n.equals("Y")){
			imageview.setImageResource(R.drawable.checkbox_check);
		}
	}
}
