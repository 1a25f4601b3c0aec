/*
 * Tests the start screen's four-page pager with its dots and title, and the two ways on to the
 * import screen. The Facebook and later buttons both start Activity_Import for a result with
 * RETURN_CODE_IMPORT. They differ in whether a token extra is passed and in the stored Facebook
 * preference. The logout test checks the session against a local GraphServer by counting friends
 * with the same token before and after logout.
 */
package activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.importdata.Activity_Import;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.io.File;

import lib.etc.lib_sharePreferences;
import lib.json.lib_http_json_api_facebook_friends;
import lib.util.lib_util;

import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.GraphServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest
{
	// Four pages, four dots; turning the page moves the on-dot and changes the title.
	@Test
	public void pagerMovesDotAndTitle()
	{
		Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		ViewPager pager = (ViewPager) start.findViewById(R.id.viewPager);
		TextView title = (TextView) start.findViewById(R.id.textview_navi);
		assertEquals(4, pager.getAdapter().getCount());
		assertDots(start, 0);
		assertEquals(start.getString(R.string.start_title_0), title.getText().toString());

		int[] titles = { R.string.start_title_0, R.string.start_title_1, R.string.start_title_2, R.string.start_title_3 };
		// Pages are visited out of order, 2, 3 then 1, so a dot that only steps forward would
		// fail. Idling lets the page-change handling run before the checks.
		for (int page : new int[] { 2, 3, 1 })
		{
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			assertDots(start, page);
			assertEquals(start.getString(titles[page]), title.getText().toString());
		}
	}

	// The Facebook button signs in and opens the import for a result with the session's token.
	@Test
	public void facebookOpensImportWithToken()
	{
		Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		start.findViewById(R.id.btn_facebook).performClick();
		IntentForResult next = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Activity_Import.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(lib_util.RETURN_CODE_IMPORT, next.requestCode);
		// A signed-in session always gives a non-empty token.
		assertTrue(next.intent.getStringExtra("access_token").length() > 0);
		assertEquals("Y", lib_sharePreferences.getAppPreferences(start, lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N, ""));
	}

	// "Later" turns Facebook off and opens the import without a token.
	@Test
	public void laterOpensImportWithoutToken()
	{
		Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		start.findViewById(R.id.btn_later).performClick();
		IntentForResult next = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Activity_Import.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(lib_util.RETURN_CODE_IMPORT, next.requestCode);
		assertFalse(next.intent.hasExtra("access_token"));
		assertEquals("N", lib_sharePreferences.getAppPreferences(start, lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N, ""));
	}

	// The menu's "logout" ends the signed-in session: its token no longer reads friends.
	@Test
	public void logoutEndsSession() throws Exception
	{
		GraphServer graph = new GraphServer();
		Facebook.GRAPH_BASE_URL = graph.start(new File("stubs/data/friends.json"));
		try
		{
			Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
			start.findViewById(R.id.btn_facebook).performClick();
			// getNextStartedActivity also returns activities started for a result, so the token
			// can be read from it directly.
			String token = shadowOf(start).getNextStartedActivity().getStringExtra("access_token");
			assertEquals(5, friends(token));

			RoboMenu menu = new RoboMenu(start);
			// Fills the fake menu the way the real one would be filled; logout must be its first
			// item.
			start.onCreateOptionsMenu(menu);
			MenuItem logout = menu.getItem(0);
			assertEquals("logout", logout.getTitle().toString());
			assertTrue(start.onOptionsItemSelected(logout));
			// After logout, the stub server returns no friends for the same token, showing that
			// the session is over.
			assertEquals(0, friends(token));
		}
		finally
		{
			graph.stop();
		}
	}

	private static int friends(String token)
	{
		// The count is read right after init returns, so init must finish the request and fill
		// arItem before returning.
		lib_http_json_api_facebook_friends api = new lib_http_json_api_facebook_friends();
		api.init(token);
		return api.arItem.size();
	}

	private static void assertDots(Activity_Start start, int on)
	{
		// Exactly four dots are expected, and only the one at index on has the navi_on background.
		// The "dot i" message names the dot that fails.
		LinearLayout dots = (LinearLayout) start.findViewById(R.id.Layout_dot);
		assertEquals(4, dots.getChildCount());
		for (int i = 0; i < 4; i++)
			assertEquals("dot " + i, i == on ? R.drawable.navi_on : R.drawable.navi_off,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
	}
}
