package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.savethedate.Activity_Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example, standing in for a device: fills the contacts provider stand-in and starts the
 * Graph replacement server from the sample data (system properties contacts and friends), launches
 * the launcher activity, lets the splash's 3 s pass, then prints the screen that came up with its
 * shown texts and saves its screenshot as target/screenshot.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ContactsProvider.load(RuntimeEnvironment.getApplication().getContentResolver(), new File(System.getProperty("contacts", "stubs/data/contacts.json")));
		GraphServer graph = new GraphServer();
		System.setProperty("facebook.graph", graph.start(new File(System.getProperty("friends", "stubs/data/friends.json"))));
		try
		{
			Activity screen = Robolectric.buildActivity(Activity_Splash.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null)
			{
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
			}

			System.out.println("Screen: " + screen.getClass().getName());
			View decor = screen.getWindow().getDecorView();
			printTexts(decor);

			if (decor.getWidth() == 0)
			{
				DisplayMetrics dm = screen.getResources().getDisplayMetrics();
				decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
				decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
			}
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target", "screenshot.png");
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + png.getAbsolutePath());
		}
		finally
		{
			graph.stop();
		}
	}

	private static void printTexts(View view)
	{
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
	}
}
