/*
 * Shows a simple message box over an activity.
 */
package lib.etc;

import android.app.Activity;
import android.app.AlertDialog;

public class lib_dialog
{
	/**
	 * Shows the message with a single OK button that only closes the dialog.
	 */
	public static void f_dialog_msg(Activity activity, int resId)
	{
		// The message is a string resource id, so callers pass R.string values rather than text.
		new AlertDialog.Builder(activity)
		.setMessage(resId)
		.setPositiveButton(android.R.string.ok, null)
		.show();
	}
}
