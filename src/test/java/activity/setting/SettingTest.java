/*
 * Robolectric tests that drive the settings screen by clicks and check what each sub-screen
 * stores, shows and schedules. The helpers share one pattern. A click runs its handler and then
 * drains the main looper, and open() takes the next started intent and builds the target activity
 * from it, so every open must follow the click that started that screen. Contacts come from a stub
 * provider registered before each test, friends from a db_friends database, and Graph calls from a
 * local GraphServer whose address replaces Facebook.GRAPH_BASE_URL. The default time zone is
 * forced to UTC for each test and restored afterwards, so dates and alarm hours computed by the
 * app and read back here use one zone.
 */
package activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.main.Activity_Main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalvetix.savethedate.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import lib.adapter.adapter_import;
import lib.alarmManger.lib_alarmManger;
import lib.db.db_friends;
import lib.etc.lib_sharePreferences;
import lib.item.item_friends;
import lib.util.lib_util;
import com.facebook.android.Facebook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ContactsProvider;
import stubs.GraphServer;

// Settings and the screens opened from it.
@RunWith(RobolectricTestRunner.class)
public class SettingTest
{
	/**
	 * Holds the JVM default zone captured before the test replaces it. Static JVM state persists
	 * across tests, so without restoring it later tests would also run in UTC.
	 */
	private TimeZone zone;

	@Before
	public void fixedZone()
	{
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Registers the stub under the contacts authority, so rows written by contact() and the
		// import screen's queries reach the same provider.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
	}

	@After
	public void restoreZone()
	{
		TimeZone.setDefault(zone);
	}

	private static void idle()
	{
		// Queued main-looper work, such as posted handlers and dialog creation, only runs when the
		// looper is idled, so every click is followed by this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity open(Activity from, Class<? extends Activity> type)
	{
		// getNextStartedActivity removes the intent from the shadow's queue, so each open must
		// match exactly one started activity. If the click started nothing, the result is null and
		// the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building with the received intent hands its extras, such as access_token, to the new
		// screen; setup() runs create, start and resume.
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		// Every sub-screen has a btn_left, so this checks that the expected layout was inflated.
		assertNotNull(screen.findViewById(R.id.btn_left));
		return screen;
	}

	private static void click(Activity screen, int id)
	{
		screen.findViewById(id).performClick();
		idle();
	}

	private static int image(Activity screen, int id)
	{
		// getCreatedFromResId gives the drawable resource the image was set from, so the
		// assertions can compare against ids such as checkbox_check.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String pref(String key)
	{
		// The default "unset" lets a key that was never written be told apart from a stored "Y" or
		// "N".
		return lib_sharePreferences.getAppPreferences(RuntimeEnvironment.getApplication(), key, "unset");
	}

	private static adapter_import loaded(Activity screen) throws InterruptedException
	{
		ExpandableListView list = screen.findViewById(R.id.listview);
		// Polls at most 200 times at 50 ms, about 10 seconds. It sleeps as well as idling because
		// the adapter is set only after work outside the main looper. If no adapter appears, null
		// is returned and the caller fails on first use.
		for (int i = 0; i < 200 && list.getExpandableListAdapter() == null; i++)
		{
			Thread.sleep(50);
			idle();
		}
		return (adapter_import) list.getExpandableListAdapter();
	}

	private static void done(Activity screen) throws InterruptedException
	{
		click(screen, R.id.btn_done);
		// Saving also completes asynchronously, so this uses the same 10-second poll for the
		// screen to finish before the result intent is read.
		for (int i = 0; i < 200 && !screen.isFinishing(); i++)
		{
			Thread.sleep(50);
			idle();
		}
		assertTrue(screen.isFinishing());
		assertEquals("import", shadowOf(screen).getResultIntent().getStringExtra("from"));
	}

	/**
	 * Writes one mobile phone row for the contact, plus a birthday event row only when birthday is
	 * not null.
	 */
	private static void contact(int id, String name, String birthday)
	{
		Uri data = Uri.parse("content://com.android.contacts/data");
		ContentValues row = new ContentValues();
		row.put("contact_id", id);
		row.put("display_name", name);
		row.put("mimetype", Phone.CONTENT_ITEM_TYPE);
		// The number is this prefix plus the id, so id 1 gives "010-555-0001", the same number
		// stored for the pre-imported row in the first test.
		row.put("data1", "010-555-000" + id);
		row.put("data2", Phone.TYPE_MOBILE);
		RuntimeEnvironment.getApplication().getContentResolver().insert(data, row);
		if (birthday == null) return;
		// Reuses the same ContentValues, so contact_id and display_name carry over and only
		// mimetype, data1 and data2 change.
		row.put("mimetype", Event.CONTENT_ITEM_TYPE);
		row.put("data1", birthday);
		row.put("data2", Event.TYPE_BIRTHDAY);
		RuntimeEnvironment.getApplication().getContentResolver().insert(data, row);
	}

	@Test
	public void manageOccasions_newContactsGroupedFirst_doneStoresTheChecked() throws Exception
	{
		contact(1, "Ben Carter", "1987-12-16");
		contact(2, "Chloe Martin", "1993-02-14");
		// This contact has no birthday row, and the group counts below show that it is left out of
		// the list.
		contact(3, "David Kim", null);
		db_friends db = new db_friends(RuntimeEnvironment.getApplication());
		// A stored address-book row with idx "1" and the first contact's uri marks that contact as
		// already imported, so only the second counts as new.
		db.INSERT(lib_util.TYPE_ADDRESSBOOK, "1", "Ben Carter", "B", "1987-12-16", "content://com.android.contacts/contacts/1", "",
				"mobile:010-555-0001", "", "Y", lib_util.REPEAT_every_1_year, "");
		Activity_Main.arItem = db.SELECT();

		Activity setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
		click(setting, R.id.btn_Occasions_manage_occasions);
		Activity screen = open(setting, Activity_Setting_Manage_Occasions.class);
		// Opened without a Facebook session, so no token is passed and only address-book contacts
		// are listed.
		assertNull(screen.getIntent().getStringExtra("access_token"));
		adapter_import adapter = loaded(screen);
		// Two groups: first a "new" group holding only the contact not yet stored, then a group
		// holding the stored contact.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("new", adapter.getGroup(0).firstword);
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("Chloe Martin", adapter.getChild(0, 0).name);
		assertEquals("Ben Carter", adapter.getChild(1, 0).name);

		// A write that fails keeps what was stored, says so, and leaves the screen open.
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(screen.getDatabasePath("db_friends.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The trigger aborts any insert of the new contact's row in the app's own database file,
		// so the save fails while the existing row stays.
		raw.execSQL("CREATE TRIGGER full BEFORE INSERT ON t_friends WHEN NEW.name = 'Chloe Martin' BEGIN SELECT RAISE(ABORT, 'disk full'); END");
		click(screen, R.id.btn_done);
		String failed = screen.getString(R.string.import_save_failed);
		// Waits up to about 10 seconds for the failure message to appear. String.valueOf turns a
		// missing message into the text "null", so the comparison never throws.
		for (int i = 0; i < 200 && !failed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())); i++)
		{
			Thread.sleep(50);
			idle();
		}
		assertEquals(failed, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(screen.isFinishing());
		// Only the original row remains, so the failed save left nothing partly written.
		assertEquals("Ben Carter", db.SELECT().get(0).name);
		assertEquals(1, db.SELECT().size());
		// Dropping the trigger lets the retry below succeed on the same screen.
		raw.execSQL("DROP TRIGGER full");
		raw.close();

		done(screen);
		ArrayList<item_friends> rows = db.SELECT();
		assertEquals(2, rows.size());
		String names = rows.get(0).name + "," + rows.get(1).name;
		assertTrue(names.contains("Ben Carter") && names.contains("Chloe Martin"));
		// With no token, no app requests are queued.
		assertTrue(lib_util.arItem_apprequest.isEmpty());

		// A second pass in the same visit starts from what the first stored: nothing is new.
		click(setting, R.id.btn_Occasions_manage_occasions);
		// Both contacts are stored now, so no "new" group exists, and each contact sits in its own
		// group with the first contact first.
		adapter = loaded(open(setting, Activity_Setting_Manage_Occasions.class));
		assertEquals(2, adapter.getGroupCount());
		assertEquals("Ben Carter", adapter.getChild(0, 0).name);
		assertEquals("Chloe Martin", adapter.getChild(1, 0).name);
	}

	@Test
	public void facebookSync_onSignsInAndRequestsCheckedNewFriends_offAfterConfirm() throws Exception
	{
		GraphServer graph = new GraphServer();
		// The local Graph stub serves the friend list from friends.json, and every Graph call goes
		// to its address.
		Facebook.GRAPH_BASE_URL = graph.start(new File("stubs/data/friends.json"));
		try
		{
			// An empty friend list and a cleared resume flag ensure the request dialog later comes
			// only from this import.
			Activity_Main.arItem = new ArrayList<item_friends>();
			lib_util.b_resume_facebook_apprequest = false;
			// The controller is kept so the screen can be paused and resumed later.
			ActivityController<Activity_Setting> controller = Robolectric.buildActivity(Activity_Setting.class).setup();
			Activity setting = controller.get();
			click(setting, R.id.btn_Occasions_Facebook);
			assertEquals("Y", pref(lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N));
			assertEquals(R.drawable.checkbox_check, image(setting, R.id.imageview_facebook_check));
			// Turning Facebook on starts an activity carrying a token. Reading it here removes it
			// from the queue, so the next open() finds the manage-occasions intent.
			assertNotNull(shadowOf(setting).getNextStartedActivity().getStringExtra("access_token"));

			click(setting, R.id.btn_Occasions_manage_occasions);
			Activity screen = open(setting, Activity_Setting_Manage_Occasions.class);
			assertNotNull(screen.getIntent().getStringExtra("access_token"));
			adapter_import adapter = loaded(screen);
			assertEquals("new", adapter.getGroup(0).firstword);
			// All five stub friends are new and start checked.
			assertEquals(5, adapter.getChildrenCount(0));
			// Building a row view for friend 100002 and clicking its root unchecks that friend.
			// The other four stay checked, which gives the counts of 4 below.
			for (int i = 0; i < 5; i++)
				if (adapter.getChild(0, i).idx.equals("100002"))
					adapter.getChildView(0, i, false, null, (ExpandableListView) screen.findViewById(R.id.listview))
							.findViewById(R.id.Layout_Root).performClick();
			done(screen);
			// One stored row and one app request for each of the four friends still checked.
			assertEquals(4, new db_friends(setting).CHECK());
			assertEquals(4, lib_util.arItem_apprequest.size());

			// Resuming shows the pending request dialog. Its message ends with the checked
			// friends' ids joined by commas.
			controller.pause().resume();
			idle();
			AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(request).getMessage().toString().endsWith("To: 100003,100004,100005,100006"));
			// Accepting the request sends it; after that, turning Facebook off asks for
			// confirmation first.
			request.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();

			click(setting, R.id.btn_Occasions_Facebook);
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(setting.getString(R.string.setting_facebook_turnoff), shadowOf(confirm).getMessage().toString());
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals("N", pref(lib_sharePreferences.KEY_SETTING_FACEBOOK_Y_N));
			assertEquals(R.drawable.checkbox_bg, image(setting, R.id.imageview_facebook_check));
		}
		finally
		{
			graph.stop();
		}
	}

	@Test
	public void holidayLicencesVersion_andDateOptionsToggleStored()
	{
		Activity setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
		// Holiday and licence buttons each start their screen; open() checks the class and
		// consumes the intent.
		click(setting, R.id.btn_Occasions_Holiday);
		open(setting, Activity_Setting_Holiday.class);
		click(setting, R.id.btn_About_ThirdPartyLicenses);
		open(setting, Activity_Setting_Third_Party_License.class);
		assertEquals("1.0", ((TextView) setting.findViewById(R.id.textview_About_Version)).getText().toString());

		click(setting, R.id.btn_General_date_option);
		Activity options = open(setting, Activity_Setting_DateOption.class);
		// The flag is cleared here, so the assertion below proves the age toggle set it.
		lib_util.b_resume_main = false;
		click(options, R.id.btn_age);
		assertEquals("Y", pref(lib_sharePreferences.KEY_SETTING_DATEOPTION_AGE_ASIA));
		assertEquals(R.drawable.checkbox_check, image(options, R.id.imageview_age));
		assertTrue(lib_util.b_resume_main);
		// A second click toggles back to "N" and the empty checkbox.
		click(options, R.id.btn_age);
		assertEquals("N", pref(lib_sharePreferences.KEY_SETTING_DATEOPTION_AGE_ASIA));
		assertEquals(R.drawable.checkbox_bg, image(options, R.id.imageview_age));
		// The day-calculation toggle is independent: turning it on leaves age at "N".
		click(options, R.id.btn_day_caculate);
		assertEquals("Y", pref(lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE));
		assertEquals(R.drawable.checkbox_check, image(options, R.id.imageview_day_caculate));
		assertEquals("N", pref(lib_sharePreferences.KEY_SETTING_DATEOPTION_AGE_ASIA));
	}

	/**
	 * Checks that exactly one alarm is scheduled at hour:minute in the default zone, repeating
	 * every 86400000 ms (one day). Its trigger must lie between one minute ago and one day ahead,
	 * so it is the next occurrence. For example, at 10:00 a 09:05 alarm must fire tomorrow at
	 * 09:05, which is within 24 hours.
	 */
	private static void assertAlarmAt(ShadowAlarmManager alarms, int hour, int minute)
	{
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		long now = System.currentTimeMillis();
		assertTrue(alarm.triggerAtTime > now - 60000 && alarm.triggerAtTime <= now + 86400000L);
		assertEquals(86400000L, alarm.interval);
		assertEquals(lib_alarmManger.INTENT_ACTION_NOTIFICATION, shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	@Test
	public void notificationOnOffOffsetAndTime_eachReschedulesTheAlarm()
	{
		// The shadow of the application's alarm service sees alarms set by any of the screens.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		ActivityController<Activity_Setting> controller = Robolectric.buildActivity(Activity_Setting.class).setup();
		Activity setting = controller.get();
		TextView label = setting.findViewById(R.id.textview_General_Notification);
		// The label reads "N" before any notification setting is written.
		assertEquals("N", label.getText().toString());
		click(setting, R.id.btn_General_Notification);
		Activity screen = open(setting, Activity_Setting_Notification.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_middle).getVisibility());

		// Notifications start on. The first click turns them off, hides the middle section and
		// cancels every alarm; the second click turns them back on with the default 12:00 alarm.
		click(screen, R.id.btn_Notification_Check);
		assertEquals("N", pref(lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N));
		assertEquals(View.GONE, screen.findViewById(R.id.layout_middle).getVisibility());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		click(screen, R.id.btn_Notification_Check);
		assertEquals("Y", pref(lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_middle).getVisibility());
		assertAlarmAt(alarms, 12, 0);

		click(screen, R.id.btn_Notification_Date);
		Activity date = open(screen, Activity_Setting_Notification_Date.class);
		// The current alarm is kept, so the next check can show that leaving the date screen
		// replaces it.
		ShadowAlarmManager.ScheduledAlarm before = alarms.peekNextScheduledAlarm();
		click(date, R.id.btn_before_1_week);
		assertEquals(lib_util.Date_before_1_week, pref(lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE));
		assertEquals(R.drawable.checkbox_check, image(date, R.id.imageview_before_1_week));
		assertEquals(R.drawable.checkbox_bg, image(date, R.id.imageview_today));
		// Leaving the date screen reschedules: there is a new alarm object, but it is still at
		// 12:00, since only the day offset changed.
		click(date, R.id.btn_left);
		assertNotSame(before, alarms.peekNextScheduledAlarm());
		assertAlarmAt(alarms, 12, 0);

		click(screen, R.id.btn_Notification_Time);
		Activity time = open(screen, Activity_Setting_Notification_Time.class);
		TimePicker picker = time.findViewById(R.id.timepicker);
		// Setting the picker updates the label at once, zero-padded to "09:05". The time is stored
		// and the alarm moved only when btn_left is clicked.
		picker.setHour(9);
		picker.setMinute(5);
		assertEquals("09:05", ((TextView) time.findViewById(R.id.textview_time)).getText().toString());
		click(time, R.id.btn_left);
		assertEquals("09:05", pref(lib_sharePreferences.KEY_SETTING_NOTIFICATION_TIME));
		assertAlarmAt(alarms, 9, 5);

		// Resuming the settings screen refreshes the label with the chosen offset's text.
		controller.pause().resume();
		assertEquals(setting.getString(R.string.setting_General_Notification_Date_before_1_week), label.getText().toString());
	}
}
