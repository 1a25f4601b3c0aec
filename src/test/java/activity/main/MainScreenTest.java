/*
 * Robolectric tests for the main list screen. Rows are inserted straight into db_friends, then
 * Activity_Main is built and the main looper idled so its posted work runs before assertions.
 * Static state the activity keeps, the exit flag, the resume flag and the record of shown dialogs,
 * is cleared before each test because static fields outlive a single test. Dates are built
 * relative to today, so D-day order and badges hold on any run day. Helpers read adapter items,
 * row texts and background resource ids through shadows.
 */
package activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.view.Activity_View;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.jalvetix.savethedate.Activity_Splash;
import com.jalvetix.savethedate.lite.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import lib.db.db_friends;
import lib.etc.lib_sharePreferences;
import lib.item.item_friends;
import lib.util.lib_util;

import com.facebook.android.FbDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import widget.slidingdrawer.MultiDirectionSlidingDrawer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	private Application app;

	@Before
	public void reset()
	{
		app = RuntimeEnvironment.getApplication();
		// Clearing these static flags keeps an earlier test's back press or resume from changing
		// this test.
		Activity_BaseExit.mExitFlag = false;
		lib_util.b_resume_main = false;
		// After this reset, getLatestAlertDialog and the shown-dialog count see only this test's
		// dialogs.
		ShadowDialog.reset();
	}

	// yyyy-MM-dd of today + days
	public static String day(int days)
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// Locale.US keeps the digits and separators fixed regardless of the device locale.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	// month and day of today + days in the year age years before this one
	public static String born(int days, int age)
	{
		// substring(4) drops the year from day(days), leaving -MM-dd, and the year becomes this
		// year minus age; the year is not adjusted when days crosses a year end.
		return (Calendar.getInstance().get(Calendar.YEAR) - age) + day(days).substring(4);
	}

	private void insert(String type, String idx, String name, String date, String repeat_yn)
	{
		// Stores a yearly repeat mode; repeat_yn decides whether it applies, and the other fields
		// are left empty.
		new db_friends(app).INSERT(type, idx, name, "", date, "", "", "", "", repeat_yn, lib_util.REPEAT_every_1_year, "");
	}

	private Activity_Main open()
	{
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// Idling runs work that setup posted but has not yet run.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static ListView list(Activity_Main main)
	{
		return (ListView) main.findViewById(R.id.listview);
	}

	private static View row(Activity_Main main, int i)
	{
		// getChildAt indexes laid-out child views, not adapter positions.
		return list(main).getChildAt(i);
	}

	private static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int background(View v, int id)
	{
		return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static List<String> names(Activity_Main main)
	{
		List<String> out = new ArrayList<String>();
		// Reading the adapter reflects search and filter results without any layout.
		for (int i = 0; i < list(main).getAdapter().getCount(); i++) out.add(((item_friends) list(main).getAdapter().getItem(i)).name);
		return out;
	}

	// Rows by D-day with title, name, date and badge; a past one-off event is deleted; a row tap opens the detail
	@Test
	public void listShowsOccasionsByDday() throws Exception
	{
		// Trip repeats from 3 years ago with its next date in 30 days; Launch is one-off in 400
		// days; Ann turns 21 tomorrow; Gone is one-off 5 days past and is expected deleted on
		// open.
		insert(lib_util.TYPE_EVENT, "", "Trip", born(30, 3), "Y");
		insert(lib_util.TYPE_EVENT, "", "Launch", day(400), "N");
		insert(lib_util.TYPE_ADDRESSBOOK, "1", "Ann", born(1, 21), "N");
		insert(lib_util.TYPE_EVENT, "", "Gone", day(-5), "N");
		Activity_Main main = open();

		// The rows are ordered by days left, 1, 30 and 400, and the database is left with 3 rows.
		assertEquals(Arrays.asList("Ann", "Trip", "Launch"), names(main));
		assertEquals(3, new db_friends(app).SELECT().size());
		assertEquals(View.VISIBLE, main.findViewById(R.id.Layout_List).getVisibility());

		View ann = row(main, 0);
		assertEquals("21st Birthday", text(ann, R.id.textview_event_title));
		assertEquals("Ann", text(ann, R.id.textview_name));
		// The date line is the stored date formatted as EEE, dd MMMM yyyy in Locale.US; the parse
		// uses the default locale.
		assertEquals(new SimpleDateFormat("EEE, dd MMMM yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd").parse(born(1, 21))), text(ann, R.id.textview_birthday));
		// The badge drawable differs by distance: 1 day gets img_date_soon, 30 days img_date, and
		// 400 days img_date_future.
		assertEquals(R.drawable.img_date_soon, background(ann, R.id.textview_d_date));
		assertEquals("3rd Anniveranry", text(row(main, 1), R.id.textview_event_title));
		assertEquals(R.drawable.img_date, background(row(main, 1), R.id.textview_d_date));
		assertEquals(R.drawable.img_date_future, background(row(main, 2), R.id.textview_d_date));

		ann.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_View.class.getName(), next.getComponent().getClassName());
		// The detail intent carries the db_id of the first item in the static arItem.
		assertEquals(Activity_Main.arItem.get(0).db_id, next.getIntExtra("db_id", -1));
	}

	// Empty state, ad banner
	@Test
	public void emptyStateAndAdBanner()
	{
		Activity_Main main = open();
		assertEquals(View.VISIBLE, main.findViewById(R.id.Layout_None).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.Layout_List).getVisibility());
		ViewGroup admob = (ViewGroup) main.findViewById(R.id.Layout_admob);
		assertEquals(1, admob.getChildCount());
		// Layout_admob is expected to hold exactly one AdView even when the list is empty.
		assertTrue(admob.getChildAt(0) instanceof AdView);
	}

	// Search by name, Hangul initial consonants, empty text restores
	@Test
	public void searchFiltersByName()
	{
		insert(lib_util.TYPE_ADDRESSBOOK, "1", "홍길동", born(3, 20), "N");
		insert(lib_util.TYPE_ADDRESSBOOK, "2", "Ben Carter", born(4, 20), "N");
		insert(lib_util.TYPE_ADDRESSBOOK, "3", "김민준", born(5, 20), "N");
		Activity_Main main = open();
		TextView edittext = (TextView) main.findViewById(R.id.edittext);

		// Hangul initial consonants match names whose syllables start with them; setText filters
		// at once, with no idle needed.
		edittext.setText("ㅎㄱ");
		assertEquals(Arrays.asList("홍길동"), names(main));
		edittext.setText("Carter");
		assertEquals(Arrays.asList("Ben Carter"), names(main));
		edittext.setText("");
		assertEquals(3, names(main).size());
	}

	// Drawer counts per source, hidden empty source, filters, all, back
	@Test
	public void filterDrawerCountsAndFilters()
	{
		// Two Facebook rows and one event, with no address book rows, so the contacts filter row
		// is hidden.
		insert(lib_util.TYPE_FACEBOOK, "100002", "Anna Berg", born(3, 20), "N");
		insert(lib_util.TYPE_FACEBOOK, "100003", "Lucas Moreau", born(4, 20), "N");
		insert(lib_util.TYPE_EVENT, "", "Trip", born(5, 2), "Y");
		Activity_Main main = open();
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) main.findViewById(R.id.drawer);

		// Tapping the navigation title opens the drawer; its counts are found through the decor
		// view.
		main.findViewById(R.id.textview_navi).performClick();
		assertTrue(drawer.isOpened());
		assertEquals("2", text(main.getWindow().getDecorView(), R.id.textview_fitler_facebook));
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.textview_fitler_custom));
		assertEquals(View.GONE, main.findViewById(R.id.layout_fitler_contacts).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_fitler_facebook).getVisibility());

		// Choosing a filter closes the drawer, narrows the adapter and relabels the navigation
		// text.
		main.findViewById(R.id.btn_fitler_fecebook).performClick();
		assertFalse(drawer.isOpened());
		assertEquals(Arrays.asList("Anna Berg", "Lucas Moreau"), names(main));
		assertEquals(main.getString(R.string.main_filter_facebook), text(main.getWindow().getDecorView(), R.id.textview_navi));
		main.findViewById(R.id.btn_fitler_custom).performClick();
		assertEquals(Arrays.asList("Trip"), names(main));
		// With no address book rows, the contacts filter leaves an empty list.
		main.findViewById(R.id.btn_fitler_contacts).performClick();
		assertEquals(0, names(main).size());
		main.findViewById(R.id.btn_fitler_all).performClick();
		assertEquals(3, names(main).size());
		assertEquals(main.getString(R.string.main_filter_all), text(main.getWindow().getDecorView(), R.id.textview_navi));

		// The drawer is open again at this point, and the back button inside it closes it.
		assertTrue(drawer.isOpened());
		main.findViewById(R.id.btn_fitler_back).performClick();
		assertFalse(drawer.isOpened());
	}

	// Long press, confirm, row gone from db and list
	@Test
	public void longPressDeletesAfterConfirm()
	{
		insert(lib_util.TYPE_ADDRESSBOOK, "1", "Ann", born(3, 20), "N");
		insert(lib_util.TYPE_ADDRESSBOOK, "2", "Ben", born(4, 20), "N");
		Activity_Main main = open();

		// A held press asks to delete and does not also open the detail.
		View held = row(main, 0);
		// A held press is simulated by touching down, advancing the looper 200 ms past the
		// long-press timeout, and then lifting at the same point.
		long down = SystemClock.uptimeMillis();
		held.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		held.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// No detail activity was started, so the long press consumed the tap.
		assertNull(shadowOf(main).getNextStartedActivity());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.main_delete), shadowOf(confirm).getMessage().toString());
		// The negative button keeps both rows.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, new db_friends(app).SELECT().size());

		// performLongClick takes the same path directly; the positive button deletes the row from
		// the database and the list.
		row(main, 0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Ben"), names(main));
		assertEquals("Ben", new db_friends(app).SELECT().get(0).name);
		assertEquals(1, new db_friends(app).SELECT().size());
	}

	// Menu refresh starts over from the splash; Back twice within 2 s exits
	@Test
	public void refreshMenuAndDoubleBackExit()
	{
		Activity_Main main = open();
		RoboMenu menu = new RoboMenu(main);
		// The menu callbacks are called directly on a RoboMenu; item id 0 is refresh.
		main.onCreateOptionsMenu(menu);
		assertEquals("refresh", menu.findItem(0).getTitle().toString());
		main.onOptionsItemSelected(menu.findItem(0));
		// Refresh sets KEY_START back to N and the app request flag to Y, then restarts from the
		// splash and finishes.
		assertEquals("N", lib_sharePreferences.getAppPreferences(main, lib_sharePreferences.KEY_START, ""));
		assertEquals("Y", lib_sharePreferences.getAppPreferences(main, lib_sharePreferences.KEY_FACEBOOK_APP_REQUEST, ""));
		assertEquals(Activity_Splash.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		Activity_Main again = open();
		// The first back press only shows the exit toast. After 2100 ms the window has passed, so
		// the next press counts as a first again, and the third, within the window, finishes.
		again.onBackPressed();
		assertFalse(again.isFinishing());
		assertEquals(again.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		again.onBackPressed();
		assertFalse(again.isFinishing());
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	// App requests to stored facebook friends in batches of 50 (120 -> 50, 50, 20), others not counted, once
	@Test
	public void appRequestsInBatchesOnce()
	{
		// 120 Facebook rows plus one address book row and one event; only the Facebook ids are
		// expected in requests.
		for (int i = 0; i < 120; i++) insert(lib_util.TYPE_FACEBOOK, "f" + i, "Friend " + i, born(10, 20), "N");
		insert(lib_util.TYPE_ADDRESSBOOK, "c1", "Ann", born(3, 20), "N");
		insert(lib_util.TYPE_EVENT, "", "Trip", born(5, 2), "Y");
		Activity_Main main = open();

		List<String> sent = new ArrayList<String>();
		int[] sizes = { 50, 50, 20 };
		// Each pass expects a showing FbDialog whose message lists ids after "To: " separated by
		// commas: 50 + 50 + 20 = 120.
		for (int size : sizes)
		{
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog instanceof FbDialog && dialog.isShowing());
			String msg = shadowOf(dialog).getMessage().toString();
			List<String> ids = Arrays.asList(msg.substring(msg.indexOf("To: ") + 4).split(","));
			assertEquals(size, ids.size());
			sent.addAll(ids);
			// Confirming a batch brings up the next dialog once the looper idles.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the third batch, no request dialog is left showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The 120 ids are distinct, so batches never overlap, and the address book id is never
		// sent.
		assertEquals(120, new HashSet<String>(sent).size());
		assertFalse(sent.contains("c1"));
		// The flag is set to N after the last batch, which is what stops a later open from asking
		// again.
		assertEquals("N", lib_sharePreferences.getAppPreferences(main, lib_sharePreferences.KEY_FACEBOOK_APP_REQUEST, ""));

		int shown = ShadowDialog.getShownDialogs().size();
		// Reopening with the flag at N shows no new dialog.
		open();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
