/*
 * lib_db_login is checked on the application context. f_check is false on an empty store. A second
 * f_insert replaces the first, so f_get_useridx gives only the newer id. After f_drop, the id
 * reads as an empty string, not null.
 */
package lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The login record store keeps at most one row.
@RunWith(RobolectricTestRunner.class)
public class LoginStoreTest
{
	@Test
	public void insertKeepsOneRow_dropClears()
	{
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(lib_db_login.f_check(context));

		lib_db_login.f_insert(context, "sam@example.com", "pw", "u1");
		assertTrue(lib_db_login.f_check(context));
		assertEquals("u1", lib_db_login.f_get_useridx(context));

		lib_db_login.f_insert(context, "ann@example.com", "pw2", "u2");
		assertTrue(lib_db_login.f_check(context));
		assertEquals("u2", lib_db_login.f_get_useridx(context));

		lib_db_login.f_drop(context);
		assertFalse(lib_db_login.f_check(context));
		assertEquals("", lib_db_login.f_get_useridx(context));
	}
}
