/*
 * Copies a contact's photo out of the contacts provider into the app's picture folder. The single
 * method streams the photo in 4 KB chunks. The finally block closes both streams whatever
 * happened, each in its own try, so a failing close on one stream does not skip the other.
 */
package lib.etc;

import android.app.Activity;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import lib.util.lib_util;

public class lib_save_file_addressbook
{
	/**
	 * Saves the photo of the contact at contactUri (a contacts/{id} URI, as GBContactData keeps it
	 * in picture_original) as {id}.jpg under lib_util.imageFile_path and returns the file's path.
	 * A contact without a photo, or any error, gives "".
	 */
	public static String f_save_file(Activity activity, String contactUri)
	{
		String path = "";
		InputStream in = null;
		FileOutputStream out = null;
		try
		{
			Uri uri = Uri.parse(contactUri);
			in = ContactsContract.Contacts.openContactPhotoInputStream(activity.getContentResolver(), uri);
			if (in != null)
			{
				File dir = new File(lib_util.imageFile_path);
				// mkdirs creates the folder on first use; its result is not checked, because an
				// existing folder also makes it return false.
				dir.mkdirs();
				// The last segment of contacts/7 is 7, so the file is 7.jpg, and the same contact
				// always overwrites the same file.
				File file = new File(dir, uri.getLastPathSegment() + ".jpg");
				out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				path = file.getAbsolutePath();
			}
		}
		catch (Exception e) {
			path = "";
		} catch (Throwable e) {
			path = "";
		}
		finally
		{
			try { if (in != null) in.close(); } catch (Exception e) {}
			try { if (out != null) out.close(); } catch (Exception e) {}
		}
		return path;
	}
}
