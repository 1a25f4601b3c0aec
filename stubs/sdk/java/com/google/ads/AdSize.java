package com.google.ads;

/**
 * Stand-in for the ad service SDK's banner size (only BANNER, 320x50 dp, is used by the app).
 */
public class AdSize
{
	/**
	 * The SDK's other sizes, such as IAB_MRECT, are absent.
	 */
	public static final AdSize BANNER = new AdSize(320, 50);

	private int width;
	private int height;

	public AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth() { return width; }

	public int getHeight() { return height; }
}
