/*
 * The daily notification alarm is driven end to end here: a friend row is stored, preferences are
 * set, lib_alarmManger schedules the alarm, its saved intent is launched as Activity_AlarmReseult,
 * and the posted notifications are counted through the shadow NotificationManager. setUp pins the
 * default zone to UTC and restoreZone puts the old one back. The helpers share host and nm. Every
 * caller cancels all notifications after a check, so the next count starts from zero.
 */
package lib.alarmManger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalvetix.savethedate.Activity_Splash;
import com.jalvetix.savethedate.lite.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import lib.db.db_friends;
import lib.etc.lib_sharePreferences;
import lib.util.lib_util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The daily alarm's check posts a notification when an occasion is due; tapping it.
@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
	/**
	 * The default zone before the test, restored afterwards so other tests keep their own.
	 */
	private TimeZone zone;
	/**
	 * A bare activity that serves as the Context for preferences, the friends database, and the
	 * alarm and notification services.
	 */
	private Activity host;
	private NotificationManager nm;

	@Before
	public void setUp()
	{
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// create() alone is enough here: the activity is only needed as a Context, never shown.
		host = Robolectric.buildActivity(Activity.class).create().get();
		nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void restoreZone()
	{
		TimeZone.setDefault(zone);
	}

	private static String ymd(int days)
	{
		// Today plus days in the default zone (UTC here), formatted with Locale.US so the text is
		// the same whatever the default locale is.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	private void set(String key, String value)
	{
		lib_sharePreferences.setAppPreferences(host, key, value);
	}

	private void store(String type, int days)
	{
		db_friends db = new db_friends(host);
		// Dropping first leaves exactly one row per call, so each check sees only the friend
		// stored last: yearly repeating and dated today + days.
		db.DROP();
		db.INSERT(type, "1", "Ben Carter", "B", ymd(days), "", "", "", "", "Y", lib_util.REPEAT_every_1_year, "");
	}

	// Fires the daily alarm: its intent, resolved through the manifest, starts the check.
	private int fire()
	{
		lib_alarmManger.f_setAlarm_notification(host);
		// The next scheduled alarm's PendingIntent holds the intent the system would fire, and
		// this is the intent replayed below.
		Intent intent = shadowOf(shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation).getSavedIntent();
		// Resolving through the package manager checks that the manifest routes the intent to
		// Activity_AlarmReseult, not just that the intent names it.
		assertEquals(Activity_AlarmReseult.class.getName(), host.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// The check runs during setup and the activity finishes at once, so a notification is
		// already posted or not by the time setup returns.
		assertTrue(Robolectric.buildActivity(Activity_AlarmReseult.class, intent).setup().get().isFinishing());
		// This counts every notification posted so far, which is why callers cancel between
		// checks.
		return shadowOf(nm).getAllNotifications().size();
	}

	private boolean due(String offset, int days)
	{
		// An event row dated today + days, checked under the given offset, answers true when at
		// least one notification was posted.
		store(lib_util.TYPE_EVENT, days);
		set(lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE, offset);
		boolean posted = fire() > 0;
		nm.cancelAll();
		return posted;
	}

	@Test
	public void alarmPostsWhenDue_noneWhenNotDueOrOff()
	{
		set(lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N, "Y");
		set(lib_sharePreferences.KEY_SETTING_NOTIFICATION_DATE, lib_util.Date_on_the_date);
		// An address-book friend dated today, with the on-the-date offset, must give exactly one
		// notification.
		store(lib_util.TYPE_ADDRESSBOOK, 0);
		assertEquals(1, fire());
		Notification posted = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(host.getString(R.string.notification_title), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(host.getString(R.string.notification_msg), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification is routed to Activity_Notification_Result.
		assertEquals(Activity_Notification_Result.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		nm.cancelAll();

		set(lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N, "N");
		// With notifications off, the same row, still due, posts nothing.
		assertEquals(0, fire());
		set(lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N, "Y");
		store(lib_util.TYPE_ADDRESSBOOK, 3);
		// Three days ahead is not due under the on-the-date offset.
		assertEquals(0, fire());
	}

	@Test
	public void dueRule_perOffset_andDayCountOption()
	{
		set(lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N, "Y");
		// Each offset is paired with the day it should fire: 0, 1, 7 and 30 days ahead, so the
		// one-month offset is checked at 30 days.
		String[] offsets = { lib_util.Date_on_the_date, lib_util.Date_before_1_day, lib_util.Date_before_1_week, lib_util.Date_before_1_month };
		int[] days = { 0, 1, 7, 30 };
		for (int i = 0; i < offsets.length; i++)
		{
			assertTrue(offsets[i], due(offsets[i], days[i]));
			// One day later than the paired day must not post, so each offset fires on exactly one
			// day.
			assertFalse(offsets[i], due(offsets[i], days[i] + 1));
		}
		set(lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE, "Y");
		// With the day-count option on, the due rule does not move: the on-the-date and one-day
		// cases still post on their day and not one day later.
		assertTrue(due(lib_util.Date_on_the_date, 0));
		assertTrue(due(lib_util.Date_before_1_day, 1));
		assertFalse(due(lib_util.Date_before_1_day, 2));
	}

	@Test
	public void tap_clearsNotifications_opensSplashOnlyWhenAppNotRunning()
	{
		set(lib_sharePreferences.KEY_SETTING_NOTIFICATION_Y_N, "Y");
		store(lib_util.TYPE_ADDRESSBOOK, 0);
		assertEquals(1, fire());
		// The tap intent is saved once and replayed for both launches below.
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		set(lib_sharePreferences.KEY_APP_RUNNING, "Y");
		// With KEY_APP_RUNNING "Y", the tap screen clears every notification and finishes without
		// starting anything.
		Activity screen = Robolectric.buildActivity(Activity_Notification_Result.class, tap).setup().get();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());

		// The alarm posts again so that the second launch has something to clear.
		assertEquals(1, fire());
		set(lib_sharePreferences.KEY_APP_RUNNING, "N");
		screen = Robolectric.buildActivity(Activity_Notification_Result.class, tap).setup().get();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		// With KEY_APP_RUNNING "N", the tap screen also opens Activity_Splash.
		assertEquals(Activity_Splash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
