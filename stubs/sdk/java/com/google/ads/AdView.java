package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad service SDK's banner view: a blank view of the banner's size in dp.
 * loadAd fetches nothing (no network).
 */
public class AdView extends View
{
	private AdSize adSize;

	/**
	 * adUnitId is ignored; the SDK's AdView uses it to request ads.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request)
	{
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density + 0.5f), widthMeasureSpec),
				resolveSize((int) (adSize.getHeight() * density + 0.5f), heightMeasureSpec));
	}
}
