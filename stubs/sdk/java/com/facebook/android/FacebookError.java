package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's error from a Graph answer (thrown by Util.parseJson), with the
 * answer's error code.
 */
public class FacebookError extends RuntimeException
{
	private int errorCode = 0;

	public FacebookError(String message)
	{
		super(message);
	}

	/**
	 * There is no error type here, unlike the SDK's.
	 */
	public FacebookError(String message, int errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
