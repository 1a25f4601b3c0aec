/*
 * Robolectric tests of the edit screen for a stored row. Each test inserts one row into db_friends
 * and opens Activity_Edit_Event on its db_id. It then drives the buttons, dialogs and returned
 * results, and checks the row read back after saving. The tests share dialog, ok, ymd and
 * shownPath with NewEventTest, and the picture tests register its Gallery provider before the
 * screen starts.
 */
package activity.event;

import static activity.event.NewEventTest.dialog;
import static activity.event.NewEventTest.ok;
import static activity.event.NewEventTest.ymd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import lib.db.db_friends;
import lib.item.item_friends;
import lib.util.lib_util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Editing a stored row.
@RunWith(RobolectricTestRunner.class)
public class EditEventTest
{
	/**
	 * Inserts the row under test, then clears both resume flags so that the asserts in save prove
	 * the screen set them.
	 */
	private Activity_Edit_Event open(String type, String name, String picture_original, String picture_save)
	{
		db_friends db = new db_friends(RuntimeEnvironment.getApplication());
		// Every value here is one a test compares later: the birthday ymd(5), the phone text, the
		// yearly rule and the note.
		db.INSERT(type, "7", name, "T", ymd(5), picture_original, picture_save, "mobile:010-1111-2222", "", "Y", lib_util.REPEAT_every_1_year, "old note");
		lib_util.b_resume_view = false;
		lib_util.b_resume_main = false;
		Intent intent = new Intent().putExtra("db_id", db.SELECT().get(0).db_id);
		// setup() takes the screen through create, start and resume, so it has already loaded the
		// row when it is returned.
		return Robolectric.buildActivity(Activity_Edit_Event.class, intent).setup().get();
	}

	/**
	 * The order is fixed: the save question comes first, the flags are set once it is accepted,
	 * and the screen finishes only after the completion dialog is closed.
	 */
	private static item_friends save(Activity screen)
	{
		screen.findViewById(R.id.btn_right).performClick();
		ok(dialog(screen, R.string.event_edit_save_yn));
		assertTrue(lib_util.b_resume_view);
		assertTrue(lib_util.b_resume_main);
		ok(dialog(screen, R.string.event_edit_complete));
		assertTrue(screen.isFinishing());
		// A new db_friends reads the database again, so the row shows what the screen actually
		// wrote.
		return new db_friends(screen).SELECT().get(0);
	}

	@Test
	public void event_titleNotesDateRepeatPictureChange_emptyTitleRefused() throws Exception
	{
		// Files.write below needs the picture folder to exist.
		new File(lib_util.imageFile_path).mkdirs();
		// Registers Gallery under the media store authority, so the picture flow gets its answers
		// from it.
		Robolectric.setupContentProvider(NewEventTest.Gallery.class, MediaStore.AUTHORITY);
		Activity_Edit_Event screen = open(lib_util.TYPE_EVENT, "Trip", "", "");
		EditText title = screen.findViewById(R.id.edittext_title);
		assertEquals("Trip", title.getText().toString());
		assertEquals("old note", ((EditText) screen.findViewById(R.id.edittext_notes)).getText().toString());
		assertEquals(ymd(5), ((TextView) screen.findViewById(R.id.textview_date)).getText().toString());
		assertEquals(screen.getString(R.string.repeat_every_1_year), ((TextView) screen.findViewById(R.id.textview_repeat)).getText().toString());

		// Clearing the title must leave the database untouched: the refusal dialog appears and the
		// stored name is unchanged.
		title.setText("");
		screen.findViewById(R.id.btn_right).performClick();
		ok(dialog(screen, R.string.new_event_input_text));
		assertEquals("Trip", new db_friends(screen).SELECT().get(0).name);

		title.setText("Trip to Jeju");
		((EditText) screen.findViewById(R.id.edittext_notes)).setText("new note");
		screen.findViewById(R.id.btn_date).performClick();
		Intent request = shadowOf(screen).getNextStartedActivity();
		// The date screen is started with the current value, and its returned date replaces it.
		assertEquals(ymd(5), request.getStringExtra("date"));
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("date", ymd(9)));
		screen.findViewById(R.id.btn_repeat).performClick();
		request = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_New_Event_Repeat.class.getName(), request.getComponent().getClassName());
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("repeat_yn", "Y").putExtra("repeat", lib_util.REPEAT_every_100_days));
		assertEquals(screen.getString(R.string.repeat_every_100_days), ((TextView) screen.findViewById(R.id.textview_repeat)).getText().toString());

		screen.findViewById(R.id.imageview_picture).performClick();
		// Item 1 of the picture dialog starts the camera, and an OK result from it leads straight
		// to a crop request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Writing three bytes makes the crop output a real file, so the screen can decode it and
		// the shown path can be checked.
		Files.write(Paths.get(crop.getData().getPath()), new byte[] { 1, 2, 3 });
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals(crop.getData().getPath(), NewEventTest.shownPath(screen));

		item_friends row = save(screen);
		assertEquals("Trip to Jeju", row.name);
		assertEquals("new note", row.note);
		assertEquals(ymd(9), row.birthday);
		assertEquals("Y", row.repeat_yn);
		assertEquals(lib_util.REPEAT_every_100_days, row.repeat);
		// For an event, the crop uri's text, not a bare path, is what gets saved.
		assertEquals(crop.getData().toString(), row.picture_save);
		assertEquals(lib_util.TYPE_EVENT, row.type);
	}

	@Test
	public void event_pickWithoutFilePathAndCameraLeftWithoutShot_keepStoredPicture()
	{
		Robolectric.setupContentProvider(NewEventTest.Gallery.class, MediaStore.AUTHORITY);
		// A null _data path means the picked image has no file behind it.
		NewEventTest.Gallery.path = null;
		String stored = lib_util.imageFile_path + "stored.jpg";
		Activity_Edit_Event screen = open(lib_util.TYPE_EVENT, "Trip", stored, stored);

		screen.findViewById(R.id.imageview_picture).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// With no file to copy, no crop is requested and the stored picture is kept.
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.findViewById(R.id.imageview_picture).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Cancelling the camera also leaves the picture as it was, which picture_save confirms
		// after saving.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
		assertEquals(stored, save(screen).picture_save);
	}

	@Test
	public void contact_onlyNotesChange_titleDateAndPictureLocked()
	{
		// The contact uri ends in 7, matching the idx that open inserts, and the photo path
		// follows the {id}.jpg naming of lib_save_file_addressbook.
		String contact = "content://com.android.contacts/contacts/7", photo = lib_util.imageFile_path + "7.jpg";
		Activity_Edit_Event screen = open(lib_util.TYPE_ADDRESSBOOK, "Ben Carter", contact, photo);
		// Rows from the address book lock the fields taken from the contact, and only the notes
		// stay editable.
		assertFalse(screen.findViewById(R.id.edittext_title).isEnabled());
		assertFalse(screen.findViewById(R.id.btn_date).isEnabled());
		assertFalse(screen.findViewById(R.id.imageview_picture).isEnabled());
		((EditText) screen.findViewById(R.id.edittext_notes)).setText("likes jazz");

		item_friends row = save(screen);
		assertEquals("likes jazz", row.note);
		assertEquals("Ben Carter", row.name);
		assertEquals(ymd(5), row.birthday);
		// Saving must leave every contact-sourced field, including both pictures and the phone
		// text, exactly as inserted.
		assertEquals(contact, row.picture_original);
		assertEquals(photo, row.picture_save);
		assertEquals(lib_util.TYPE_ADDRESSBOOK, row.type);
		assertEquals("7", row.idx);
		assertEquals("mobile:010-1111-2222", row.phone);
	}
}
