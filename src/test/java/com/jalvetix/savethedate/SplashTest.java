/*
 * Activity_Splash is checked in two launches that share the stored preferences. The first launch
 * starts from a fresh state and checks what setup creates and when it moves on. The second sets
 * KEY_START to "Y" first and checks that a different screen opens.
 */
package com.jalvetix.savethedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.main.Activity_Main;
import activity.start.Activity_Start;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.Duration;

import lib.etc.lib_delete_file;
import lib.etc.lib_sharePreferences;
import lib.util.lib_util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
	// Preferences, picture folder and image loader set up; 3 s later Start on the first run, Main afterwards.
	@Test
	public void splashInitsThenOpensStartFirstAndMainLater()
	{
		File dir = new File(lib_util.imageFile_path);
		// Removing the folder and its contents first means the isDirectory check below can only
		// pass if the splash created it again.
		lib_delete_file.DeleteDir(dir.getPath());
		dir.delete();
		// Destroying any loader left by an earlier test makes the isInited check prove that the
		// splash started it.
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();

		Activity_Splash first = Robolectric.buildActivity(Activity_Splash.class).setup().get();
		assertEquals("Y", lib_sharePreferences.getAppPreferences(first, lib_sharePreferences.KEY_APP_RUNNING, ""));
		assertTrue(dir.isDirectory());
		assertTrue(ImageLoader.getInstance().isInited());

		// Idling 2900 ms and then 100 ms pins the hand-off between 2.9 and 3 seconds: nothing is
		// started before it and the next screen is started after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(first).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Activity_Start.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		// Setting KEY_START to "Y" on the shared preferences is the only change before the second
		// launch, and it is what switches the target from Start to Main.
		lib_sharePreferences.setAppPreferences(first, lib_sharePreferences.KEY_START, "Y");
		Activity_Splash again = Robolectric.buildActivity(Activity_Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Activity_Main.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
