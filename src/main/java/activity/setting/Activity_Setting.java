/*
 * Shows the main settings screen: each row button opens a sub-screen or starts an action, and the
 * current values are read from shared preferences. Both onCreate and onResume call init. init
 * rebinds every listener and refreshes the Facebook checkbox, the notification summary and the
 * version text, so changes made in sub-screens appear on return. Facebook sync is a "Y"/"N"
 * preference string that is read again on each click. On resume, if the import flow raised the
 * app-request flag and left items in the shared app-request list, the screen starts the request
 * and lowers the flag.
 */
package activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import lib.etc.lib_device_info;
import lib.etc.lib_sharePreferences;
import lib.facebook.lib_facebook_apprequest_from_setting;
import lib.facebook.lib_facebook_login_from_setting;
import lib.util.lib_util;
import lib.util.lib_util_function;

public class Activity_Setting extends Activity{
	/**
	 * Set to this in onCreate before init, because the anonymous listeners and dialog builders use
	 * it as their Context.
	 */
	Activity activity=null;
	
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
			setContentView(R.layout.activity_setting);			// LAYOUT
			
			// Must come before init: btn_Occasions_Facebook and btn_General_Notification read
			// preferences through this field while init is still running.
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

	
	@Override
	protected void onResume() {
		super.onResume();
		
		/*******************************************/
		/************ 각 LAYOUT 별 초기화 ***************/
		/*******************************************/
		try{
			// Runs on every resume, so on first show it runs right after the call in onCreate.
			// setOnClickListener replaces the previous listener, so repeated calls do not stack
			// handlers.
			init();
			
			// Facebook에서 돌아왔는지 여부
			if(lib_util.b_resume_facebook_apprequest==true && lib_util.arItem_apprequest.size()>0){
				// Created only for its side effect; the instance is not kept.
				new lib_facebook_apprequest_from_setting(activity);
				lib_util.b_resume_facebook_apprequest=false;
			}
		}
		catch(Exception e){

		}catch(Throwable e){

		}
	}
	
	void init(){	
		init_button_right();
		
		btn_Occasions_manage_occasions();
		btn_Occasions_Facebook();
		btn_Occasions_Holiday();

		btn_General_date_option();
		btn_General_Notification();

		btn_About_Version();
		btn_About_ThirdPartyLicenses();
	}


	/******************************************************************************************************************************************/
	/****************************************************************   버튼 그룹   **************************************************************/
	/******************************************************************************************************************************************/
	void init_button_right(){
		Button btn=(Button)findViewById(R.id.btn_right);

		// The right header button closes the settings screen.
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 'Manage Occasions' 버튼
	void btn_Occasions_manage_occasions(){
		Button btn=(Button)findViewById(R.id.btn_Occasions_manage_occasions);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {		
				// An unset preference reads as "N". A stored value that is neither "Y" nor "N"
				// makes the click do nothing.
				String facebook_y_n=lib_sharePreferences.getAppPreferences(activity,lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N,"N");

				// With sync off, Manage Occasions starts without an access_token extra, so it
				// loads address-book contacts only. With "Y", the Facebook login helper takes over
				// instead.
				if(facebook_y_n.equals("N")){
					Intent intent=new Intent(activity,Activity_Setting_Manage_Occasions.class);
					startActivity(intent);
				}
				else if(facebook_y_n.equals("Y")){
					// FACEBOOK LOGIN SDK
					lib_facebook_login_from_setting lib_facebook=new lib_facebook_login_from_setting(activity);
					lib_facebook.login();
				}
			}
		});
	}
	
	// 페이스북 싱크 버튼
	void btn_Occasions_Facebook(){
		Button btn=(Button)findViewById(R.id.btn_Occasions_Facebook);
		// Final so that both the click listener and the dialog callback can swap the checkbox
		// image.
		final ImageView imageview_facebook_check=(ImageView)findViewById(R.id.imageview_facebook_check);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String facebook_y_n=lib_sharePreferences.getAppPreferences(activity,lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N,"N");
				
				// Turning sync on writes "Y" and checks the box before login starts, so the box
				// shows checked even if login is not completed. Turning it off needs confirmation:
				// only OK writes "N", and Cancel leaves the value as it was.
				if(facebook_y_n.equals("N")){					
					lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N, "Y");
					imageview_facebook_check.setImageResource(R.drawable.checkbox_check);
					
					// FACEBOOK LOGIN SDK
					lib_facebook_login_from_setting lib_facebook=new lib_facebook_login_from_setting(activity);
					lib_facebook.login();
				}
				else if(facebook_y_n.equals("Y")){
					new AlertDialog.Builder(activity).setMessage(R.string.setting_facebook_turnoff).setPositiveButton(android.R.string.ok, 
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N, "N");
									imageview_facebook_check.setImageResource(R.drawable.checkbox_bg);
								}
							}
					).setNegativeButton(android.R.string.cancel, null).show();				
				}
			}
		});
		
		// Sets the initial image from the stored value. Because init runs on every resume, the box
		// always matches the preference.
		String facebook_y_n=lib_sharePreferences.getAppPreferences(activity,lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N,"N");

		if(facebook_y_n.equals("N")){
			imageview_facebook_check.setImageResource(R.drawable.checkbox_bg);
		}
		else if(facebook_y_n.equals("Y")){
			imageview_facebook_check.setImageResource(R.drawable.checkbox_check);
		}
	}
	
	// 'Holiday' 버튼
	void btn_Occasions_Holiday(){
		Button btn=(Button)findViewById(R.id.btn_Occasions_Holiday);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {		
				Intent intent=new Intent(activity,Activity_Setting_Holiday.class);
				startActivity(intent);				
			}
		});
	}
	
	// 날짜 옵션 버튼
	void btn_General_date_option(){
		Button btn=(Button)findViewById(R.id.btn_General_date_option);

		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(activity,Activity_Setting_DateOption.class);
				startActivity(intent);				
			}
		});
	}
	
	// 'Notification' 버튼
	void btn_General_Notification(){		
		Button btn=(Button)findViewById(R.id.btn_General_Notification);
		TextView textview_General_Notification=(TextView)findViewById(R.id.textview_General_Notification);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {		
				Intent intent=new Intent(activity,Activity_Setting_Notification.class);
				startActivity(intent);	
			}
		});
		
		// When notifications are off, the literal "N" is shown. When they are on, the stored date
		// is formatted by f_notification_date, and lib_util.Date_on_the_date is used if no date is
		// stored.
		String notification_y_n=lib_sharePreferences.getAppPreferences(this,lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N,"N");
		
		if(notification_y_n.equals("N")){
			textview_General_Notification.setText(notification_y_n);
		}
		else if(notification_y_n.equals("Y")){		
			String n_date=lib_sharePreferences.getAppPreferences(activity,lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE,lib_util.Date_on_the_date);
			textview_General_Notification.setText(lib_util_function.f_notification_date(activity,n_date));
		}
	}

	// 'Version' 버튼
	void btn_About_Version(){
		Button btn=(Button)findViewById(R.id.btn_About_Version);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {		
			}
		});
		
		TextView textview_About_Version=(TextView)findViewById(R.id.textview_About_Version);
		// Shows the version name reported by lib_device_info for this app.
		textview_About_Version.setText(lib_device_info.f_versionName(activity));
	}
	
	// 'ThirdPartyLicenses' 버튼
	void btn_About_ThirdPartyLicenses(){
		Button btn=(Button)findViewById(R.id.btn_About_ThirdPartyLicenses);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {		
				Intent intent=new Intent(activity,Activity_Setting_Third_Party_License.class);
				startActivity(intent);	
			}
		});
	}
}
