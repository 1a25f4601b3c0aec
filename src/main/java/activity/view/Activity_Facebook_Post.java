/*
 * Collects a message for the user id passed in the "userid" extra and hands it to
 * lib_facebook_post when the right button is pressed; the left button acts as back. An empty text
 * box shows a prompt dialog instead of posting.
 */
package activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.jalvetix.savethedate.lite.R;

import lib.etc.lib_dialog;
import lib.facebook.lib_facebook_post;

public class Activity_Facebook_Post extends Activity {
	Activity activity = null;
	String userid = "";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_facebook_post);
			activity = Activity_Facebook_Post.this;
			
			init();
			
		} catch (Exception e) {
		} catch (Throwable t) { }
	}
	
	void init(){
		f_get_parm();
		init_button_left();
		init_button_right();
	}
	
	void f_get_parm(){
		// If the extra is missing this sets userid to null, replacing the "" default.
		userid		=	getIntent().getStringExtra("userid");
	}

	void init_button_left(){
		Button btn = (Button)findViewById(R.id.btn_left);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				Activity_Facebook_Post.this.onBackPressed();
			}
		});
	}
	
	void init_button_right(){
		Button btn = (Button)findViewById(R.id.btn_right);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				 f_check();
			}
		});
	}
	
	void f_check(){
		EditText edittext = (EditText)findViewById(R.id.edittext);
		String msg = edittext.getText().toString();
		
		// Only an exactly empty string is rejected; whitespace-only text still goes to the post
		// helper.
		if(msg.equals("")){
			lib_dialog.f_dialog_msg(activity, R.string.Facebook_Wall_input_text);
		}
		else{
			// The helper does its work from the constructor; the created object is not kept.
			new lib_facebook_post(activity, userid, msg);
		}
		
	}
	
	@SuppressLint({ "HandlerLeak", "HandlerLeak" })
	void init_thread(){
		// Shows an indeterminate, cancelable progress dialog; a background thread then messages a
		// handler, which dismisses it on the thread that created the handler, so this must be
		// called from a thread with a looper such as the UI thread.
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading...", true, true);

		final Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            progressDialog.dismiss();
	        }
	    }; 
		 
	    Thread thread = new Thread(new Runnable() { 
	        @Override
	        public void run() {
	            mHandler.sendEmptyMessage(0);
	        }
	    });
	    thread.start();

	}
}
