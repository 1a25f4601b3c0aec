package com.facebook.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's web dialog, as used for app requests: a plain dialog showing the
 * title, message and recipients ("to") from the dialog url's query, with Send and Cancel. Send
 * answers onComplete with a new request id ("request") and the recipients ("to"); Cancel or Back
 * answers onCancel.
 */
public class FbDialog extends AlertDialog
{
	private static long lastRequestId = System.currentTimeMillis();

	public FbDialog(Context context, String url, final Facebook.DialogListener listener)
	{
		super(context);
		// The url is never loaded; the SDK's FbDialog shows it in a WebView, and the server's
		// redirect supplies the values.
		final Bundle params = Util.decodeUrl(url.substring(url.indexOf('?') + 1));
		setTitle(params.getString("title"));
		setMessage(params.getString("message") + "\n\nTo: " + params.getString("to"));
		setButton(BUTTON_POSITIVE, "Send", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Bundle values = new Bundle();
				values.putString("request", String.valueOf(++lastRequestId));
				values.putString("to", params.getString("to"));
				listener.onComplete(values);
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onCancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		});
	}
}
