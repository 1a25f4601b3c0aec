/*
 * Two-press back exit: the first back press shows a toast and arms a static flag, which a delayed
 * runnable clears after 2000 ms. A second press inside that window finishes the activity.
 */
package activity.main;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.jalvetix.savethedate.lite.R;

import lib.etc.lib_delete_file;

public class Activity_BaseExit extends Activity{

	public static boolean mExitFlag = false;

	@Override
	public void onBackPressed() {
		f_exit();
	}

	void f_exit() {
		if (!mExitFlag) {
			Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
			mExitFlag = true;
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mExitFlag = false;
				}
			}, 2000); // Toast.LENGTH_SHORT
		} else {
			finish();
		}
	}
	
	void DeleteDir(String path){
		lib_delete_file.DeleteDir(path);
	}
}
