/*
 * Static helpers around db_login that create a fresh db_login on each call and swallow every
 * failure, returning false or an empty string instead.
 */
package lib.db;

import android.content.Context;

public class lib_db_login {
	public static boolean f_check(Context mContext) {
		boolean mFlag = false;
		try {
			db_login db = new db_login(mContext);
			
			int count = db.CHECK();
			// Only exactly one stored row counts as logged in; zero rows or several give false.
			if (count == 1) {
				mFlag = true;
			}
		} catch (Exception e) {
			
		} catch (Throwable e) {
		
		}
		return mFlag;	
	}
	
	public static String f_get_useridx(Context mContext) {
		String user_idx = "";
		try {
			db_login db = new db_login(mContext);
			
			int count = db.CHECK();
			if (count == 1) {
				
				db.SELECT();
				user_idx = db.user_idx;			
			}
		} catch (Exception e) {
			
		} catch (Throwable e) {
		
		}
		return user_idx;
	}
	
	public static void f_insert(Context mContext, String email, String pass, String user_idx) {
		try {
			db_login db = new db_login(mContext);
			
			// DROP runs before INSERT, because f_check and f_get_useridx accept only a count of
			// exactly one.
			db.DROP();
			
			db.INSERT(email, pass, user_idx);
		} catch (Exception e) {
			
		} catch (Throwable e) {
		
		}
	}
	
	public static void f_drop(Context mContext) {
		try {
			db_login db = new db_login(mContext);
			db.DROP();
		} catch (Exception e) {
			
		} catch (Throwable e) {
		
		}
	}
}
