/*
 * Configures the Universal Image Loader singleton in its constructor, so creating one instance is
 * the whole setup, and it must happen before lib_set displays any image.
 */
package lib.imageloader.nostra13;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the shared ImageLoader once for the app. A second init is ignored by the loader.
 */
public class lib_imageloader_configuration
{
	public lib_imageloader_configuration(Context context)
	{
		// 10 * 1024 * 1024 caps the disk cache at 10 MB, and three threads load images in
		// parallel.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPoolSize(3)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheSize(10 * 1024 * 1024)
			.build();
		ImageLoader.getInstance().init(config);
	}
}
