/*
 * Creates and versions the SQLite file behind db_login, which holds the single table t_login. The
 * platform calls onCreate the first time the file is opened and onUpgrade when the version passed
 * to the constructor rises. Upgrading drops the table and rebuilds it, so every stored row is
 * lost.
 */
package lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DB_Login_Helper extends SQLiteOpenHelper {
	/**
	 * Must match the table name that db_login uses in its own queries.
	 */
	private String tableName = "t_login";

	public DB_Login_Helper(Context ctx) {
		super(ctx, "db_login.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer mSB = new StringBuffer();
		mSB.append("CREATE TABLE ").append(tableName).append(" ");
		// db_login inserts by position and reads columns by index.
		mSB.append("(").append("id").append(" ").append("INTEGER PRIMARY KEY AUTOINCREMENT")	.append(", ");
		mSB.append("email").append(" ").append("TEXT")					.append(", ");
		mSB.append("pass").append(" ").append("TEXT")					.append(", ");
		mSB.append("user_idx").append(" ").append("TEXT")				.append(");");
		db.execSQL(mSB.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuffer mSB = new StringBuffer();
		mSB.append("DROP TABLE IF EXISTS ").append(tableName).append("");
		db.execSQL(mSB.toString());
		onCreate(db);
	}
}
