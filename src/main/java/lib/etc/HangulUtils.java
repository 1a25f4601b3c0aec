/*
 * Prepares a name for comparing with a search keyword. The single method returns either the name
 * unchanged or its string of initial consonants, depending on what the keyword holds.
 */
package lib.etc;

/**
 * Search helper for initial-consonant (초성) search.
 */
public class HangulUtils
{
	/**
	 * When keyword is made only of Hangul initial consonants (ㄱ..ㅎ), returns name with each
	 * Hangul syllable replaced by its initial consonant, so "홍길동" becomes "ㅎㄱㄷ" and matches
	 * "ㄱㄷ". Any other keyword gives name unchanged, for a plain substring search.
	 */
	public static String getHangulInitialSound(String name, String keyword)
	{
		if (name == null || keyword == null || keyword.length() == 0)
			return name;
		for (int i = 0; i < keyword.length(); i++)
		{
			char c = keyword.charAt(i);
			if (c < 0x3131 || c > 0x314e)
				return name;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			// 0xac00 to 0xd7a3 is the Unicode block of precomposed Hangul syllables; spaces,
			// digits and Latin letters are copied as they are.
			if (c >= 0xac00 && c <= 0xd7a3)
				sb.append(lib_get_firstword.f_get_hangul_firstword(String.valueOf(c)));
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
