/*
 * Shows a four-page introductory pager with a dot indicator and a title that follows the selected
 * page, plus a Facebook login button and a "later" button. The later path stores "N" under the
 * Facebook setting key and opens the import screen for a result; when that result carries
 * from="import", this screen finishes and opens the main screen. The options menu offers a logout
 * item that goes through the same login helper. init must run before any button, page or menu
 * callback, since they use lib_facebook and textview_navi.
 */
package activity.start;

import activity.importdata.Activity_Import;
import activity.main.Activity_Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import lib.adapter.adapter_viewpager_start;
import lib.etc.lib_sharePreferences;
import lib.facebook.lib_facebook_login;
import lib.util.lib_util;

import com.facebook.android.Facebook;

public class Activity_Start extends Activity {

	private Activity activity = null;
	private TextView textview_navi;
	private lib_facebook_login lib_facebook;
	/**
	 * One params object shared by every dot ImageView; init_dot sets its 10/5 margins again on
	 * each pass, so all dots end up with identical layout.
	 */
	LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	
	// 최초 생성
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any setup failure is swallowed here, so a missing view leaves the screen partly wired
		// instead of crashing.
		try { 
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_start);
			activity = this;
			
			init();
		} 
		catch (Exception e) {	} 
		catch (Throwable t) { } 
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == lib_util.RETURN_CODE_IMPORT)
		{
			// A null intent means the import screen closed without setting a result, so nothing
			// changes.
			if(data == null) return;
			
			String from;
			try {
				from = data.getStringExtra("from");
				if(from != null && from.equals("import")){
					// Finishing first keeps this start screen off the back stack once the main
					// screen opens.
					this.finish();
					Intent intent = new Intent(activity, Activity_Main.class);
					startActivity(intent);
				}
			}
			catch (Exception e) {
			} catch (Throwable t) {
			}
		}
		else if(requestCode == lib_util.RETURN_CODE_FACEBOOK_LOGIN)
		{
			// The login result is ignored when it comes back without an intent.
			if(data == null) return;
			
			try{
				Facebook mFacebook = lib_facebook.authenticatedFacebook;
				
			}catch(Exception e){
			} catch (Throwable e) {
			}
		}
	}
	
	/**
	 * lib_facebook is built first because the Facebook button and the logout menu item call it;
	 * init_title runs before init_viewpager because the page listener writes into textview_navi.
	 */
	void init(){
		lib_facebook = new lib_facebook_login(activity);
		
		init_title();
		init_viewpager();
		init_button();
	}
	
	void init_title(){
		textview_navi = (TextView) findViewById(R.id.textview_navi);
	}
	
	void init_viewpager(){
		ViewPager vPager = (ViewPager)activity.findViewById(R.id.viewPager);
		PagerAdapter adapter = new adapter_viewpager_start(activity);
		vPager.setAdapter(adapter);
		
		// Set Dot
		init_dot(4, 0);
		
		
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				// All dots are rebuilt on each page change; for position 2 the third dot gets
				// navi_on and the other three navi_off.
				init_dot(4, position);
				
				// A position outside 0 to 3 leaves the title text unchanged.
				switch(position)
				{
				case 0:
					textview_navi.setText(R.string.start_title_0);
					break;
				case 1:
					textview_navi.setText(R.string.start_title_1);
					break;
				case 2:
					textview_navi.setText(R.string.start_title_2);
					break;
				case 3:
					textview_navi.setText(R.string.start_title_3);
					break;
				}
			}
	
			@Override
			public void onPageScrollStateChanged(int arg0) { }
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }
			
		});
	}
	
	void init_dot(int count, int position){
		try{
			LinearLayout linearlayout = (LinearLayout)findViewById(R.id.Layout_dot);
			// Clearing first keeps repeated calls from piling up extra dots.
			linearlayout.removeAllViews();
			for (int i = 0; i < count; i++) {
				ImageView iv = new ImageView(activity);
				if(i == position)
					iv.setBackgroundResource(R.drawable.navi_on);
				else
					iv.setBackgroundResource(R.drawable.navi_off);
				
				lparam.setMargins(10, 5, 10, 5);
				iv.setLayoutParams(lparam); 
				linearlayout.addView(iv);
			}
		}
		catch (Exception e) {	} 
		catch (Throwable t) { }
	}
	
	void init_button(){
		init_button_facebook();
		init_button_later();
	}
	
	void init_button_facebook(){
		Button btn = (Button)activity.findViewById(R.id.btn_facebook);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				lib_facebook.login();
			}
		});
	}
	
	void init_button_later(){
		Button btn = (Button)activity.findViewById(R.id.btn_later);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				// The "not now" choice is saved before the import screen opens.
				lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N, "N");
				Intent intent = new Intent(activity, Activity_Import.class);
				// This request code is the one onActivityResult checks to move on to the main
				// screen.
				activity.startActivityForResult(intent, lib_util.RETURN_CODE_IMPORT);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is the id that onOptionsItemSelected maps to logout.
		menu.add(0, 0, 0, "logout");
		return true;
	}
	
	// 메뉴바 클릭
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for any other id, so the menu event is reported as not handled.
		boolean result = false;

		switch (item.getItemId()) {
		case 0:
			lib_facebook.logout();
			result = true;
			break;
		}
		return result;
	}
}
