/*
 * Shows the holiday settings screen: it inflates its layout without a title bar and binds the two
 * header buttons. The left button returns through onBackPressed.
 */
package activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalvetix.savethedate.lite.R;

public class Activity_Setting_Holiday extends Activity {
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
			setContentView(R.layout.activity_setting_holiday);		// LAYOUT
			
			// Set before init, matching the other settings screens, so listeners can use it as
			// their Context.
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
		// Both header buttons are bound on every creation of the screen.
		init_button_right();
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
				// Behaves like the system back key and closes the screen.
				onBackPressed();
			}		
		});
	}
	
	// 오른쪽 버튼
	void init_button_right(){
		Button btn=(Button)findViewById(R.id.btn_right);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
	}
}
