/*
 * Shows remote images in views through the shared ImageLoader, with one option set for every call.
 */
package lib.imageloader.nostra13;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class lib_set
{
	/**
	 * Built once and shared: images are kept in memory and on disk, so a picture shown again is
	 * not downloaded again.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

	/**
	 * Loads url (e.g. a Facebook picture address) into imageView in the background. The view keeps
	 * what it shows until the image arrives, and keeps it if loading fails.
	 */
	public static void f_set_img(Activity activity, String url, ImageView imageView)
	{
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
