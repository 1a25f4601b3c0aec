/*
 * Main screen listing stored friends. init reads rows from db_friends, deletes those whose d_day
 * is -1, reloads, and hands the list to adapter_main. The static arItem holds the full list and
 * arItem_new a filtered one. Search text and the drawer's filter buttons only change which list
 * the adapter points at and then notify it; the stored data is left as it is. init runs again on
 * resume when lib_util.b_resume_main is set, and the options menu restarts from the splash screen.
 */
package activity.main;

import activity.event.Activity_New_Event;
import activity.setting.Activity_Setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.savethedate.Activity_Splash;
import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.adapter.adapter_main;
import lib.db.db_friends;
import lib.etc.HangulUtils;
import lib.etc.lib_sharePreferences;
import lib.facebook.lib_facebook_apprequest;
import lib.item.item_friends;
import lib.util.lib_util;

import widget.slidingdrawer.MultiDirectionSlidingDrawer;

public class Activity_Main extends Activity_BaseExit {
	private Activity activity;
	private adapter_main MyAdapter;
	private ListView listview;
	private MultiDirectionSlidingDrawer SlidingDrawer;
	private TextView textview_navi;
	
	private ArrayList<item_friends> arItem_new;
	/**
	 * Static, so it is shared beyond this instance; every filter starts from this full list.
	 */
	public static ArrayList<item_friends> arItem = new ArrayList<item_friends>();
	{
		arItem_new = new ArrayList<item_friends>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_main);

			this.activity = this;
			
			init();
			
			new lib_facebook_apprequest(activity);
			
			// lib_admob looks up Layout_admob, so it must follow setContentView.
			new lib_admob(activity);
			
		}catch (Exception e){
		}catch (Throwable e){
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the app as not running when this screen is destroyed.
		lib_sharePreferences.setAppPreferences(activity,
		lib_sharePreferences.KEY_APP_RUNNING, "N");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after init, so later resumes skip the rebuild until it is set again.
		if (lib_util.b_resume_main) {
			init();
			lib_util.b_resume_main = false;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, "refresh");
		return true; 
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean result = false;
		switch (item.getItemId()) 
		{ 
		    case 0: 
		    	// KEY_START is set to "N" and KEY_FACEBOOK_APP_REQUEST to "Y" before the splash
		    	// screen starts again; this activity then finishes.
		    	lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_START, "N");
		    	lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_FACEBOOK_APP_REQUEST, "Y");
		    	Intent intent = new Intent(activity,Activity_Splash.class);
				startActivity(intent);
				this.finish();
		        result = true; 
		        break; 
		} 
		return result; 
	} 
	
	
	public void init() { // 프로그램 메인
		// Order matters: the list and adapter must exist before the search box and filter buttons
		// use MyAdapter. An exception stops the remaining steps without notice.
		try {
			init_button_left();
			init_button_right();
			f_get_db(); // DB 값 가져오기
			init_listview(); // 리스트뷰 출력
			SlidingDrawer(); // 슬롸딩드로어 설정
			textview_navi(); // 네비 멘트 클릭
			init_edittext();
			btn_fitler();
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}

	void init_button_left() { // 좌측 메뉴 버튼
		Button btn = (Button) findViewById(R.id.btn_left);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(activity, Activity_Setting.class);
				startActivity(intent);
			}
		});

	}

	void init_button_right() { // 우측 메뉴 버튼
		Button btn = (Button) findViewById(R.id.btn_right);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(activity, Activity_New_Event.class);
				startActivity(intent);
			}
		});

	}

	void f_get_db() { // DB 값 가져오기
		
		db_friends db = new db_friends(activity);
		arItem = db.SELECT();
		
		// Rows whose d_day is -1 are deleted, then the table is read again so arItem reflects the
		// deletions; for example, five rows with one at -1 leave four.
		for(int i=0;i < arItem.size(); i++) {
			if(arItem.get(i).d_day == -1) {
				db.DELETE(arItem.get(i).db_id);
			}
		}
		
		arItem = db.SELECT();
		int cnt = arItem.size();

		LinearLayout Layout_None = (LinearLayout) findViewById(R.id.Layout_None);
		LinearLayout Layout_List = (LinearLayout) findViewById(R.id.Layout_List);

		if (cnt == 0) {
			Layout_None.setVisibility(View.VISIBLE);
			Layout_List.setVisibility(View.INVISIBLE);
		} else {
			Layout_None.setVisibility(View.INVISIBLE);
			Layout_List.setVisibility(View.VISIBLE);
		}
	}

	void init_listview() { // 리스트뷰 출력
		try {
			// The adapter starts with the full list; filters later replace its arItem field
			// directly.
			MyAdapter = new adapter_main(activity, arItem);
			listview = (ListView) findViewById(R.id.listview);
			listview.setAdapter(MyAdapter);
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listview.setDividerHeight(0); // set divider height
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	void textview_navi() { // 필터 열기
		textview_navi = (TextView) findViewById(R.id.textview_navi);
		// Resets the filter label to the all-items text on every init.
		textview_navi.setText(R.string.main_filter_all);
		textview_navi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				f_filter();
			}
		});

		ImageView imageview_arrow = (ImageView) findViewById(R.id.imageview_arrow);
		imageview_arrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				f_filter();
			}
		});
	}

	void SlidingDrawer() { // 슬롸딩드로어 설정
		try {
			SlidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
			SlidingDrawer
					.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
						@Override
						public void onDrawerOpened() {
						}
					});
			SlidingDrawer
					.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
						@Override
						public void onDrawerClosed() {
						}
					});
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		
	}

	
	void init_edittext() { // 엣티즈 텍스트 입력시 출력
		final EditText edittext = (EditText) findViewById(R.id.edittext);
		edittext.setText("");
		// Returning false leaves editor actions to the default handling.
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {			
				return false;
			}
		});

		edittext.addTextChangedListener(new TextWatcher(){
	        public void afterTextChanged(Editable s){
	        }

	        public void beforeTextChanged(CharSequence s, int start, int count, int after){
	        } 

	        // The list is filtered again on every text change.
	        public void onTextChanged(CharSequence s, int start, int before, int count){
				f_filtering(s.toString()); // 리스트 검색
	        } 
		});
	}
	

	
	void f_filtering(String searchKeyword){ // 리스트 검색
		
		// Empty text restores the full list; any other text builds a new arItem_new.
		if(!(searchKeyword.equals(""))) {
			arItem_new = new ArrayList<item_friends>();
			for(item_friends item : arItem) {
				// Text of spaces only is not empty, so it reaches this check and every item is
				// skipped; for example, "  " leaves an empty list.
				if (searchKeyword==null || "".equals(searchKeyword.trim())) { // 문자열 조회
					continue;
				} else {
					// The item is kept when the helper's result for its name contains the keyword
					// as a substring.
					String iniName = HangulUtils.getHangulInitialSound(item.name,searchKeyword);
					if (iniName.indexOf(searchKeyword)>=0){
						arItem_new.add(item);
					}
				}
			}
			
			MyAdapter.arItem = arItem_new;
			MyAdapter.notifyDataSetChanged();
			
		} else {
			MyAdapter.arItem = arItem;
			MyAdapter.notifyDataSetChanged();
		}
	}
	
	
	void f_filter() { // 필터
		// Counts are refreshed only while the drawer is closed, before it opens; when it is open,
		// the call just closes it.
		if (!SlidingDrawer.isOpened()) {
			int facebook = 0;
			int contacts = 0;
			int custom = 0;

			// Counting runs over the full arItem, so the numbers ignore any active filter or
			// search; items of other types are not counted.
			for (item_friends item : arItem) {
				if (item.type.equals(lib_util.TYPE_FACEBOOK)) {
					facebook++;
				} else if (item.type.equals(lib_util.TYPE_ADDRESSBOOK)) {
					contacts++;
				} else if (item.type.equals(lib_util.TYPE_EVENT)) {
					custom++;
				}
			}

			RelativeLayout layout_fitler_facebook = (RelativeLayout) findViewById(R.id.layout_fitler_facebook);
			RelativeLayout layout_fitler_contacts = (RelativeLayout) findViewById(R.id.layout_fitler_contacts);
			RelativeLayout layout_fitler_custom = (RelativeLayout) findViewById(R.id.layout_fitler_custom);
			// A type with no items has its filter row set to GONE, so it takes no space.
			if (facebook == 0) {
				layout_fitler_facebook.setVisibility(View.GONE);
			} else {
				layout_fitler_facebook.setVisibility(View.VISIBLE);
			}

			if (contacts == 0) {
				layout_fitler_contacts.setVisibility(View.GONE);
			} else {
				layout_fitler_contacts.setVisibility(View.VISIBLE);
			}

			if (custom == 0) {
				layout_fitler_custom.setVisibility(View.GONE);
			} else {
				layout_fitler_custom.setVisibility(View.VISIBLE);
			}

			TextView textview_fitler_facebook = (TextView) findViewById(R.id.textview_fitler_facebook);
			textview_fitler_facebook.setText(Integer.toString(facebook));

			TextView textview_fitler_contacts = (TextView) findViewById(R.id.textview_fitler_contacts);
			textview_fitler_contacts.setText(Integer.toString(contacts));

			TextView textview_fitler_custom = (TextView) findViewById(R.id.textview_fitler_custom);
			textview_fitler_custom.setText(Integer.toString(custom));

		}

		// Toggles in both cases: opens the drawer after counting, or closes it when it was open.
		SlidingDrawer.toggle();

	}

	void btn_fitler() { // 옵션 메뉴 클릭시 종류
		btn_fitler_all();
		btn_fitler_fecebook();
		btn_fitler_contacts();
		btn_fitler_custom();
		btn_fitler_back();
	}

	/**
	 * Restores the full list without clearing the search box text.
	 */
	void btn_fitler_all() {
		Button btn = (Button) findViewById(R.id.btn_fitler_all);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyAdapter.arItem = arItem;
				MyAdapter.notifyDataSetChanged();
				SlidingDrawer.toggle();

				textview_navi.setText(R.string.main_filter_all);
			}
		});
	}

	void btn_fitler_fecebook() {
		Button btn = (Button) findViewById(R.id.btn_fitler_fecebook);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each type filter rebuilds arItem_new from the full arItem, so filters do not
				// stack.
				arItem_new = new ArrayList<item_friends>();
				for (item_friends item : arItem) {
					if (item.type.equals(lib_util.TYPE_FACEBOOK)) {
						arItem_new.add(item);
					}
				}

				MyAdapter.arItem = arItem_new;
				MyAdapter.notifyDataSetChanged();
				SlidingDrawer.toggle();

				textview_navi.setText(R.string.main_filter_facebook);
			}
		});
	}

	void btn_fitler_contacts() {
		Button btn = (Button) findViewById(R.id.btn_fitler_contacts);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				arItem_new = new ArrayList<item_friends>();
				for (item_friends item : arItem) {
					if (item.type.equals(lib_util.TYPE_ADDRESSBOOK)) {
						arItem_new.add(item);
					}
				}

				MyAdapter.arItem = arItem_new;
				MyAdapter.notifyDataSetChanged();
				SlidingDrawer.toggle();

				textview_navi.setText(R.string.main_filter_contacts);
			}
		});
	}

	void btn_fitler_custom() {
		Button btn = (Button) findViewById(R.id.btn_fitler_custom);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				arItem_new = new ArrayList<item_friends>();
				for (item_friends item : arItem) {
					if (item.type.equals(lib_util.TYPE_EVENT)) {
						arItem_new.add(item);
					}
				}

				MyAdapter.arItem = arItem_new;
				MyAdapter.notifyDataSetChanged();
				SlidingDrawer.toggle();

				textview_navi.setText(R.string.main_filter_custom);
			}
		});
	}

	void btn_fitler_back() {
		Button btn = (Button) findViewById(R.id.btn_fitler_back);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only closes the drawer, leaving the current filter in place.
				SlidingDrawer.toggle();
			}
		});
	}

}
