/*
 * Creates and upgrades the SQLite file db_friends.db, which holds the t_friends table that
 * db_friends reads and writes.
 */
package lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DB_Friends_Helper extends SQLiteOpenHelper {
	private String tableName = "t_friends";

	public DB_Friends_Helper(Context ctx) {
		// Version 1 with the default cursor factory; raising the version makes SQLiteOpenHelper
		// call onUpgrade.
		super(ctx, "db_friends.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {		
		StringBuffer mSB = new StringBuffer();
		// Other code relies on this column order: db_friends inserts values by position and reads
		// columns by index 0 to 12.
		mSB.append("CREATE TABLE ").append(tableName).append(" ");
		// SQLite fills in id when a row is inserted with null in its place.
		mSB.append("(").append("id").append(" ").append("INTEGER PRIMARY KEY AUTOINCREMENT")	.append(", ");
		mSB.append("type").append(" ").append("TEXT")					.append(", ");
		mSB.append("idx").append(" ").append("TEXT")					.append(", ");
		mSB.append("name").append(" ").append("TEXT")					.append(", ");
		mSB.append("firstword").append(" ").append("TEXT")				.append(", ");
		mSB.append("birthday").append(" ").append("TEXT")				.append(", ");
		mSB.append("picture_original").append(" ").append("TEXT")		.append(", ");
		mSB.append("picture_save").append(" ").append("TEXT")			.append(", ");
		mSB.append("phone").append(" ").append("TEXT")					.append(", ");
		mSB.append("email").append(" ").append("TEXT")					.append(", ");
		mSB.append("repeat_yn").append(" ").append("TEXT")				.append(", ");
		mSB.append("repeat").append(" ").append("TEXT")					.append(", ");
		mSB.append("note").append(" ").append("TEXT")					.append(");");
		db.execSQL(mSB.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuffer mSB = new StringBuffer();
		// Upgrading discards every stored row, and onCreate then rebuilds the table empty.
		mSB.append("DROP TABLE IF EXISTS ").append(tableName).append("");
		db.execSQL(mSB.toString());
		onCreate(db);
	}	
}
