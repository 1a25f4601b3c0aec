/*
 * Keeps the login record in t_login by way of DB_Login_Helper. INSERT adds a row, DROP empties the
 * table, SELECT copies the user_idx column into the public field of the same name, and CHECK
 * returns the row count. Callers read user_idx only after SELECT has run, since the field starts
 * as "".
 */
package lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The login record (at most one row, lib_db_login keeps it so). Each call opens the database
 * through the helper and closes the helper when done.
 */
public class db_login {
	private String tableName = "t_login";
	DB_Login_Helper mHelper;

	// SELECT 결과
	public String user_idx = "";

	public db_login(Context ctx) {
		mHelper = new DB_Login_Helper(ctx);
	}

	public void INSERT(String _email, String _pass, String _user_idx) {
		try {
			StringBuffer mSB = new StringBuffer();
			mSB.append("INSERT INTO ").append(tableName).append(" VALUES ");
			// The leading null lets the AUTOINCREMENT id column pick the next id, and the three
			// placeholders fill email, pass and user_idx in that column order.
			mSB.append("(").append("null").append(", ?, ?, ?);");

			// Values are bound as text; a null value is stored as "null"
			Object[] mArgs = new Object[] {
					String.valueOf(_email),
					String.valueOf(_pass),
					String.valueOf(_user_idx)};

			SQLiteDatabase mDb = mHelper.getWritableDatabase();
			mDb.execSQL(mSB.toString(), mArgs);
			mHelper.close();
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}

	/**
	 * Removes every row but keeps the table.
	 */
	public void DROP() {
		try {
			StringBuffer mSB = new StringBuffer();
			mSB.append("DELETE FROM ").append(tableName).append(";");
			SQLiteDatabase mDb = mHelper.getWritableDatabase();
			mDb.execSQL(mSB.toString());
			mHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills user_idx from the stored row; with several rows the last read wins, with none it stays
	 * "".
	 */
	public void SELECT() {
		try {
			SQLiteDatabase db01 = mHelper.getReadableDatabase();
			StringBuffer mSB = new StringBuffer();
			mSB.append("SELECT * FROM ").append(tableName).append(";");
			Cursor cursor = db01.rawQuery(mSB.toString(), null);
			while (cursor.moveToNext()) {
				// Index 3 is user_idx in the column order DB_Login_Helper creates: id, email,
				// pass, user_idx.
				user_idx	= cursor.getString(3);
			}
			cursor.close();
			mHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts rows by fetching them all. Exceptions propagate to the caller.
	 */
	public int CHECK() {
		SQLiteDatabase db01 = mHelper.getReadableDatabase();
		StringBuffer mSB = new StringBuffer();
		mSB.append("SELECT * FROM ").append(tableName).append(";");
		Cursor cursor = db01.rawQuery(mSB.toString(), null);
		// getCount walks the whole result, so this equals the number of stored rows; 0 means the
		// table is empty.
		int count = cursor.getCount();
		cursor.close();
		mHelper.close();
		return count;
	}
}
