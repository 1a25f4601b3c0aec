/*
 * Builds a list of friends to import and saves it. A background thread reads the device contacts
 * and keeps only those with a birthday. When an access_token extra is present, a second thread
 * then appends friends fetched with that token. Each thread posts an empty message to a Handler
 * created on the UI thread, so each next step and all view work run there. f_check shows either
 * the empty layout or an ExpandableListView grouped by lib_separate. Done clears the image
 * directory, asks the adapter to insert its rows and, on success, returns RESULT_OK to the caller.
 */
package activity.importdata;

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
import android.widget.ListView;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.adapter.adapter_import;
import lib.addressbook.GBContactData;
import lib.etc.lib_delete_file;
import lib.etc.lib_dialog;
import lib.etc.lib_sharePreferences;
import lib.item.item_friends;
import lib.json.lib_http_json_api_facebook_friends;
import lib.util.lib_util;

public class Activity_Import extends Activity {

	private Activity activity = null;
	private ProgressDialog progressDialog;
	private adapter_import MyAdapter;
	/**
	 * Grouping of arItem; its group and child lists are passed to the adapter constructor.
	 */
	lib_separate lib_s;

	/**
	 * Combined list on screen: contacts with a birthday first, then fetched friends. The two
	 * worker threads add to it one after another, because the second thread is started only from
	 * the first one's handler.
	 */
	private ArrayList<item_friends> arItem;
	private ArrayList<item_friends> arItem_facebook_friends;
	private ArrayList<item_friends> arItem_addressbook;
	/**
	 * Value passed to the adapter's f_change_all on the next toggle; it flips after each call.
	 * init_listview already makes one call with true, so the first tap on the right button passes
	 * false.
	 */
	private boolean mFlag_Check = true;
	String access_token;
	
	{
		arItem = new ArrayList<item_friends>();
		arItem_facebook_friends = new ArrayList<item_friends>();
		arItem_addressbook = new ArrayList<item_friends>();
		// Replaced in f_get_parm by the intent extra, which is null when the extra is absent; null
		// skips the second load.
		access_token = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_import);
			this.activity = this;
			// Exceptions thrown anywhere in setup are caught and ignored here.
			init();
		}catch (Exception e){
		}catch (Throwable e){
		}
	}

	/**
	 * Order matters: the token is read before the contacts thread starts, because that thread's
	 * handler uses it to decide whether to run the second load.
	 */
	private void init(){
		f_get_parm();
		init_button_right();
		// Indeterminate, cancelable dialog that stays up across both loads; whichever handler
		// finishes the last load dismisses it.
		progressDialog = ProgressDialog.show(this.activity, "", "Loading...", true, true);
		init_thread_addressbook();
	}
	
	private void f_get_parm(){
		Intent intent = getIntent();
		access_token = intent.getStringExtra("access_token");
	}

	private void init_button_right() {
		Button btn = (Button) findViewById(R.id.btn_right);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tap does nothing until init_listview has created the adapter, so it is inert
				// while loading or when the list is empty.
				if(MyAdapter != null){
					if(mFlag_Check) {
						// The image reflects the value about to be passed to f_change_all; the
						// flag then flips for the next tap.
						btn.setBackgroundResource(R.drawable.import_check);
					} else {
						btn.setBackgroundResource(R.drawable.import_check_bg);
					}
					MyAdapter.f_change_all(mFlag_Check);
					mFlag_Check = !mFlag_Check;
				}
			}
		});
		
		// Initial image for mFlag_Check, which is true here, so import_check is shown.
		if(mFlag_Check) {
			btn.setBackgroundResource(R.drawable.import_check);
		} else {
			btn.setBackgroundResource(R.drawable.import_check_bg);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void init_thread_addressbook() {
		// Created on the UI thread, so handleMessage runs there and may touch views; the message
		// content is ignored.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null token means no extra was passed, so the list is shown with contacts only.
				if(access_token != null){
					init_thread_facebook();
				} else {
					progressDialog.dismiss();
					f_check();
				}
			}
		};
		Thread thread = new Thread(new Runnable() {
			@SuppressLint("ParserError")
			public void run() {
				GBContactData gb = new GBContactData(Activity_Import.this.activity);
				gb.getContactDatas();
				// Entries are copied into arItem only when birthday is not the empty string; for
				// example, three contacts with one blank birthday add two items.
				arItem_addressbook = gb.arItem;
				for(item_friends item : arItem_addressbook) {
					if(!item.birthday.equals("")) {
						arItem.add(item);
					}
				}
				
				// Sent only after arItem is filled, so the handler sees the complete contacts
				// part.
				mHandler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	

	@SuppressLint("HandlerLeak")
	private void init_thread_facebook() {
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				f_check();
			}
		};
		Thread thread = new Thread(new Runnable() {
			public void run() {
				lib_http_json_api_facebook_friends lib_facebook = new  lib_http_json_api_facebook_friends();
				// arItem of the helper is read as soon as init returns on this worker thread.
				lib_facebook.init(access_token);
				arItem_facebook_friends = lib_facebook.arItem;
				for(item_friends item : arItem_facebook_friends){
					// Fetched friends are appended without a birthday check, after the contacts.
					arItem.add(item);
				}
				
				mHandler.sendEmptyMessage(0);
			}

		});
		thread.start();
	}
	
	private void f_check(){
		// Runs on the UI thread after every load has finished; a count of zero shows Layout_None
		// and never builds the list.
		int cnt = arItem.size();
		LinearLayout Layout_None = (LinearLayout) findViewById(R.id.Layout_None);
		LinearLayout Layout_List = (LinearLayout) findViewById(R.id.Layout_List);

		if(cnt == 0){
			Layout_None.setVisibility(View.VISIBLE);
			Layout_List.setVisibility(View.INVISIBLE);
		} else {
			Layout_None.setVisibility(View.INVISIBLE);
			Layout_List.setVisibility(View.VISIBLE);
			init_listview();
		}
		
		// The done button is wired in both branches, so an empty import can still be finished.
		init_button_done();
	}

	private void init_listview(){
		try{
			// lib_separate sorts arItem in place and splits it into groups.
			lib_s = new lib_separate(arItem);
			MyAdapter =  new adapter_import(activity, lib_s.arItem_group, lib_s.arItem_child);
			ExpandableListView listview = (ExpandableListView) findViewById(R.id.listview);
			listview.addHeaderView(activity.getLayoutInflater().inflate(R.layout.listview_widget_import_header, null, false));
			listview.setAdapter(MyAdapter);
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listview.setDividerHeight(0); // set divider height
			// Every group is expanded so all children are visible at once.
			for(int i=0 ; i < lib_s.arItem_group.size() ; i++){
				listview.expandGroup(i);
			}
			
			// Applies the initial true to all rows and flips the flag.
			if(MyAdapter != null) {
		          MyAdapter.f_change_all(mFlag_Check);
		          mFlag_Check = !mFlag_Check;
		    }
			
		}catch(Exception e){
			e.printStackTrace();
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	private void init_button_done(){
		Button btn = (Button) findViewById(R.id.btn_done);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lib_sharePreferences.init_appPreferences(activity);
				init_thread_done();
			}
		});
	}
	

	@SuppressLint("HandlerLeak")
	private void init_thread_done() {
		// A local dialog, separate from the loading dialog field.
		final ProgressDialog progressDialog = ProgressDialog.show(this.activity, "", "Loading...", true, true);
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				// 1: nothing was stored, the rows stored before are kept; the screen stays.
				if (msg.what != 0) {
					lib_dialog.f_dialog_msg(activity, R.string.import_save_failed);
					return;
				}
				// Only message 0 reaches f_next, which closes the activity.
				f_next();
			}
		};
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Starts true: with no adapter, for example when the list was empty, nothing is
				// inserted and message 0 still closes the screen.
				boolean saved = true;
				try {
					// Files under lib_util.imageFile_path are cleared before the insert. Any other
					// failure in either step is swallowed, so the handler always runs; only an
					// insert that failed keeps the activity open.
					lib_delete_file.DeleteDir(lib_util.imageFile_path);
					if(MyAdapter != null) {
						saved = MyAdapter.f_db_insert();
					}
				}catch(Exception e) {
				}catch(Throwable e) {
				}
				mHandler.sendEmptyMessage(saved ? 0 : 1);
			}
		});
		thread.start();
	}
	
	private void f_next() {
		// KEY_START becomes "Y" here; the refresh option in Activity_Main sets it back to "N".
		lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_START, "Y");
		// The activity's own launch intent is reused as the result, so its existing extras travel
		// back together with from and next.
		Intent mIntent = activity.getIntent();
		mIntent.putExtra("from", "import");
		mIntent.putExtra("next", "main");
		activity.setResult(RESULT_OK, mIntent);
		activity.finish();
	}
}
