package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's dialog failure (a page of a dialog that failed to load), as
 * handed to DialogListener.onError.
 */
public class DialogError extends Exception
{
	/**
	 * The SDK's getErrorCode and getFailingUrl are absent.
	 */
	private int errorCode;
	private String failingUrl;

	public DialogError(String message, int errorCode, String failingUrl)
	{
		super(message);
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}
}
