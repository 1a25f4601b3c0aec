/*
 * Contact data rows are served from an in-memory SQLite table. load() reads a JSON contacts file
 * and inserts each contact through the resolver; query() answers the data URI and a contact's
 * photo rows.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts): the data rows
 * (_id, contact_id, display_name, photo_id, mimetype, data1, data2, data15) in an in-memory SQLite
 * table. content://com.android.contacts/data answers queries as given (projection, selection,
 * arguments, sort order) and takes inserts; contacts/{id}/photo answers the contact's photo row
 * (data15 holds the image). load() fills it from a contacts data file:
 * [{"name","birthday":"yyyy-MM-dd","phones":[{"type":"mobile|home|work","number"}],"email","photo":"a.png"}],
 * photos being image files next to it.
 */
public class ContactsProvider extends ContentProvider
{
	private static final int DATA = 1, CONTACT_PHOTO = 2;
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		matcher.addURI("com.android.contacts", "data", DATA);
		matcher.addURI("com.android.contacts", "contacts/#/photo", CONTACT_PHOTO);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate()
	{
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT,"
						+ " photo_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data15 BLOB)");
			}
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		switch (matcher.match(uri))
		{
		case DATA:
			return helper.getReadableDatabase().query("data", projection, selection, selectionArgs, null, null, sortOrder);
		case CONTACT_PHOTO:
			// Rows are matched only on contact_id and the photo mimetype, so every photo row of
			// the contact comes back. The phone's provider answers only the contact's primary
			// photo for this URI.
			String where = "contact_id=? AND mimetype=?" + (selection == null ? "" : " AND (" + selection + ")");
			String[] args = new String[] { uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE };
			if (selectionArgs != null)
			{
				String[] all = new String[args.length + selectionArgs.length];
				System.arraycopy(args, 0, all, 0, args.length);
				System.arraycopy(selectionArgs, 0, all, args.length, selectionArgs.length);
				args = all;
			}
			return helper.getReadableDatabase().query("data", projection, where, args, null, null, sortOrder);
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		if (matcher.match(uri) != DATA) return null;
		return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("data", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return matcher.match(uri) == DATA ? helper.getWritableDatabase().update("data", values, selection, selectionArgs) : 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return matcher.match(uri) == DATA ? helper.getWritableDatabase().delete("data", selection, selectionArgs) : 0;
	}

	@Override
	public String getType(Uri uri)
	{
		// This stub answers null for every URI, whereas the phone's contacts provider reports a
		// MIME type for the URIs it serves.
		return null;
	}

	// Inserts each contact of the data file through the resolver as data rows: photo first (its row
	// id is the contact's photo_id), then birthday event, phones, email. Contact ids count from 1.
	public static void load(ContentResolver resolver, File contactsFile) throws Exception
	{
		JSONArray contacts = new JSONArray(new String(Files.readAllBytes(contactsFile.toPath()), "UTF-8"));
		Uri dataUri = Uri.parse("content://com.android.contacts/data");
		for (int i = 0; i < contacts.length(); i++)
		{
			JSONObject contact = contacts.getJSONObject(i);
			ContentValues row = new ContentValues();
			row.put("contact_id", i + 1);
			row.put("display_name", contact.getString("name"));
			if (contact.has("photo"))
			{
				ContentValues photo = new ContentValues(row);
				photo.put("mimetype", Photo.CONTENT_ITEM_TYPE);
				photo.put("data15", Files.readAllBytes(new File(contactsFile.getAbsoluteFile().getParentFile(), contact.getString("photo")).toPath()));
				row.put("photo_id", ContentUris.parseId(resolver.insert(dataUri, photo)));
			}
			if (contact.has("birthday"))
				insert(resolver, dataUri, row, Event.CONTENT_ITEM_TYPE, contact.getString("birthday"), Event.TYPE_BIRTHDAY);
			JSONArray phones = contact.optJSONArray("phones");
			for (int j = 0; phones != null && j < phones.length(); j++)
			{
				String type = phones.getJSONObject(j).getString("type");
				insert(resolver, dataUri, row, Phone.CONTENT_ITEM_TYPE, phones.getJSONObject(j).getString("number"),
						type.equals("mobile") ? Phone.TYPE_MOBILE : type.equals("home") ? Phone.TYPE_HOME : type.equals("work") ? Phone.TYPE_WORK : Phone.TYPE_OTHER);
			}
			if (contact.has("email"))
				insert(resolver, dataUri, row, Email.CONTENT_ITEM_TYPE, contact.getString("email"), Email.TYPE_HOME);
		}
	}

	private static void insert(ContentResolver resolver, Uri dataUri, ContentValues row, String mimetype, String data1, int data2)
	{
		ContentValues values = new ContentValues(row);
		values.put("mimetype", mimetype);
		values.put("data1", data1);
		values.put("data2", data2);
		resolver.insert(dataUri, values);
	}
}
