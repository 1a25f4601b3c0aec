/*
 * Plain holder for one db_friends row, with public fields filled in a single constructor call,
 * passed between the database, the import lists and the screens. The two nested comparators are
 * what lists are sorted with.
 */
package lib.item;

import java.text.Collator;
import java.util.Comparator;

/**
 * One occasion: a contact, a Facebook friend or a typed-in event, as db_friends stores it.
 * d_day is worked out when read; mFlag is the checked state in the import lists.
 */
public class item_friends
{
	public int 		db_id;
	public String 	type;
	public String 	idx;
	public String 	name;
	public String 	firstword;
	/**
	 * Date text in lib_util_date.format; the tests compare it with yyyy-MM-dd strings.
	 */
	public String 	birthday;
	/**
	 * Source of the picture: a Graph picture address, a contacts uri, or for events the cropped
	 * file's uri. picture_save holds the local file path or uri that is shown.
	 */
	public String 	picture_original;
	public String 	picture_save;
	public String 	phone;
	public String 	email;
	/**
	 * Y or N; repeat keeps the chosen rule even while repeat_yn is N.
	 */
	public String 	repeat_yn;
	public String 	repeat;
	public String 	note;
	public int 		d_day;
	public boolean 	mFlag;

	public item_friends(int db_id, String type, String idx, String name, String firstword, String birthday, String picture_original, String picture_save, String phone, String email, String repeat_yn, String repeat, String note, int d_day, boolean mFlag)
	{
		this.db_id 				= db_id;
		this.type 				= type;
		this.idx 				= idx;
		this.name 				= name;
		this.firstword 			= firstword;
		this.birthday 			= birthday;
		this.picture_original 	= picture_original;
		this.picture_save 		= picture_save;
		this.phone 				= phone;
		this.email 				= email;
		this.repeat_yn 			= repeat_yn;
		this.repeat 			= repeat;
		this.note 				= note;
		this.d_day 				= d_day;
		this.mFlag 				= mFlag;
	}

	// 이름순 (기기 언어의 정렬 순서)
	public static class NameComparator implements Comparator<item_friends>
	{
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(item_friends a, item_friends b)
		{
			return collator.compare(a.name, b.name);
		}
	}

	// D-day 가까운 순
	public static class DDayComparator implements Comparator<item_friends>
	{
		@Override
		public int compare(item_friends a, item_friends b)
		{
			// Comparing rather than subtracting means values of opposite sign can never overflow
			// the int.
			return a.d_day < b.d_day ? -1 : (a.d_day == b.d_day ? 0 : 1);
		}
	}
}
