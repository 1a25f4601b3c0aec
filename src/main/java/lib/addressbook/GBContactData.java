/*
 * Builds the list of address-book contacts that have a birthday. getContactDatas walks phone and
 * email rows from the contacts Data table and fills the private fields as scratch values for each
 * row. For that row it also runs a second query for the contact's birthday event. It then either
 * joins the row onto the item already made for the same contact id or, when the birthday parses,
 * adds a new item. The constructor must run first to obtain the ContentResolver, and arItem is
 * never cleared, so a second call joins onto the items already present.
 */
package lib.addressbook;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;

import java.util.ArrayList;

import lib.date.lib_check_reformat_Date;
import lib.date.lib_util_date;
import lib.etc.lib_get_firstword;
import lib.item.item_friends;
import lib.util.lib_util;

/**
 * Reads phone and email rows from the device contacts and adds one item_friends to arItem for every
 * contact that has a birthday that parses in the address-book format. The further phone and email
 * rows of a contact are joined onto its item.
 */
public class GBContactData
{
	/**
	 * Per-row scratch values: set while reading one cursor row, used when the row is merged or
	 * added, then reset to "" by init_item.
	 */
	private String idx = "";
	private String name = "";
	private String firstword = "";
	private String birthday = "";
	private String picture_original = "";
	private String phone = "";
	private String email = "";
	/**
	 * Holds at most one item per contact id, because a row whose idx already has an item is merged
	 * instead of added.
	 */
	public ArrayList<item_friends> arItem = new ArrayList<item_friends>();
	
	private ContentResolver cr;//android.content.ContentResolver 클래스 추가
    
    
    public GBContactData(Activity oActivity)
    {
    	
    	cr = oActivity.getContentResolver();//ContentResolver 를 얻어오고...
        
    }
    
    public void getContactDatas()
    {
    	// query contacts
		String[] projection = new String[] {
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
				
				ContactsContract.CommonDataKinds.Phone.MIMETYPE,
				ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Email.DATA,
				ContactsContract.CommonDataKinds.Email.TYPE,
				ContactsContract.CommonDataKinds.Email.DATA
			};

		     
		// Only phone and email rows are read, so a contact with a birthday but no phone number or
		// email produces no row and never gets an item.
		String where = "mimetype='"+ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' or "+
		 			   "mimetype='"+ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";
		
		String[] selectionArgs = null;
		// Two contacts with the same display name can interleave here; merging goes by contact id,
		// not by position, so order only decides which row creates the item.
		String sortOrder = ContactsContract.Data.DISPLAY_NAME + ","+ ContactsContract.Data._ID + " COLLATE LOCALIZED ASC"; 
		Cursor cursorContact = cr.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs,
				sortOrder);
		// On an empty result moveToFirst leaves the cursor past the end, so the loop is skipped
		// and arItem stays unchanged.
		cursorContact.moveToFirst();
        if (cursorContact.isAfterLast()==false)
        {
			do {
				int contactID_idx = cursorContact.getColumnIndex(ContactsContract.Data.CONTACT_ID);
				String contactId = cursorContact.getString(cursorContact
						.getColumnIndex(ContactsContract.Data.CONTACT_ID));
				idx = String.valueOf(contactId);
				name = cursorContact.getString(cursorContact
						.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
				firstword = lib_get_firstword.f_get_f_word(name);
				
				String mimeType = cursorContact.getString(cursorContact
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));
				if(mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
				{
					String type = cursorContact.getString(cursorContact
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					String value = cursorContact.getString(cursorContact
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// sb is new for every row, and one row has one type, so each row gives a single
					// "label:number" entry, joined onto its contact's item below. Types other than
					// mobile, home and work leave it empty.
					StringBuffer sb = new StringBuffer();
					if (type != null&&Integer.parseInt(type) == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) 
					{
						if (!sb.toString().equals("")) {
							sb.append(",");
						}
						else
						{
							sb.append("mobile:" + value);
						}
					}
					if (type != null&&Integer.parseInt(type) == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) 
					{
						if (!sb.toString().equals("")) {
							sb.append(",");
						}
						else
						{
							sb.append("home:" + value);
						}
					}
					if (type != null&&Integer.parseInt(type) == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) 
					{
						if (!sb.toString().equals("")) {
							sb.append(",");
						}
						else
						{
							sb.append("work:" + value);
						}
					}
					phone = sb.toString();
					
				}
				// The contact's Contacts URI, with the contact id appended, is stored as its
				// picture source.
				Long lcontactId = cursorContact.getLong(contactID_idx);
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, lcontactId);
				picture_original = uri.toString();
				

				
				   // The birthday is looked up again for every phone or email row of the contact,
				   // with contactId placed directly in the selection text.
				   String where2 = Event.TYPE + "=" + Event.TYPE_BIRTHDAY + " and "
				    + ContactsContract.Data.MIMETYPE + " = '" + Event.CONTENT_ITEM_TYPE + "'"
				    +" and " + ContactsContract.Data.CONTACT_ID + " = " + contactId; 

				   String[] selectionArgs2 = null; 
				   String sortOrder2 = ContactsContract.Data.DISPLAY_NAME;
				   String[] projection2 = new String[] {
		                    Event.START_DATE,
		                    Event.TYPE,
		                    Event.MIMETYPE };
				   
				   Cursor birthdayCur = cr.query(ContactsContract.Data.CONTENT_URI, projection2, where2, selectionArgs2, sortOrder2);

				   if (birthdayCur.getCount() > 0) {
				    // Column data1 is Event.START_DATE; with several birthday rows the last one
				    // read wins, and with none birthday stays "" from init_item.
				    while (birthdayCur.moveToNext()) {
				    	birthday = birthdayCur.getString(birthdayCur.getColumnIndex("data1"));
				    /* 생일이라는 데이터를 잡아내는 처리를 합니다 */
				   }
				   }
				   birthdayCur.close();
				   
				if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
					String value = cursorContact.getString(cursorContact
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					if (value != null) {
						email = value;
					}
				} 
				if (!email.equals(""))
				{
					email = cursorContact.getString(cursorContact
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				}
				
				// A contact that already has an item gets this row's number and email joined on.
				item_friends item = null;
				for (item_friends added : arItem) if (added.idx.equals(idx)) item = added;
				if (item != null)
				{
					// Numbers from each row join with commas: a mobile row then a work row give
					// "mobile:<n1>,work:<n2>". An email row replaces any earlier email.
					if (!phone.equals("")) item.phone = item.phone.equals("") ? phone : item.phone + "," + phone;
					if (!email.equals("")) item.email = email;
				}
				else if(lib_check_reformat_Date.f_check_is_Date(birthday, lib_util_date.format_addressbook)==true)
				{
					// Only the first row of a contact whose birthday passes the strict
					// address-book format check creates the item, carrying that row's phone or
					// email; an empty birthday fails the parse, so the row is skipped. The
					// birthday is stored reformatted to lib_util_date.format.
					arItem.add(new item_friends(0,lib_util.TYPE_ADDRESSBOOK, String.valueOf(idx), name,firstword, lib_check_reformat_Date.f_reformat_Date(birthday, lib_util_date.format_addressbook,lib_util_date.format), picture_original, "", phone, email, "Y", lib_util.REPEAT_MODE_DEFAULT, "",0,false));	
				}
				
				// Without this reset an email row following a phone row would still hold the
				// previous number and join it onto the item a second time.
				init_item();
				
			} while (cursorContact.moveToNext());
        }
		cursorContact.close();

  }
    
    void init_item()
    {
    	idx = "";
		name = "";
		firstword = "";
		phone = "";
		picture_original = "";
		birthday = "";
		email = "";
    }
}
