/*
 * Checks how lib_call and lib_message read "label:number" entries when bound to a bare Activity
 * showing the activity_view layout. An entry without a number must stop dialling and the number
 * list altogether. Messaging picks the first entry whose label is exactly "mobile".
 */
package activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.jalvetix.savethedate.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edge cases of the "name:number,..." phone text behind call and message. */
@RunWith(RobolectricTestRunner.class)
public class PhoneParsingTest
{
	private static Activity screen()
	{
		// A plain Activity with the view layout gives the helpers real views without running
		// Activity_View's own logic.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setContentView(R.layout.activity_view);
		return a;
	}

	@Test
	public void malformedEntryNeitherDialsNorOpensList()
	{
		Activity a = screen();
		SlidingDrawer drawer = (SlidingDrawer) a.findViewById(R.id.slidingdrawer);
		// "home" has no colon and no number, so the whole text is rejected: nothing is started,
		// the drawer stays closed and no list adapter is set.
		new lib_call(a, drawer, "mobile:0101,home");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(drawer.isOpened());
		assertNull(((ListView) a.findViewById(R.id.listview_tel)).getAdapter());
	}

	@Test
	public void messageTakesFirstExactMobile()
	{
		Activity a = screen();
		// The first exact "mobile" entry wins, so 0101 is used, not the later 0303.
		new lib_message(a, "home:0202,mobile:0101,mobile:0303");
		Button btn = (Button) a.findViewById(R.id.btn_message);
		assertTrue(btn.isEnabled());
		btn.performClick();
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:0101", sms.getData().toString());

		// "Mobile" is not "mobile": no message.
		Activity b = screen();
		// Labels are compared case-sensitively, so "Mobile" leaves the button disabled and a click
		// starts nothing.
		new lib_message(b, "Mobile:0101,home:0202");
		Button off = (Button) b.findViewById(R.id.btn_message);
		assertFalse(off.isEnabled());
		off.performClick();
		assertNull(shadowOf(b).getNextStartedActivity());
	}
}
