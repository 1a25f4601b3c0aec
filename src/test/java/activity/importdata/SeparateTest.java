/*
 * Checks that lib_separate groups items by their first word. Items get their first word from
 * lib_get_firstword and are fed in mixed order; the test then checks the group order, the name
 * order inside each group, and that no row is lost or doubled.
 */
package activity.importdata;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import lib.etc.lib_get_firstword;
import lib.item.item_friends;
import lib.util.lib_util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Import list grouping: one group per distinct first word, in name order, each with its rows. */
@RunWith(RobolectricTestRunner.class)
public class SeparateTest
{
	private static item_friends item(String name)
	{
		// Only the name and its first word vary between items; every other field is fixed.
		return new item_friends(0, lib_util.TYPE_ADDRESSBOOK, "1", name, lib_get_firstword.f_get_f_word(name), "1990-01-01", "", "", "", "", "Y", lib_util.REPEAT_MODE_DEFAULT, "", 0, true);
	}

	private static String names(ArrayList<item_friends> list)
	{
		StringBuilder sb = new StringBuilder();
		for (item_friends i : list)
			sb.append(sb.length() == 0 ? "" : ",").append(i.name);
		return sb.toString();
	}

	@Test
	public void groupsPerFirstWordSorted()
	{
		ArrayList<item_friends> all = new ArrayList<item_friends>();
		// 홍길동, 김철수, 한지민 -> ㅎ, ㄱ, ㅎ
		String[] in = {"Bob", "\uD64D\uAE38\uB3D9", "Anna", "Ben", "\uAE40\uCCA0\uC218", "Amy", "\uD55C\uC9C0\uBBFC"};
		for (String n : in)
			all.add(item(n));
		// The constructor does the grouping, filling arItem_group and the parallel arItem_child.
		lib_separate s = new lib_separate(all);

		// The two lists are parallel: child list i holds the rows of group i.
		assertEquals(4, s.arItem_group.size());
		assertEquals(4, s.arItem_child.size());
		String[] first = {"A", "B", "\u3131", "\u314E"};
		for (int i = 0; i < first.length; i++)
			assertEquals(first[i], s.arItem_group.get(i).firstword);
		// Within a group, names are in sorted order whatever the input order was.
		assertEquals("Amy,Anna", names(s.arItem_child.get(0)));
		assertEquals("Ben,Bob", names(s.arItem_child.get(1)));
		assertEquals("\uAE40\uCCA0\uC218", names(s.arItem_child.get(2)));
		assertEquals("\uD55C\uC9C0\uBBFC,\uD64D\uAE38\uB3D9", names(s.arItem_child.get(3)));
		// Every row lands in exactly one group.
		int rows = 0;
		for (ArrayList<item_friends> c : s.arItem_child)
			rows += c.size();
		// The total child count equals the input count, so every row lands in exactly one group.
		assertEquals(in.length, rows);
	}
}
