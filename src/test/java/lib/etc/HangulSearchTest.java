/*
 * lib_get_firstword.f_get_f_word gives the grouping letter of a name.
 * HangulUtils.getHangulInitialSound turns a name into its initial consonants, but only when the
 * search keyword is made of initial consonants alone.
 */
package lib.etc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First words for grouping and the initial-consonant search key. */
@RunWith(RobolectricTestRunner.class)
public class HangulSearchTest
{
	@Test
	public void firstWordLatinAndHangul()
	{
		assertEquals("A", lib_get_firstword.f_get_f_word("Alice"));
		// A Hangul syllable gives its initial consonant: the first, a double one and the last of the 19.
		assertEquals("\u3131", lib_get_firstword.f_get_f_word("\uAC00\uB098"));	// 가나 -> ㄱ
		assertEquals("\u314E", lib_get_firstword.f_get_f_word("\uD64D\uAE38\uB3D9"));	// 홍길동 -> ㅎ
		assertEquals("\u3138", lib_get_firstword.f_get_f_word("\uB530\uAE30"));	// 따기 -> ㄸ
		// An empty name gives an empty string rather than failing.
		assertEquals("", lib_get_firstword.f_get_f_word(""));
	}

	@Test
	public void initialSoundOnlyForConsonantKeywords()
	{
		String name = "\uD64D\uAE38\uB3D9";	// 홍길동
		// A keyword of initial consonants turns the name into its consonants: ㅎㄱㄷ.
		assertEquals("\u314E\u3131\u3137", HangulUtils.getHangulInitialSound(name, "\u3131\u3137"));
		// Non-Hangul characters in the name stay as they are.
		assertEquals("Kim \u3131\u3137", HangulUtils.getHangulInitialSound("Kim \uAE38\uB3D9", "\u3131"));
		// Any other keyword (syllable, Latin, mixed) leaves the name for a plain substring search.
		assertEquals(name, HangulUtils.getHangulInitialSound(name, "\uAE38"));
		assertEquals("Alice", HangulUtils.getHangulInitialSound("Alice", "li"));
		// One Latin letter after a consonant already makes the keyword mixed, so the name comes
		// back unchanged.
		assertEquals(name, HangulUtils.getHangulInitialSound(name, "\u3131a"));
	}
}
