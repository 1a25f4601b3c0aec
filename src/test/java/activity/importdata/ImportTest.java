/*
 * Robolectric tests that drive the import flow from start to finish. Contacts are seeded into a
 * stub contacts provider, and friend data is served by a local GraphServer whose URL replaces
 * Facebook.GRAPH_BASE_URL. The import activity is built from the intent that Start launches.
 * Because the activity loads on background threads, each test polls through loaded() and
 * finished(), idling the main looper between sleeps, before it touches views or results. The row
 * helpers force a measure and layout of the ExpandableListView so its child views exist, and they
 * read drawable resource ids through shadows to check icons and check marks.
 */
package activity.importdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.main.Activity_Main;
import activity.start.Activity_Start;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lib.alarmManger.lib_alarmManger;
import lib.db.db_friends;
import lib.etc.lib_sharePreferences;
import lib.item.item_friends;
import lib.util.lib_util;

import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import stubs.ContactsProvider;
import stubs.GraphServer;

@RunWith(RobolectricTestRunner.class)
public class ImportTest
{
	// Signed in on Start, the import lists contacts with a birthday and the Facebook friends by
	// initial; all checked, the right button toggles all, a tap toggles one; Done stores the checked
	// ones, writes the default settings, schedules the daily alarm and returns; Start then opens Main.
	@Test
	public void importListsTogglesStoresAndReturnsToMain() throws Exception
	{
		// The stub provider must be registered before any insert, so that every row below lands in
		// it.
		ContentResolver cr = contacts();
		// The birthday is 30 years back plus 5 days, written as yyyy-MM-dd, so the anniversary is
		// near and the contact qualifies for the list.
		contact(cr, 1, "Ben Carter", date("yyyy-MM-dd", -30, 5), "010-1111-2222");
		contact(cr, 2, "박지훈", date("yyyy-MM-dd", -25, 40), "010-3333-4444");
		// These extra home phone and email rows for contact 2 are expected to merge into one
		// stored record, as the assertion on its phone and email shows.
		data(cr, 2, "박지훈", Phone.CONTENT_ITEM_TYPE, "02-777-8888", Phone.TYPE_HOME);
		data(cr, 2, "박지훈", Email.CONTENT_ITEM_TYPE, "jihun@mail.test", Email.TYPE_HOME);
		// There is no birthday row, so this contact is expected to be missing from the list.
		contact(cr, 3, "David Kim", null, "02-555-0177");
		File data = File.createTempFile("friends", ".json");
		// Friends JSON with a me object and a friends array whose birthdays are MM/dd/yyyy; it is
		// written as UTF-8 so the Hangul name arrives intact.
		Files.write(data.toPath(), ("{\"me\":{\"id\":\"1\",\"name\":\"Me\"},\"friends\":["
				+ "{\"id\":\"2\",\"name\":\"Anna Berg\",\"birthday\":\"" + date("MM/dd/yyyy", -28, 3) + "\"},"
				+ "{\"id\":\"3\",\"name\":\"김민준\",\"birthday\":\"" + date("MM/dd/yyyy", -33, -9) + "\"}]}").getBytes("UTF-8"));
		GraphServer graph = new GraphServer();
		// GRAPH_BASE_URL is a static field, so every Graph call in this test goes to the local
		// server until another test sets it again.
		Facebook.GRAPH_BASE_URL = graph.start(data);
		// The finally block stops the server and deletes the temp file even when an assertion
		// fails.
		try
		{
			Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
			// The Facebook button on Start is expected to start the import; that started intent is
			// replayed into a fresh Activity_Import, so any extras Start added reach it.
			start.findViewById(R.id.btn_facebook).performClick();
			Intent toImport = shadowOf(start).getNextStartedActivity();
			Activity_Import imp = loaded(Robolectric.buildActivity(Activity_Import.class, toImport).setup().get());

			// Group headers and names alternate, sorted Latin initials first and then Hangul
			// initials; the contact without a birthday has no row.
			assertEquals(Arrays.asList("A", "Anna Berg", "B", "Ben Carter", "ㄱ", "김민준", "ㅂ", "박지훈"), texts(imp));
			// The icon tells the source apart: one drawable for Facebook friends and another for
			// address book contacts.
			assertEquals(R.drawable.import_icon_facebook, resId(row(imp, "Anna Berg").findViewById(R.id.imageview_user)));
			assertEquals(R.drawable.import_icon_address, resId(row(imp, "Ben Carter").findViewById(R.id.imageview_user)));
			// Every row starts checked; header rows have no check image and are skipped by
			// assertChecks.
			assertChecks(imp, R.drawable.import_check);
			// btn_right toggles every row: the first click unchecks all rows and swaps its own
			// background, and the second click checks them all again.
			View all = imp.findViewById(R.id.btn_right);
			all.performClick();
			assertChecks(imp, R.drawable.import_check_bg);
			assertEquals(R.drawable.import_check_bg, shadowOf(all.getBackground()).getCreatedFromResId());
			all.performClick();
			assertChecks(imp, R.drawable.import_check);
			// A tap toggles only that row, leaving it unchecked so it is not stored on Done.
			row(imp, "Ben Carter").performClick();
			assertEquals(R.drawable.import_check_bg, resId(row(imp, "Ben Carter").findViewById(R.id.imageview_check)));

			// Done finishes asynchronously, so finished() polls for it.
			imp.findViewById(R.id.btn_done).performClick();
			finished(imp);
			assertEquals(Activity.RESULT_OK, shadowOf(imp).getResultCode());
			Intent result = shadowOf(imp).getResultIntent();
			assertEquals("import", result.getStringExtra("from"));
			List<String> stored = new ArrayList<String>();
			for (item_friends item : new db_friends(imp).SELECT()) stored.add(item.name + "/" + item.type);
			// The unchecked contact is absent; the list is sorted because the database order is
			// not what is being asserted.
			assertEquals(Arrays.asList("Anna Berg/facebook", "김민준/facebook", "박지훈/addressbook"), sorted(stored));
			for (item_friends item : new db_friends(imp).SELECT())
				if (item.name.equals("박지훈")) assertEquals("mobile:010-3333-4444,home:02-777-8888/jihun@mail.test", item.phone + "/" + item.email);
			// These default settings are expected to be written by Done: start flag Y,
			// notifications on, on-the-day date, noon time.
			assertEquals("Y", pref(imp, lib_sharePreferences.KEY_START));
			assertEquals("Y", pref(imp, lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N));
			assertEquals(lib_util.Date_on_the_date, pref(imp, lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE));
			assertEquals("12:00", pref(imp, lib_sharePreferences.KEY_SETTING_NOTIFICATION_TIME));
			List<ScheduledAlarm> alarms = shadowOf((AlarmManager) imp.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
			assertEquals(1, alarms.size());
			// 24 × 60 × 60 × 1000 = 86,400,000 ms, a daily repeat.
			assertEquals(24L * 60 * 60 * 1000, alarms.get(0).getIntervalMs());
			assertEquals(lib_alarmManger.INTENT_ACTION_NOTIFICATION, shadowOf(alarms.get(0).operation).getSavedIntent().getAction());

			// The import's result is handed back to Start as its activity result; Start must then
			// finish and open Main.
			shadowOf(start).receiveResult(toImport, Activity.RESULT_OK, result);
			assertTrue(start.isFinishing());
			assertEquals(Activity_Main.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		}
		finally
		{
			graph.stop();
			data.delete();
		}
	}

	// No contacts and no token ("Later") show the "none" layout; Done still
	// returns from=import and stores nothing.
	@Test
	public void noContactsShowsNoneLayout() throws Exception
	{
		// Only an empty provider is registered, and the intent has no access_token extra, so no
		// friends are fetched.
		contacts();
		Activity_Import imp = loaded(Robolectric.buildActivity(Activity_Import.class).setup().get());
		// The list is set INVISIBLE rather than GONE while the none layout shows.
		assertEquals(View.VISIBLE, imp.findViewById(R.id.Layout_None).getVisibility());
		assertEquals(View.INVISIBLE, imp.findViewById(R.id.Layout_List).getVisibility());
		imp.findViewById(R.id.btn_done).performClick();
		finished(imp);
		assertEquals("import", shadowOf(imp).getResultIntent().getStringExtra("from"));
		assertEquals(0, new db_friends(imp).SELECT().size());
	}

	// Token branch error path: a token came but the Graph can't be reached; the contacts still list.
	@Test
	public void unreachableGraphStillListsContacts() throws Exception
	{
		contact(contacts(), 1, "Ben Carter", date("yyyy-MM-dd", -30, 5), "010-1111-2222");
		GraphServer graph = new GraphServer();
		// Starting and then stopping the server leaves the base URL naming a server that no longer
		// answers, so the Graph request fails.
		Facebook.GRAPH_BASE_URL = graph.start(new File("stubs/data/friends.json"));
		graph.stop();
		// The access_token extra sends the activity down the token branch that calls the Graph.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Import.class).putExtra("access_token", "token");
		Activity_Import imp = loaded(Robolectric.buildActivity(Activity_Import.class, intent).setup().get());
		// Only the contact's header and row are listed, so the failed request drops the friends
		// but not the contacts.
		assertEquals(Arrays.asList("B", "Ben Carter"), texts(imp));
	}

	private static ContentResolver contacts()
	{
		// Binds ContactsProvider to the com.android.contacts authority, so the app's contact
		// queries reach the stub.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	// One contact as the provider keeps it: a birthday row (when given) and a mobile number row.
	private static void contact(ContentResolver cr, int id, String name, String birthday, String mobile)
	{
		// A null birthday writes no Event row, so the contact has only a phone.
		if (birthday != null) data(cr, id, name, Event.CONTENT_ITEM_TYPE, birthday, Event.TYPE_BIRTHDAY);
		data(cr, id, name, Phone.CONTENT_ITEM_TYPE, mobile, Phone.TYPE_MOBILE);
	}

	/**
	 * One row of the provider's data table, using the ContactsContract.Data column names: data1
	 * holds the value and data2 its type.
	 */
	private static void data(ContentResolver cr, int id, String name, String mimetype, String data1, int data2)
	{
		ContentValues row = new ContentValues();
		row.put("contact_id", id);
		row.put("display_name", name);
		row.put("mimetype", mimetype);
		row.put("data1", data1);
		row.put("data2", data2);
		cr.insert(Uri.parse("content://com.android.contacts/data"), row);
	}

	/**
	 * Today shifted by years, then by days. For example, years -30 and days 5 gives the date 30
	 * years ago plus 5 days, formatted in the default locale.
	 */
	private static String date(String format, int years, int days)
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, years);
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	// Waits for the loading threads: Done gets its listener when the list (or "none") is shown.
	private static Activity_Import loaded(Activity_Import imp) throws InterruptedException
	{
		// This waits at most 200 × 50 ms, about 10 s. Idling the main looper runs the UI updates
		// the loading threads posted, and one of them gives Done its listener.
		for (int i = 0; i < 200 && !imp.findViewById(R.id.btn_done).hasOnClickListeners(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// This fails the test if loading never finished within the bound.
		assertTrue(imp.findViewById(R.id.btn_done).hasOnClickListeners());
		return imp;
	}

	private static void finished(Activity_Import imp) throws InterruptedException
	{
		// The same 10 s bound applies here, waiting for Done's background work to finish the
		// activity.
		for (int i = 0; i < 200 && !imp.isFinishing(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(imp.isFinishing());
	}

	// The list's rows (after the header) as laid out now.
	private static List<View> rows(Activity_Import imp)
	{
		ExpandableListView list = (ExpandableListView) imp.findViewById(R.id.listview);
		// A fixed 480 × 4000 px layout makes the list create child views; 4000 px is enough for
		// the few rows used here.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<View> rows = new ArrayList<View>();
		// Index 0 is the header view, so counting starts at 1.
		for (int i = 1; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
		return rows;
	}

	private static List<String> texts(Activity_Import imp)
	{
		List<String> texts = new ArrayList<String>();
		// Both header and child rows carry textview_name, so the list mixes initials and names.
		for (View row : rows(imp)) texts.add(((TextView) row.findViewById(R.id.textview_name)).getText().toString());
		return texts;
	}

	private static View row(Activity_Import imp, String name)
	{
		for (View row : rows(imp))
			if (((TextView) row.findViewById(R.id.textview_name)).getText().toString().equals(name)) return row;
		// A missing row throws AssertionError, which fails the test instead of returning null.
		throw new AssertionError("no row " + name);
	}

	private static void assertChecks(Activity_Import imp, int drawable)
	{
		// Only rows that have a check image, the children, are compared.
		for (View row : rows(imp))
			if (row.findViewById(R.id.imageview_check) != null) assertEquals(drawable, resId(row.findViewById(R.id.imageview_check)));
	}

	private static int resId(View image)
	{
		// This is the resource id the shadow recorded when the drawable was created, so it tells
		// which drawable is shown.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private static String pref(Activity a, String key)
	{
		// An empty default makes an unset key read as "".
		return lib_sharePreferences.getAppPreferences(a, key, "");
	}

	private static List<String> sorted(List<String> list)
	{
		// The list is sorted in place and the same list is returned.
		Collections.sort(list);
		return list;
	}
}
