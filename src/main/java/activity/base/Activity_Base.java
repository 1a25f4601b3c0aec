/*
 * Shows a title-less screen from the import layout and wires its two header buttons: the left one
 * runs the normal back navigation and the right one has a click handler with an empty body.
 * onCreate stores the activity reference, then init sets up the buttons. Separate helpers read the
 * "act" extra, set the header text, and show a progress dialog that a background thread closes by
 * posting to a Handler.
 */
package activity.base;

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
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

/******************************************
 * ClassName	: Activity_Base
*******************************************/
public class Activity_Base extends Activity {
	/******************************************
	 * 0. 변수 선언
	*******************************************/
	Activity activity = null;
	String act = "";
	
	
	/******************************************
	 * 1. @overide
	*******************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// requestWindowFeature has to run before setContentView, or Android throws, and the
			// catch below would silently absorb that.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_import);
			
			// Kept so the anonymous listeners and the progress dialog have a Context to use.
			activity	= this;
			
			init();
		} catch (Exception e) {} catch (Throwable e) {}
	}
	
	/******************************************
	 * 2. 기본 사용 Method
	*******************************************/
	// 1)INIT
	void init() {
		init_button_left();
		init_button_right();
	}
		
	// 2)기능 Method
	void f_get_parm() {
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, so act can end up null even though
		// it starts as "".
		act	= intent.getStringExtra("act");
	}
	
	void init_title() {
		TextView textview_navi = (TextView)findViewById(R.id.textview_navi);
		textview_navi.setText("title");
	}
	
	// 11)버턴
	void init_button_left() {
		Button btn				= (Button)findViewById(R.id.btn_left);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	// 12)버턴
	void init_button_right() {
		final Button btn		= (Button)findViewById(R.id.btn_right);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	// 13)Thread
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unused")
	void init_thread() {
		// The arguments are title, message, indeterminate and cancelable, so the spinner has no
		// fixed progress and Back can close it.
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading...", true, true);
		
		// The Handler binds to the Looper of the thread that creates it, so dismiss runs there and
		// not on the worker thread.
		final Handler mHandler 			= new Handler() {
			@Override
		    public void handleMessage(Message msg) {
				progressDialog.dismiss();
		    }
		};

		Thread thread					= new Thread(new Runnable() {
			@Override
			public void run() {
				// The message code 0 carries no meaning, because handleMessage dismisses the
				// dialog for any message.
				mHandler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
}
