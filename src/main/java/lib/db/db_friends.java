/*
 * Reads and writes rows of the t_friends table through DB_Friends_Helper, one SQL statement per
 * call. Each method opens the database, runs its statement and, on success, closes the helper
 * again. Reads turn each row into an item_friends and add a day count from lib_caculate_day; the
 * full list is then ordered with the item's comparators. INSERT and CHECK let failures reach the
 * caller, while UPDATE, DELETE, DROP, SELECT_ITEM and SELECT catch them.
 */
package lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;

import lib.date.lib_caculate_day;
import lib.item.item_friends;

public class db_friends {
	/**
	 * Must match the table name that DB_Friends_Helper creates.
	 */
	private String tableName = "t_friends";
	DB_Friends_Helper mHelper;
	/**
	 * Kept for the day-count calculation done while reading rows.
	 */
	private Context context;
		
	public db_friends(Context ctx) {
		mHelper = new DB_Friends_Helper(ctx);
		context = ctx;		
	}	
	/**
	 * Adds one row from the twelve given values; SQLite assigns the id.
	 */
	public void INSERT(String _type, String _idx, String _name, String _firstword, String _birthday, String _picture_original, String _picture_save, String _phone, String _email, String _repeat_yn, String _repeat, String _note) {
		// A failure goes on to the caller, so a row that was not stored is not taken for stored.
		try {
			StringBuffer mSB = new StringBuffer();
			// Values are positional, so their order must follow the columns in
			// DB_Friends_Helper.onCreate; the leading null lets AUTOINCREMENT assign the id.
			mSB.append("INSERT INTO ").append(tableName).append(" VALUES ");
			mSB.append("(").append("null")				   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(", ");
			mSB.append("?")								   .append(");");

			// Values are bound as text; a null value is stored as "null"
			Object[] mArgs = new Object[] {
					String.valueOf(_type),
					String.valueOf(_idx),
					String.valueOf(_name),
					String.valueOf(_firstword),
					String.valueOf(_birthday),
					String.valueOf(_picture_original),
					String.valueOf(_picture_save),
					String.valueOf(_phone),
					String.valueOf(_email),
					String.valueOf(_repeat_yn),
					String.valueOf(_repeat),
					String.valueOf(_note)};

			SQLiteDatabase mDb = mHelper.getWritableDatabase();
			mDb.execSQL(mSB.toString(), mArgs);
			// Closing here ends the connection before returning; the catch also closes it before
			// rethrowing.
			mHelper.close();
		} catch (RuntimeException e) {
			mHelper.close();
			throw e;
		}
	}
	/**
	 * Overwrites all twelve data columns of the row with this id, and an id with no row changes
	 * nothing. Failures are printed, not thrown, so the caller cannot tell whether the row was
	 * saved.
	 */
	public void UPDATE(int _id, String _type, String _idx, String _name, String _firstword, String _birthday, String _picture_original, String _picture_save, String _phone, String _email, String _repeat_yn, String _repeat, String _note) {			
		try {
			StringBuffer mSB = new StringBuffer();
			mSB.append("UPDATE ").append(tableName).append(" SET ");
			mSB.append("type")				.append("=").append("?").append(",");
			mSB.append("idx")				.append("=").append("?").append(",");
			mSB.append("name")				.append("=").append("?").append(",");
			mSB.append("firstword")			.append("=").append("?").append(",");
			mSB.append("birthday")			.append("=").append("?").append(",");
			mSB.append("picture_original")	.append("=").append("?").append(",");
			mSB.append("picture_save")		.append("=").append("?").append(",");
			mSB.append("phone")				.append("=").append("?").append(",");
			mSB.append("email")				.append("=").append("?").append(",");
			mSB.append("repeat_yn")			.append("=").append("?").append(",");
			mSB.append("repeat")			.append("=").append("?").append(",");
			mSB.append("note")				.append("=").append("?");
			// The int id goes into the SQL text directly; only the column values are bound.
			mSB.append(" WHERE ").append("id").append("=").append(_id).append(";");

			// Values are bound as text; a null value is stored as "null"
			Object[] mArgs = new Object[] {
					String.valueOf(_type),
					String.valueOf(_idx),
					String.valueOf(_name),
					String.valueOf(_firstword),
					String.valueOf(_birthday),
					String.valueOf(_picture_original),
					String.valueOf(_picture_save),
					String.valueOf(_phone),
					String.valueOf(_email),
					String.valueOf(_repeat_yn),
					String.valueOf(_repeat),
					String.valueOf(_note)};
			
			// getWritableDatabase creates or upgrades the file through DB_Friends_Helper on first
			// use.
			SQLiteDatabase mDb = mHelper.getWritableDatabase();
			mDb.execSQL(mSB.toString(), mArgs);
			mHelper.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Removes the row with this id; any failure is ignored without output.
	 */
	public void DELETE(int id) {
		try {
			StringBuffer mSB = new StringBuffer();
			mSB.append("DELETE FROM ").append(tableName).append(" WHERE ");
			mSB.append("id").append("=").append(id).append(";");

			SQLiteDatabase mDb = mHelper.getWritableDatabase();
			mDb.execSQL(mSB.toString());
			mHelper.close();
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}
	/**
	 * Deletes every row but keeps the table, so later inserts work without onCreate.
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
	 * Returns the row with this id as an item_friends, or null when there is none or reading
	 * fails.
	 */
	public item_friends SELECT_ITEM(int _id) {
		item_friends arItem = null;
        try {
        	SQLiteDatabase db01 = mHelper.getReadableDatabase();
            StringBuffer mSB = new StringBuffer();
            mSB.append("SELECT * FROM ").append(tableName).append(" where id=").append(_id);
            Cursor cursor = db01.rawQuery(mSB.toString(), null);
            // id is the primary key, so at most one row comes back; the loop keeps the last one it
            // sees.
            while (cursor.moveToNext()) {
            	// Column indexes follow the order in which DB_Friends_Helper.onCreate declares the
            	// columns.
            	int db_id							= cursor.getInt(0);
        		String type							= cursor.getString(1);
        		String idx							= cursor.getString(2);
        		String name							= cursor.getString(3);
        		String firstword 					= cursor.getString(4);
        		String birthday 					= cursor.getString(5);
        		String picture_original 			= cursor.getString(6);
        		String picture_save 				= cursor.getString(7);
        		String phone 						= cursor.getString(8);
        		String email 						= cursor.getString(9);
        		String repeat_yn 					= cursor.getString(10);
        		String repeat 						= cursor.getString(11);
        		String note 						= cursor.getString(12);
        		
        		// The day count is computed at read time from type, repeat settings and birthday;
        		// it is not stored.
        		int Day_count = lib_caculate_day.f_get_day_count(context, type, repeat_yn, repeat, birthday);
        	    item_friends mItem = new item_friends(db_id,
						    		  			  type,
						    		  			  idx,
						    		  			  name,
						    		  			  firstword,
						    					  birthday,
						    					  picture_original,
						    					  picture_save,
						    					  phone,
						    					  email,
						    					  repeat_yn,
						    					  repeat,
						    					  note,																		  
												  Day_count,
												  false);
            	arItem = mItem;
            }
            cursor.close();
            mHelper.close();
            
            return arItem;

        } catch (Exception e) {
        		e.printStackTrace();
        } catch (Throwable e) {		
        		e.printStackTrace();
        } 
		// Reached only after a caught failure; arItem is still null unless a row was read first.
		return arItem;		
	}
	/**
	 * Never returns null: it gives all rows, or only the rows read so far if a failure stops the
	 * loop.
	 */
	public ArrayList<item_friends> SELECT() {
		ArrayList<item_friends> arItem = new ArrayList<item_friends>();
        try {
        	SQLiteDatabase db01 = mHelper.getReadableDatabase();
            StringBuffer mSB = new StringBuffer();
            // The id ordering is only the starting order; the two sorts below replace it.
            mSB.append("SELECT * FROM ").append(tableName).append(" order by id desc");
            Cursor cursor = db01.rawQuery(mSB.toString(), null);
            while (cursor.moveToNext()) {
            	int db_id							= cursor.getInt(0);
        		String type							= cursor.getString(1);
        		String idx							= cursor.getString(2);
        		String name							= cursor.getString(3);
        		String firstword 					= cursor.getString(4);
        		String birthday 					= cursor.getString(5);
        		String picture_original 			= cursor.getString(6);
        		String picture_save 				= cursor.getString(7);
        		String phone 						= cursor.getString(8);
        		String email 						= cursor.getString(9);
        		String repeat_yn 					= cursor.getString(10);
        		String repeat 						= cursor.getString(11);
        		String note 						= cursor.getString(12);
        		
        		int Day_count = lib_caculate_day.f_get_day_count(context, type, repeat_yn, repeat, birthday);
        	    item_friends mItem = new item_friends(db_id,
						    		  			  type,
						    		  			  idx,
						    		  			  name,
						    		  			  firstword,
						    					  birthday,
						    					  picture_original,
						    					  picture_save,
						    					  phone,
						    					  email,
						    					  repeat_yn,
						    					  repeat,
						    					  note,																		  
												  Day_count,
												  false);
                arItem.add(mItem);
            }
            cursor.close();
            mHelper.close();
            
            // Collections.sort is stable, so sorting by name first and by the day comparator
            // second leaves items that tie on the day comparator in name order.
            Collections.sort(arItem, new item_friends.NameComparator());
            Collections.sort(arItem, new item_friends.DDayComparator());
		} catch (Exception ex) {
				  ex.printStackTrace();
		} catch (Throwable ex) {
				  ex.printStackTrace();
		}
		return arItem;
	}
	/**
	 * Counts rows by fetching the whole table; unlike the other methods it catches nothing, so a
	 * database failure reaches the caller.
	 */
	public int CHECK() {
		SQLiteDatabase db01 = mHelper.getReadableDatabase();
        StringBuffer mSB = new StringBuffer();
        mSB.append("SELECT * FROM ").append(tableName).append(";");
        Cursor cursor = db01.rawQuery(mSB.toString(), null);                
    	// getCount is the number of rows in t_friends, and zero for an empty table.
    	int count = cursor.getCount();
        cursor.close();
        mHelper.close();
        return count;
	}
}
