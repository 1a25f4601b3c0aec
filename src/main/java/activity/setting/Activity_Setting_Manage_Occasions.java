/*
 * Imports contacts: it gathers address-book contacts that have a birthday and, when an
 * access_token extra is given, Facebook friends. Entries whose idx is not yet in
 * Activity_Main.arItem are listed in a "new" group placed before the existing groups. Loading runs
 * on background threads chained through UI-thread Handlers: the address-book thread finishes, then
 * its handler either starts the Facebook thread or goes straight to f_check. Done saves the
 * checked rows through the adapter on another thread, reloads Activity_Main.arItem from the
 * database, records the checked Facebook friends for an app request, and returns RESULT_OK. Back
 * sorts the shared main list before closing.
 */
package activity.setting;

import activity.importdata.lib_separate;
import activity.main.Activity_Main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;
import java.util.Collections;

import lib.adapter.adapter_import;
import lib.addressbook.GBContactData;
import lib.db.db_friends;
import lib.etc.lib_dialog;
import lib.etc.lib_sharePreferences;
import lib.item.item_friends;
import lib.json.lib_http_json_api_facebook_friends;
import lib.util.lib_util;

public class Activity_Setting_Manage_Occasions extends Activity {	
	private adapter_import 							MyAdapter;						// 어댑터
	private Activity								activity=null;					// this

	private ProgressDialog							progressDialog;					// 로딩 다이얼로그
	
	/**
	 * Built in f_check from Activity_Main.arItem. It holds the group and child lists the adapter
	 * displays, and f_compare inserts the "new" group at index 0 of both.
	 */
	lib_separate lib_s;
	
	/******************************************************************************************************************************************/
	/****************************************************   리스트뷰 구성하는 변수 아이템 & 어레이리스트   ******************************************/
	/******************************************************************************************************************************************/
	private ArrayList<item_friends> arItem=new ArrayList<item_friends>();						// 주소록 + 페이스북 데이터

	/**
	 * Replaced on the worker thread by the list the Facebook helper returns.
	 */
	private ArrayList<item_friends> arItem_facebook_friends=new ArrayList<item_friends>();		// 생일 자식 데이터
	/**
	 * Holds every contact the address book returns, including those without a birthday; only
	 * contacts with a birthday are copied into arItem.
	 */
	private ArrayList<item_friends> arItem_addressbook=new ArrayList<item_friends>();			// 생일 자식 데이터

	/**
	 * This value is passed to f_change_all on the next call, then flipped. It starts true:
	 * init_listview applies true and flips it to false, so the first header tap shows
	 * import_check_bg, applies false, and flips it back to true.
	 */
	private boolean 								mFlag_Check=true;				// 전체 선택, 해제 구분자
	
	
	/**
	 * getStringExtra returns null when the caller passed no token, and null selects the
	 * address-book-only path.
	 */
	String 	access_token="";				// FACEBOOK SKD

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
			setContentView(R.layout.activity_setting_manage_occasions);		// LAYOUT
			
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
		
		f_get_parm();
		
		init_button_left();		
		init_button_right();
		
		// Shown before loading starts and dismissed by whichever handler ends the chain. The last
		// argument makes it cancelable.
		progressDialog=ProgressDialog.show(activity,"","Loading...",true,true);
		
		// 개인 주소록에서 생일 데이터 가변 데이터에 담기
		init_thread_addressbook();
	}

	void f_get_parm(){
		Intent intent=getIntent();
		
		access_token=intent.getStringExtra("access_token");
	}
	
	void init_button_left(){
		Button btn=(Button)findViewById(R.id.btn_left);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}		
		});
	}
	
	@Override
	public void onBackPressed() {
		// Reorders the shared main list with item_friends.DDayComparator before the screen closes.
		Collections.sort(Activity_Main.arItem, new item_friends.DDayComparator());
		finish();
	}

	void init_button_right(){
		final Button btn=(Button)findViewById(R.id.btn_right);
		
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if(MyAdapter!=null){
					if(mFlag_Check){
						btn.setBackgroundResource(R.drawable.import_check);
					}
					else{
						btn.setBackgroundResource(R.drawable.import_check_bg);
					}
					MyAdapter.f_change_all(mFlag_Check);
					mFlag_Check=mFlag_Check?false:true;
				}
			}
		});

		if(mFlag_Check){
			btn.setBackgroundResource(R.drawable.import_check);
		}
		else{
			btn.setBackgroundResource(R.drawable.import_check_bg);
		}
	}
	
	// 주소록에서 생일 있는 연락처 가져오기
	@SuppressLint("HandlerLeak")
	void init_thread_addressbook(){

		// Created on the UI thread during init, so handleMessage runs there. That is why
		// dismissing the dialog and building the list in f_check are done in this handler.
		Handler mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg){
	        	// The Facebook load starts only after the address-book load ends, so the two
	        	// threads never append to arItem at once, and address-book entries come first.
	        	if(access_token!=null){
	        		init_thread_facebook();
	        	}
	        	else{
	        		progressDialog.dismiss();

					f_check();	// 연락처와 일치하는 값 삭제
	        	}
			}
		};
		
		Thread thread=new Thread(new Runnable(){
			@SuppressLint("ParserError")
			public void run(){
				GBContactData gb=new GBContactData(activity);
				gb.getContactDatas();
				
				arItem_addressbook=gb.arItem;
				
				for(item_friends item : arItem_addressbook){									// 생일 있는 주소록 연락처 필터
					if(!item.birthday.equals("")){
						arItem.add(item);
					}
				}
				
				// The what value is not read; the message only signals that loading finished.
				mHandler.sendEmptyMessage(0);
			}
		});	
		thread.start();
	}
	
	// Facebook 친구 목록 가져오기
	@SuppressLint("HandlerLeak")
	void init_thread_facebook(){

		Handler mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg){
        		progressDialog.dismiss();

				f_check();	// 연락처와 일치하는 값 삭제
			}
		};
		
		Thread thread=new Thread(new Runnable(){
			public void run(){
				lib_http_json_api_facebook_friends lib_facebook=new lib_http_json_api_facebook_friends();
				lib_facebook.init(access_token);
				
				arItem_facebook_friends=lib_facebook.arItem;
				
				// Facebook friends are appended without the birthday filter used for contacts.
				for(item_friends item : arItem_facebook_friends){				
					arItem.add(item);
				}
				
				mHandler.sendEmptyMessage(0);
			}
		});	
		thread.start();
	}
	
	/**
	 * With no candidates, the empty layout is shown and no adapter is built, so MyAdapter stays
	 * null. The Done button is wired in both cases.
	 */
	void f_check(){
		int cnt=arItem.size();

		LinearLayout Layout_None=(LinearLayout)findViewById(R.id.Layout_None);
		LinearLayout Layout_List=(LinearLayout)findViewById(R.id.Layout_List);
		
		if(cnt==0){		    			
			Layout_None.setVisibility(View.VISIBLE);
			Layout_List.setVisibility(View.INVISIBLE);
		}
		else{
			Layout_None.setVisibility(View.INVISIBLE);
			Layout_List.setVisibility(View.VISIBLE);
			
			// Groups the existing main list through lib_separate before the "new" group is added
			// in front of them.
			lib_s=new lib_separate(Activity_Main.arItem);
			
			f_compare();
			
			init_listview(); // 메인 리스트 뷰 생성
		}	
		
		init_button_done();
	}

	/**
	 * An entry counts as new when its idx matches no idx in Activity_Main.arItem. Facebook and
	 * address-book types compare idx the same way, and an entry of any other type never matches,
	 * so it is always new. For example, with candidates A, B, C and stored B, the new group holds
	 * A and C.
	 */
	void f_compare(){
		ArrayList<item_friends> 	arItem_New=new ArrayList<item_friends>();				// 생일 그룹의 자식 부분
		
		try{
			for(int i=0;i<arItem.size();i++){
				item_friends item_sort=arItem.get(i);
				boolean match=false;
				
				for(int j=0;j<Activity_Main.arItem.size();j++){
					if(item_sort.type.equals(lib_util.TYPE_FACEBOOK)){
						if(item_sort.idx.equals(Activity_Main.arItem.get(j).idx)){
							match=true;
							break;
						}
					}
					else if(item_sort.type.equals(lib_util.TYPE_ADDRESSBOOK)){
						if(item_sort.idx.equals(Activity_Main.arItem.get(j).idx)){
							match=true;
							break;
						}

					}
				}
				
				if(match==false){
					arItem_New.add(item_sort);		// 생일있는 연락처
				}
			}
			
			if(arItem_New.size()>0){
				// A placeholder group header; only its "new" field carries a value.
				item_friends item_new=new item_friends(0,"","","","new","","","","","","","","",0,false);
				lib_s.arItem_group.add(0,item_new);
				lib_s.arItem_child.add(0,arItem_New);
			}
		}catch(Exception e){}
	}
	
	/******************************************************************************************************************************************/
	/*************************************************************   FUNCTION   ***************************************************************/
	/******************************************************************************************************************************************/
	// LIST VIEW ADD & TOGGLE 이벤트
	void init_listview(){
		try{
			MyAdapter=new adapter_import(activity,lib_s.arItem_group,lib_s.arItem_child);		// 어댑터 등록		
			
			ExpandableListView listview=null;
			listview=(ExpandableListView)findViewById(R.id.listview);					// 리스트 뷰와 XML 연결
			// The header is added before setAdapter, because ListView required that order on older
			// Android versions.
			listview.addHeaderView(activity.getLayoutInflater().inflate(R.layout.listview_widget_import_header,null,false));

			listview.setAdapter(MyAdapter);											// 리스트 뷰 어댑터 등록
			
			listview.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
			listview.setDividerHeight(0);											// 리스트뷰 detail ROW 구분선
			
			// Expands every group so all children are visible on first show.
			for(int i=0;i<lib_s.arItem_group.size();i++){
				listview.expandGroup(i);
			}			
			
			// Checks every row once, since mFlag_Check starts true, and then flips the flag.
			if(MyAdapter!=null){
				MyAdapter.f_change_all(mFlag_Check);
				mFlag_Check=mFlag_Check?false:true;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	
	// DONE 버튼
	void init_button_done(){
		try{
			Button btn=(Button)findViewById(R.id.btn_done);
			btn.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v){
					// Set before saving starts, even if the save later fails.
					lib_util.b_resume_main=true;
					init_thread_done();
				}
			});
		}
		catch(Exception e){
			e.printStackTrace();
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	// 선택한 항목 저장 THREAD
	@SuppressLint("HandlerLeak")
	void init_thread_done(){
		// This local dialog shadows the field; the handler below dismisses it.
		final ProgressDialog progressDialog=ProgressDialog.show(activity,"","Loading...",true,true);	// 로딩 다이얼로그

		Handler mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				progressDialog.dismiss();
				// 1: nothing was stored, the rows stored before are kept; the screen stays.
				if(msg.what!=0){
					lib_dialog.f_dialog_msg(activity, R.string.import_save_failed);
					return;
				}
				
				// On success, KEY_START is stored as "Y" and the app-request flag is raised.
				// Activity_Setting's onResume checks this flag together with arItem_apprequest.
				lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_START, "Y");
				lib_util.b_resume_facebook_apprequest=true;
				
				// Returns the launching intent as the result, with extras from=import and
				// next=main added.
				Intent mIntent=getIntent();
				mIntent.putExtra("from","import");
				mIntent.putExtra("next","main");		
				setResult(RESULT_OK,mIntent);						
				finish();
			}
		};
		
		Thread thread=new Thread(new Runnable(){
			public void run(){
				// Runs before the save, so the app-request list reflects the checks at the moment
				// Done was pressed.
				f_set_item_apprequest();
				
				// 목록이 없으면 어댑터도 없음
				boolean saved=true;
				// With no adapter, nothing was listed, so saved stays true and the handler takes
				// the success path.
				if(MyAdapter!=null){
					saved=MyAdapter.f_db_insert();
					// The next pass builds its groups and its "new" check from what is stored now.
					Activity_Main.arItem=new db_friends(activity).SELECT();
				}
				
				// Sends 0 for success and 1 for failure, which the handler above checks.
				mHandler.sendEmptyMessage(saved ? 0 : 1);
			}
		});
		
		thread.start();
	}
	
	// 첫 번째 그룹에서 선택된 FACEBOOK 항목을 앱 요청 목록에 담기
	void f_set_item_apprequest(){
		// A fresh list each time, so picks from an earlier Done do not accumulate.
		lib_util.arItem_apprequest=new ArrayList<item_friends>();
		
		if(MyAdapter==null){
			return;
		}
				
		// Takes the adapter's group 0 list directly.
		ArrayList<item_friends> arItem_birthdays=MyAdapter.arItem_child.get(0);			// 생일 리스트
		
		// Only group 0 is scanned: the "new" group when f_compare found one, otherwise the first
		// group lib_separate produced. Only rows that are checked and of Facebook type are
		// collected.
		for(item_friends item:arItem_birthdays){
			if(item.mFlag && item.type.equals(lib_util.TYPE_FACEBOOK)){
				lib_util.arItem_apprequest.add(item);
			}
		}
	}	
	
}
