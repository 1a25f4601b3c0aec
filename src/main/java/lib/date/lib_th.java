/*
 * Writes an ordinal title such as "21st Birthday" into a TextView. The count comes from
 * lib_caculate_year and the word from the item type; failures are printed and leave the view
 * unchanged.
 */
package lib.date;

import android.app.Activity;
import android.widget.TextView;

import lib.util.lib_util;

public class lib_th {

	public static void f_title(Activity mActivity, TextView mTextView, String mBirthday, String mType) {
		try {
			int mCount = lib_caculate_year.f_get_year_count(mActivity, mBirthday);
			
			String mCount_str = Integer.toString(mCount);

			String mCount_last = "th";
			if (mCount == 1) {
				mCount_last = "st";
			} else if (mCount == 2) {
				mCount_last = "nd";
			} else if (mCount == 3) {
				mCount_last = "rd";
			} else {
				// Above three the last digit decides, with 11, 12 and 13 kept as "th": 22 gives
				// "nd" and 13 gives "th".
				int mCount_last_num = mCount % 10;
				if (mCount_last_num == 1 && mCount != 11) {
					mCount_last = "st";
				} else if (mCount_last_num == 2 && mCount != 12) {
					mCount_last = "nd";
				} else if (mCount_last_num == 3 && mCount != 13) {
					mCount_last = "rd";
				} else {
					mCount_last = "th";
				}
			}

			String mName = "Birthday";
			if (mType.equals(lib_util.TYPE_EVENT)) {
				mName = "Anniveranry";
			} else {
				mName = "Birthday";
			}

			StringBuffer mSB = new StringBuffer();
			mSB.append(mCount_str).append(mCount_last).append(" ").append(mName);
			mTextView.setText(mSB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
