/*
 * Tests the detail screen Activity_View, opened by a db_id extra, along with adapter_main rows and
 * the Facebook post screen. Each test inserts rows through the insert helpers, opens the newest
 * row's detail, drains the main looper, and then checks texts, frame drawables and the intents
 * started by the action buttons. Dates come from the born and day helpers. The image loader is
 * configured before each test because screens and rows load pictures through it.
 */
package activity.view;

import static activity.main.MainScreenTest.born;
import static activity.main.MainScreenTest.day;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import lib.adapter.adapter_main;
import lib.db.db_friends;
import lib.imageloader.nostra13.lib_imageloader_configuration;
import lib.item.item_friends;
import lib.util.lib_util;

import com.facebook.android.Facebook;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.GraphServer;

@RunWith(RobolectricTestRunner.class)
public class ViewScreenTest
{
	private Application app;

	@Before
	public void init()
	{
		app = RuntimeEnvironment.getApplication();
		// Static flags persist between tests in one JVM, so this one is reset each time.
		lib_util.b_resume_view = false;
		new lib_imageloader_configuration(app);
	}

	// stores a row and answers its db id
	private int insert(String type, String idx, String name, String date, String repeat_yn, String phone, String email, String note)
	{
		// Same as the full insert, with no saved picture.
		return insert(type, idx, name, date, repeat_yn, phone, email, note, "");
	}

	private int insert(String type, String idx, String name, String date, String repeat_yn, String phone, String email, String note, String picture_save)
	{
		db_friends db = new db_friends(app);
		db.INSERT(type, idx, name, "", date, "", picture_save, phone, email, repeat_yn, lib_util.REPEAT_every_1_year, note);
		// Takes the largest db_id over all rows, which is the new row's id as long as ids grow
		// with each insert.
		int id = 0;
		for (item_friends item : db.SELECT()) id = Math.max(id, item.db_id);
		return id;
	}

	private static Activity_View open(int db_id)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_View.class).putExtra("db_id", db_id);
		Activity_View view = Robolectric.buildActivity(Activity_View.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int frame(Activity a)
	{
		// The drawable resource of the type frame, whose choice depends on the entry's type and
		// d-day.
		return shadowOf(((ImageView) a.findViewById(R.id.imageview_type)).getDrawable()).getCreatedFromResId();
	}

	private static Intent click(Activity a, int id)
	{
		// Returns the intent the click started, or null when it started none.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	// Contact with two numbers, a mobile one, mail and note
	@Test
	public void detailShowsOccasionAndActions() throws Exception
	{
		String born = born(1, 21);
		int id = insert(lib_util.TYPE_ADDRESSBOOK, "1", "Ben Carter", born, "N", "mobile:010-2345-6789,home:02-555-0134", "ben@example.com", "Bring cake");
		Activity_View view = open(id);

		assertEquals("Ben Carter", text(view, R.id.textview_navi));
		// The expected d-day is read back from the database rather than computed here, so the
		// check does not depend on today's date.
		assertEquals(Integer.toString(new db_friends(app).SELECT_ITEM(id).d_day), text(view, R.id.textview_d_date));
		assertEquals("21st Birthday", text(view, R.id.textview_event_title));
		assertEquals(new SimpleDateFormat("EEE, dd MMMM yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day(1))), text(view, R.id.textview_date_1));
		// Shows the birth date reordered from yyyy-MM-dd to dd-MM-yyyy; for example, "1990-03-07"
		// becomes "07-03-1990".
		assertEquals(born.substring(8) + "-" + born.substring(5, 7) + "-" + born.substring(0, 4), text(view, R.id.textview_date_2));
		assertEquals(View.VISIBLE, view.findViewById(R.id.layout_note).getVisibility());
		assertEquals("Bring cake", text(view, R.id.textview_note));
		assertEquals(R.drawable.view_img_frame_address_red, frame(view));

		// With two numbers, call dials nothing; it fills the list with both and shows the drawer.
		assertNull(click(view, R.id.btn_call));
		assertEquals(2, ((ListView) view.findViewById(R.id.listview_tel)).getAdapter().getCount());
		assertEquals(View.VISIBLE, view.findViewById(R.id.slidingdrawer).getVisibility());

		Intent sms = click(view, R.id.btn_message);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Message uses the mobile entry's number.
		assertEquals("smsto:010-2345-6789", sms.getDataString());
		Intent mail = click(view, R.id.btn_email);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "ben@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The Facebook button is disabled for address-book entries.
		assertFalse(view.findViewById(R.id.btn_facebook).isEnabled());
	}

	// The picture an image view shows by uri.
	private static String shownUri(View image)
	{
		// Reads the private mUri field by reflection, since the view offers no getter for the uri
		// it was given.
		return String.valueOf(ReflectionHelpers.<Object>getField(image, "mUri"));
	}

	// Facebook friend with one non-mobile number, no mail, no note, a saved picture
	@Test
	public void detailOfFacebookFriendWithOneNumber()
	{
		String picture = new File("stubs/data/red.png").getAbsolutePath();
		int id = insert(lib_util.TYPE_FACEBOOK, "100002", "Anna Berg", born(40, 30), "N", "work:02-555-0177", "", "", picture);
		Activity_View view = open(id);
		assertEquals(picture, shownUri(view.findViewById(R.id.imageview_user)));
		ArrayList<item_friends> items = new ArrayList<item_friends>(Arrays.asList(new db_friends(app).SELECT_ITEM(id)));
		// The list row for the same entry shows the same saved picture.
		assertEquals(picture, shownUri(new adapter_main(view, items).getView(0, null, new FrameLayout(view)).findViewById(R.id.imageview_user)));

		assertEquals(View.GONE, view.findViewById(R.id.layout_note).getVisibility());
		assertEquals(R.drawable.view_img_frame_facebook, frame(view));
		// With exactly one number, call dials it directly.
		Intent dial = click(view, R.id.btn_call);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02-555-0177", dial.getDataString());
		// No "mobile" entry disables message, and an empty email disables mail.
		assertFalse(view.findViewById(R.id.btn_message).isEnabled());
		assertFalse(view.findViewById(R.id.btn_email).isEnabled());

		Intent post = click(view, R.id.btn_facebook);
		assertEquals(Activity_Facebook_Post.class.getName(), post.getComponent().getClassName());
		assertEquals("100002", post.getStringExtra("userid"));
	}

	// Rules: list badge (<=2 soon, >365 future) and detail frame (<=2 red, >365 gray) thresholds
	@Test
	public void badgeAndFrameThresholds()
	{
		// The boundary days on each side of the thresholds: 2 is soon, 3 and 365 are plain, and
		// 366 is future.
		int[] days = { 2, 3, 365, 366 };
		int[] badges = { R.drawable.img_date_soon, R.drawable.img_date, R.drawable.img_date, R.drawable.img_date_future };
		ArrayList<item_friends> items = new ArrayList<item_friends>();
		// These in-memory items have their d-day set directly, so the list badges do not depend on
		// the date computation.
		for (int d : days) items.add(new item_friends(1, lib_util.TYPE_EVENT, "", "E", "", day(d), "", "", "", "", "N", "", "", d, false));

		for (int i = 0; i < days.length; i++)
		{
			Activity_View view = open(insert(lib_util.TYPE_EVENT, "", "E" + i, day(days[i]), "N", "", "", ""));
			// The expected frame is derived from the displayed d-day rather than from days[i], so
			// the rule is checked against what the screen computed.
			int d = Integer.parseInt(text(view, R.id.textview_d_date));
			assertEquals(d <= 2 ? R.drawable.view_img_frame_event_red : d > 365 ? R.drawable.view_img_frame_event_gray : R.drawable.view_img_frame_event, frame(view));

			// Row i comes from the in-memory list, not the database.
			View row = new adapter_main(view, items).getView(i, null, new FrameLayout(view));
			assertEquals(badges[i], shadowOf(row.findViewById(R.id.textview_d_date).getBackground()).getCreatedFromResId());
		}
	}

	// Empty message refused; a message is posted to the friend's feed on the Graph server
	@Test
	public void facebookPostRefusesEmptyAndPosts() throws Exception
	{
		GraphServer graph = new GraphServer();
		// The previous Graph address is saved so it can be restored in finally for later tests.
		String saved = Facebook.GRAPH_BASE_URL;
		String base = graph.start(new File("stubs/data/friends.json"));
		Facebook.GRAPH_BASE_URL = base;
		try
		{
			Intent intent = new Intent(app, Activity_Facebook_Post.class).putExtra("userid", "100002");
			Activity_Facebook_Post post = Robolectric.buildActivity(Activity_Facebook_Post.class, intent).setup().get();

			// An empty message shows the prompt dialog, posts nothing and keeps the screen open.
			post.findViewById(R.id.btn_right).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(post.getString(R.string.Facebook_Wall_input_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals(0, feed(base).length());
			assertFalse(post.isFinishing());

			((EditText) post.findViewById(R.id.edittext)).setText("Happy birthday!");
			post.findViewById(R.id.btn_right).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			JSONArray feed = feed(base);
			assertEquals(1, feed.length());
			assertEquals("Happy birthday!", feed.getJSONObject(0).getString("message"));
			assertTrue(post.isFinishing());
		}
		finally
		{
			graph.stop();
			Facebook.GRAPH_BASE_URL = saved;
		}
	}

	private static JSONArray feed(String base) throws Exception
	{
		// Fetches the friend's feed from the stub, with "x" as the token. It reads until read
		// returns no more bytes and returns the "data" array.
		InputStream in = new URL(base + "100002/feed?access_token=x").openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		in.close();
		return new JSONObject(out.toString("UTF-8")).getJSONArray("data");
	}
}
