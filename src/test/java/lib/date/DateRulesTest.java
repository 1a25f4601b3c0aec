/*
 * These tests check lib_caculate_day, lib_get_next_event_date, lib_th and lib_check_reformat_Date
 * against dates built from the real clock, so each expected value comes from the same now as the
 * result it is compared with. setUp pins the default zone to UTC and tearDown restores it; one
 * test switches the zone again in between. day(n) gives midnights, md1992 moves a month and day
 * into 1992 for the yearly rules, truncated mirrors how event counts drop partial days, and view
 * formats an expected next date.
 */
package lib.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lib.etc.lib_sharePreferences;
import lib.util.lib_util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Day counts, year titles and next dates, all relative to today. */
@RunWith(RobolectricTestRunner.class)
public class DateRulesTest
{
	/**
	 * Milliseconds in a 24-hour day, the divisor used by truncated.
	 */
	private static final long DAY = 86400000L;
	private static final String AB = lib_util.TYPE_ADDRESSBOOK, FB = lib_util.TYPE_FACEBOOK, EV = lib_util.TYPE_EVENT;
	private Activity activity;
	private TimeZone zone;

	@Before
	public void setUp()
	{
		// Days are 24 h here, as the rules assume (no daylight-saving shift in between).
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown()
	{
		TimeZone.setDefault(zone);
	}

	/** Midnight of today + n days. */
	private static Calendar day(int n)
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The days are added after the time is zeroed, so the result stays at midnight across
		// month and year ends: day(1) on the last day of a year is 1 January at 00:00.
		c.add(Calendar.DATE, n);
		return c;
	}

	private static String ymd(Calendar c)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The same month/day in 1992 (a leap year, so Feb 29 stays valid). */
	private static String md1992(Calendar c)
	{
		// substring(4) keeps the "-MM-dd" part, so only the year changes to 1992.
		return "1992" + ymd(c).substring(4);
	}

	private static String view(Calendar c)
	{
		return new SimpleDateFormat("EEE, dd MMMM yyyy", Locale.US).format(c.getTime());
	}

	/** Whole days (truncated) from now to a midnight, as the event rules count them. */
	private static int truncated(Calendar midnight)
	{
		// Integer division truncates, so day(5), which is more than 4 and less than 5 days ahead,
		// gives 4.
		return (int) ((midnight.getTimeInMillis() - System.currentTimeMillis()) / DAY);
	}

	private int count(String type, String repeat_yn, String repeat, Calendar date)
	{
		return lib_caculate_day.f_get_day_count(activity, type, repeat_yn, repeat, ymd(date));
	}

	private String next(String type, String repeat_yn, String repeat, String date)
	{
		return lib_get_next_event_date.f_get_next_date(activity, type, repeat_yn, repeat, date);
	}

	private String title(Calendar birthday, String type)
	{
		// lib_th writes the title into a TextView, which is read back as text.
		TextView tv = new TextView(activity);
		lib_th.f_title(activity, tv, ymd(birthday), type);
		return tv.getText().toString();
	}

	private static Calendar yearsAgo(int n)
	{
		Calendar c = day(0);
		c.add(Calendar.YEAR, -n);
		// 1 January n years back: this year's birthday has always passed, so the plain year
		// difference applies.
		c.set(Calendar.DAY_OF_YEAR, 1);
		return c;
	}

	/** The last day of this month still ahead, else of the next: where a monthly event from a 31st falls. */
	private static Calendar monthEndAhead()
	{
		Calendar c = day(0);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		// On the month's last day its midnight is already past, so next month's end is used
		// instead.
		if (c.getTimeInMillis() > System.currentTimeMillis()) return c;
		c.add(Calendar.MONTH, 1);
		// The maximum is taken after the add. On 31 January, adding a month clamps to the end of
		// February and setting the maximum keeps that day.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c;
	}

	@Test
	public void dayCountYearlyKeepsTheTimeOfDay()
	{
		// newDate keeps the time of day: today 0, tomorrow's month/day 1, yesterday's next year.
		assertEquals(0, lib_caculate_day.f_get_day_count(activity, AB, "Y", lib_util.REPEAT_every_1_year, md1992(day(0))));
		assertEquals(1, lib_caculate_day.f_get_day_count(activity, FB, "Y", lib_util.REPEAT_every_1_year, md1992(day(1))));
		int y = lib_caculate_day.f_get_day_count(activity, AB, "Y", lib_util.REPEAT_every_1_year, md1992(day(-1)));
		// A year ahead, less a day, is 364 days, or 365 when a 29 February falls in between.
		assertTrue("yesterday rolls to next year: " + y, y == 364 || y == 365);
		// Other types count 0.
		assertEquals(0, lib_caculate_day.f_get_day_count(activity, "other", "Y", lib_util.REPEAT_every_1_year, md1992(day(3))));
	}

	@Test
	public void dayCountYearlyAcrossSpringForwardCountsWholeDays()
	{
		// A zone in standard time now, so the next change is the hour lost in spring.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// If New York is on daylight time now, Sydney is used instead.
		if (TimeZone.getDefault().inDaylightTime(new Date())) TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
		int n = 0;
		while (TimeZone.getDefault().getOffset(day(n + 1).getTimeInMillis()) == TimeZone.getDefault().getOffset(day(n).getTimeInMillis())) n++;
		// day(n + 3) lies past the change, so the span includes a day an hour short, and it must
		// still count as a whole day, giving n + 3.
		assertEquals(n + 3, lib_caculate_day.f_get_day_count(activity, AB, "Y", lib_util.REPEAT_every_1_year, md1992(day(n + 3))));
	}

	@Test
	public void dayCountEvents()
	{
		// One-off: past -1, future truncated + 1.
		assertEquals(-1, count(EV, "N", lib_util.REPEAT_every_1_year, day(-1)));
		assertEquals(truncated(day(5)) + 1, count(EV, "N", lib_util.REPEAT_every_1_year, day(5)));
		// Repeating with a future start: truncated + 1.
		assertEquals(truncated(day(9)) + 1, count(EV, "Y", lib_util.REPEAT_every_1_week, day(9)));
		// Repeating yearly from a past start: the birthday rule.
		assertEquals(1, lib_caculate_day.f_get_day_count(activity, EV, "Y", lib_util.REPEAT_every_1_year, md1992(day(1))));
		// Monthly from the 1st three months before next month's 1st: next occurrence is that 1st, +1.
		Calendar first = day(0);
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.add(Calendar.MONTH, 1);
		Calendar start = (Calendar) first.clone();
		// start is three months before next month's 1st, so a monthly event from start falls on
		// that 1st next.
		start.add(Calendar.MONTH, -3);
		assertEquals(truncated(first) + 1, count(EV, "Y", lib_util.REPEAT_every_1_month, start));
		// Weekly from 11 days ago: 3 days ahead, +1.
		assertEquals(truncated(day(3)) + 1, count(EV, "Y", lib_util.REPEAT_every_1_week, day(-11)));
		// Every 100 days from 60 days ago: 40 days ahead, no +1.
		assertEquals(truncated(day(40)), count(EV, "Y", lib_util.REPEAT_every_100_days, day(-60)));
		// Monthly from a 31st: each month's last day, February's clamp not carried on.
		assertEquals(truncated(monthEndAhead()) + 1, lib_caculate_day.f_get_day_count(activity, EV, "Y", lib_util.REPEAT_every_1_month, "2015-01-31"));
	}

	@Test
	public void dayCountOptionAddsOneOnEveryBranch()
	{
		// With the day-count option "Y", every count of zero or more below gains one, while a past
		// one-off event still counts -1.
		lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_DATEOPTION_DAY_CACULATE, "Y");
		// On the day itself the yearly count becomes 1 instead of 0.
		assertEquals(1, lib_caculate_day.f_get_day_count(activity, AB, "Y", lib_util.REPEAT_every_1_year, md1992(day(0))));
		assertEquals(truncated(day(5)) + 2, count(EV, "N", lib_util.REPEAT_every_1_year, day(5)));
		assertEquals(truncated(day(9)) + 2, count(EV, "Y", lib_util.REPEAT_every_1_week, day(9)));
		assertEquals(truncated(day(3)) + 2, count(EV, "Y", lib_util.REPEAT_every_1_week, day(-11)));
		assertEquals(-1, count(EV, "N", lib_util.REPEAT_every_1_year, day(-1)));
	}

	@Test
	public void yearTitleSuffixesAndAsianAge()
	{
		// A date not yet come counts 1.
		assertEquals("1st Anniveranry", title(day(10), EV));
		assertEquals("1st Birthday", title(day(10), FB));
		// 11, 12 and 13 take "th" although they end in 1, 2 and 3, while 21, 22 and 23 take "st",
		// "nd" and "rd".
		int[] n = {2, 3, 4, 11, 12, 13, 21, 22, 23};
		String[] s = {"2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd"};
		for (int i = 0; i < n.length; i++)
			assertEquals(s[i] + " Birthday", title(yearsAgo(n[i]), AB));
		// Only year numbers are subtracted: a birthday later this year already counts.
		Calendar later = day(0);
		later.add(Calendar.YEAR, -30);
		later.set(Calendar.MONTH, Calendar.DECEMBER);
		later.set(Calendar.DAY_OF_MONTH, 31);
		// 31 December thirty years back gives 30, even though that birthday has not yet come this
		// year.
		assertEquals("30th Birthday", title(later, AB));
		// The Asian-age option adds one to every title: 21 years back shows as 22nd, and a future
		// event shows as 2nd.
		lib_sharePreferences.setAppPreferences(activity, lib_sharePreferences.KEY_SETTING_DATEOPTION_AGE_ASIA, "Y");
		assertEquals("22nd Birthday", title(yearsAgo(21), AB));
		assertEquals("2nd Anniveranry", title(day(10), EV));
	}

	@Test
	public void nextDateYearlyOneOffAndRepeats()
	{
		// Yearly: today stays today, a later month/day comes next, an earlier one rolls to next year.
		assertEquals(view(day(0)), next(AB, "Y", lib_util.REPEAT_every_1_year, md1992(day(0))));
		assertEquals(view(day(1)), next(FB, "Y", lib_util.REPEAT_every_1_year, md1992(day(1))));
		Calendar y = day(-1);
		// Yesterday's month and day with next year's number, formatted by the app's own
		// reformatter so both sides use the same pattern.
		String yNext = (y.get(Calendar.YEAR) + 1) + ymd(y).substring(4);
		assertEquals(lib_check_reformat_Date.f_reformat_Date_Local_US(yNext, "yyyy-MM-dd", "EEE, dd MMMM yyyy"),
				next(AB, "Y", lib_util.REPEAT_every_1_year, md1992(y)));
		// A date still ahead is shown as it is.
		assertEquals(view(day(400)), next(AB, "Y", lib_util.REPEAT_every_1_year, ymd(day(400))));
		// One-off: past "0", future as is.
		assertEquals("0", next(EV, "N", lib_util.REPEAT_every_1_year, ymd(day(-3))));
		assertEquals(view(day(6)), next(EV, "N", lib_util.REPEAT_every_1_year, ymd(day(6))));
		// Repeating: a future start as is, yearly from the past like a birthday, others stepped.
		assertEquals(view(day(8)), next(EV, "Y", lib_util.REPEAT_every_100_days, ymd(day(8))));
		assertEquals(view(day(1)), next(EV, "Y", lib_util.REPEAT_every_1_year, md1992(day(1))));
		Calendar first = day(0);
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.add(Calendar.MONTH, 1);
		Calendar start = (Calendar) first.clone();
		start.add(Calendar.MONTH, -3);
		// Next month's 1st, reached by stepping monthly from start.
		assertEquals(view(first), next(EV, "Y", lib_util.REPEAT_every_1_month, ymd(start)));
		assertEquals(view(day(3)), next(EV, "Y", lib_util.REPEAT_every_1_week, ymd(day(-11))));
		assertEquals(view(day(40)), next(EV, "Y", lib_util.REPEAT_every_100_days, ymd(day(-60))));
		assertEquals(view(monthEndAhead()), next(EV, "Y", lib_util.REPEAT_every_1_month, "2015-01-31"));
		// Other types and unparsable dates give "".
		assertEquals("", next("other", "Y", lib_util.REPEAT_every_1_year, ymd(day(1))));
		assertEquals("", next(AB, "Y", lib_util.REPEAT_every_1_year, "garbage"));
	}

	@Test
	public void reformatAndCheckDates()
	{
		// US day and month names whatever the device language.
		Locale before = Locale.getDefault();
		// With Germany as the default locale, any formatter that followed the default would give
		// German names; the finally block restores the old locale.
		Locale.setDefault(Locale.GERMANY);
		try
		{
			assertEquals("Fri, 23 January 2015", lib_check_reformat_Date.f_reformat_Date_Local_US("2015-01-23", lib_util_date.format, lib_util_date.format_view_next_event_date));
		}
		finally
		{
			Locale.setDefault(before);
		}
		// 29 February in a leap year passes, while 30 February and non-dates fail, so the check
		// rejects dates that would roll over.
		assertTrue(lib_check_reformat_Date.f_check_is_Date("2024-02-29", lib_util_date.format));
		assertFalse(lib_check_reformat_Date.f_check_is_Date("2023-02-30", lib_util_date.format));
		assertFalse(lib_check_reformat_Date.f_check_is_Date("garbage", lib_util_date.format));
	}
}
