/*
 * Fills a ViewPager with one full-size picture per page, taken from a fixed list of four
 * drawables. The pager asks getCount for the page total, calls instantiateItem to build and attach
 * a page, and calls destroyItem to detach it. It uses isViewFromObject to match pages to their
 * keys, and here the key is the page's view itself.
 */
package lib.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvetix.savethedate.lite.R;

/**
 * The four intro pages of the start screen, one picture each.
 */
public class adapter_viewpager_start extends PagerAdapter
{
	private Activity activity;
	private int[] arImage = { R.drawable.img_start01, R.drawable.img_start02, R.drawable.img_start03, R.drawable.img_start04 };

	public adapter_viewpager_start(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount() { return arImage.length; }

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ImageView imageview = new ImageView(activity);
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageview.setImageResource(arImage[position]);
		container.addView(imageview);
		// Returning the view itself as the key lets isViewFromObject compare by identity and lets
		// destroyItem cast the key straight back to View.
		return imageview;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) { return view == object; }
}
