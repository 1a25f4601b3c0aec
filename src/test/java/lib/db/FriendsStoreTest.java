/*
 * db_friends is put through one sequence on the application context: insert, list, update, delete
 * and drop, with days counted under UTC. insert gives each row a name, its first letter, a date n
 * days from today and a note built from the name. names joins each listed row as name plus D-day,
 * so one string shows both the order and the counts.
 */
package lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import lib.item.item_friends;
import lib.util.lib_util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friends store: insert, list order (D-day, then name), update, delete, drop, missing id. */
@RunWith(RobolectricTestRunner.class)
public class FriendsStoreTest
{
	private static String inDays(int n)
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static void insert(db_friends db, String name, int days)
	{
		// name.substring(0, 1) requires a non-empty name.
		db.INSERT(lib_util.TYPE_EVENT, "0", name, name.substring(0, 1), inDays(days), "", "", "mobile:1", "", "N", lib_util.REPEAT_MODE_DEFAULT, "note " + name);
	}

	private static String names(ArrayList<item_friends> list)
	{
		StringBuilder sb = new StringBuilder();
		for (item_friends i : list)
			sb.append(sb.length() == 0 ? "" : ",").append(i.name).append(i.d_day);
		return sb.toString();
	}

	@Test
	public void storeRoundTrip()
	{
		// 24-hour days, as the day counts assume.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try
		{
			roundTrip(new db_friends(RuntimeEnvironment.getApplication()));
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}

	private void roundTrip(db_friends db)
	{
		// Read back by id descending, then sorted: D-day first, name breaks ties.
		insert(db, "Abe", 10);
		insert(db, "Cara", 10);
		insert(db, "Bo", 2);
		ArrayList<item_friends> list = db.SELECT();
		// Bo, at 2 days, comes first; Abe and Cara tie at 10, so name order puts Abe before Cara.
		assertEquals("Bo2,Abe10,Cara10", names(list));
		assertEquals(3, db.CHECK());

		// Index 2 is Cara; moving her date to 5 days ahead puts her between Bo and Abe.
		item_friends cara = list.get(2);
		db.UPDATE(cara.db_id, cara.type, cara.idx, "Aaron", "A", inDays(5), "", "", "", "", "N", lib_util.REPEAT_MODE_DEFAULT, "changed");
		item_friends got = db.SELECT_ITEM(cara.db_id);
		assertEquals("Aaron", got.name);
		assertEquals(inDays(5), got.birthday);
		assertEquals("changed", got.note);
		// The D-day read back follows the new date, 5, not the old 10.
		assertEquals(5, got.d_day);
		assertEquals("Bo2,Aaron5,Abe10", names(db.SELECT()));

		// list still holds the rows read before the update, and its index 0 is Bo, so Bo's id is
		// deleted; reading it afterwards gives null, just as an id never used does.
		db.DELETE(list.get(0).db_id);
		assertEquals("Aaron5,Abe10", names(db.SELECT()));
		assertNull(db.SELECT_ITEM(list.get(0).db_id));
		assertNull(db.SELECT_ITEM(9999));

		db.DROP();
		// CHECK counts the rows: 3 after the inserts, 0 after DROP.
		assertEquals(0, db.CHECK());
		assertEquals(0, db.SELECT().size());
	}
}
