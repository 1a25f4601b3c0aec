/*
 * Robolectric tests for creating an event and for its two helper screens, date and repeat. The
 * static helpers read dates, dialogs and shown drawables, and EditEventTest imports them. Gallery
 * is registered under the media store authority so the picture flow has a provider to query. Each
 * test builds a screen, drives its buttons and the results of the activities it starts, then
 * checks the screen state and what db_friends holds.
 */
package activity.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import lib.db.db_friends;
import lib.item.item_friends;
import lib.util.lib_util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// New event, date screen, repeat screen.
@RunWith(RobolectricTestRunner.class)
public class NewEventTest
{
	/**
	 * Returns today plus days in the default calendar as yyyy-MM-dd; negative days go back, so
	 * ymd(-400) is about thirteen months ago.
	 */
	static String ymd(int days)
	{
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls the month and year over as needed, so ymd(20) near a month's end
		// lands in the next month.
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	static AlertDialog dialog(Activity screen, int messageRes)
	{
		// Idling the main looper first runs any posted work, so a dialog shown from a posted task
		// is already the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Matching the message text tells apart dialogs that otherwise look alike, such as the
		// save question and the completion notice.
		assertEquals(screen.getString(messageRes), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	static void ok(AlertDialog dialog)
	{
		// The looper is idled after the click so that its follow-up, such as a database write, the
		// next dialog or finish, has run before the test goes on.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int image(Activity screen, int id)
	{
		// Returns the resource id the view's drawable was made from, which lets checkbox states be
		// compared by drawable.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	// Stands in for the device's media store: any image uri answers the file path in _data; a
	// file scan (done by the platform for the camera's output uri) answers no content uri.
	public static class Gallery extends ContentProvider
	{
		static String path;
		public boolean onCreate() { return true; }
		public Bundle call(String method, String arg, Bundle extras)
		{
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// Returns one row with only the _data column, holding whatever path the test set; null
			// makes the picked image look as if it has no file.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// path is static, so a value set by one test stays until another test sets it again.
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void newEvent_emptyTitleRefused_thenStoredAsEventWithDateAndRepeat()
	{
		// Cleared first so that the later assertTrue proves this save set it.
		lib_util.b_resume_main = false;
		Activity_New_Event screen = Robolectric.buildActivity(Activity_New_Event.class).setup().get();
		TextView date = screen.findViewById(R.id.textview_date);
		TextView repeat = screen.findViewById(R.id.textview_repeat);
		// The defaults are today's date and the yearly rule, the same rule as
		// lib_util.REPEAT_MODE_DEFAULT.
		assertEquals(ymd(0), date.getText().toString());
		assertEquals(screen.getString(R.string.repeat_every_1_year), repeat.getText().toString());

		screen.findViewById(R.id.btn_right).performClick();
		ok(dialog(screen, R.string.new_event_input_text));
		// A count of zero shows that the refused save wrote nothing.
		assertEquals(0, new db_friends(screen).CHECK());

		((EditText) screen.findViewById(R.id.edittext_title)).setText("Wedding");
		((EditText) screen.findViewById(R.id.edittext_notes)).setText("Hall B");

		screen.findViewById(R.id.btn_date).performClick();
		Intent request = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_New_Event_Date.class.getName(), request.getComponent().getClassName());
		// The date screen receives the date currently shown, and its returned date extra replaces
		// the text.
		assertEquals(ymd(0), request.getStringExtra("date"));
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("date", ymd(20)));
		assertEquals(ymd(20), date.getText().toString());

		screen.findViewById(R.id.btn_repeat).performClick();
		request = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_New_Event_Repeat.class.getName(), request.getComponent().getClassName());
		// The repeat screen is given the switch and the rule this screen holds, so it can show
		// them ticked.
		assertEquals("Y", request.getStringExtra("repeat_yn"));
		assertEquals(lib_util.REPEAT_every_1_year, request.getStringExtra("repeat"));
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("repeat_yn", "Y").putExtra("repeat", lib_util.REPEAT_every_1_week));
		assertEquals(screen.getString(R.string.repeat_every_1_week), repeat.getText().toString());

		screen.findViewById(R.id.btn_right).performClick();
		// Nothing is written before the save question is accepted; accepting it writes the row,
		// and only then does the completion dialog appear.
		ok(dialog(screen, R.string.new_event_save_yn));
		ArrayList<item_friends> rows = new db_friends(screen).SELECT();
		assertEquals(1, rows.size());
		item_friends row = rows.get(0);
		assertEquals(lib_util.TYPE_EVENT, row.type);
		assertEquals("Wedding", row.name);
		assertEquals("Hall B", row.note);
		assertEquals(ymd(20), row.birthday);
		assertEquals("Y", row.repeat_yn);
		assertEquals(lib_util.REPEAT_every_1_week, row.repeat);
		// With no picture chosen, picture_save is stored as an empty string.
		assertEquals("", row.picture_save);
		assertTrue(lib_util.b_resume_main);
		ok(dialog(screen, R.string.new_event_complete));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void newEvent_cameraShotCroppedAndDroppedOnBack_galleryPickCopiedCroppedAndStored() throws Exception
	{
		new File(lib_util.imageFile_path).mkdirs();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Activity_New_Event screen = Robolectric.buildActivity(Activity_New_Event.class).setup().get();
		screen.findViewById(R.id.imageview_picture).performClick();
		// Item 1 of the picture dialog is the camera and item 0 the gallery pick, as the started
		// actions show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File shot = new File(crop.getData().getPath());
		// The camera output is named inside the picture folder, which is why the folder was
		// created first.
		assertEquals(new File(lib_util.imageFile_path).getAbsolutePath(), shot.getParent());
		Files.write(shot.toPath(), new byte[] { 1, 2, 3 });
		// Leaving with the left button before the crop returns deletes the shot, so an abandoned
		// picture leaves no file behind.
		screen.findViewById(R.id.btn_left).performClick();
		assertFalse(shot.exists());

		// The gallery original sits in the cache folder, outside the picture folder, so the copy
		// can be told apart from it.
		File original = new File(screen.getCacheDir(), "gallery.jpg");
		byte[] bytes = { 9, 8, 7, 6 };
		Files.write(original.toPath(), bytes);
		// Setting the static path points every later media query at this file.
		Gallery.path = original.getPath();

		// A fresh screen is built for the gallery half, so no camera state carries over.
		screen = Robolectric.buildActivity(Activity_New_Event.class).setup().get();
		screen.findViewById(R.id.imageview_picture).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File copy = new File(crop.getData().getPath());
		assertEquals(new File(lib_util.imageFile_path).getAbsolutePath(), copy.getParent());
		// The picked image is copied byte for byte into the picture folder before cropping, so the
		// crop works on the app's own file.
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
		// The crop is told, through the output extra, to write its result over the same file it
		// reads.
		assertEquals(crop.getData(), crop.getParcelableExtra("output"));
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Once the crop returns, the picture view shows a bitmap decoded from that file.
		assertEquals(copy.getPath(), shownPath(screen));

		((EditText) screen.findViewById(R.id.edittext_title)).setText("Trip");
		screen.findViewById(R.id.btn_right).performClick();
		ok(dialog(screen, R.string.new_event_save_yn));
		item_friends row = new db_friends(screen).SELECT().get(0);
		// For a new event, both picture columns hold the crop uri's text, and the copy still
		// exists after the save.
		assertEquals(crop.getData().toString(), row.picture_original);
		assertEquals(crop.getData().toString(), row.picture_save);
		assertTrue(copy.exists());
	}

	// The file the picture view's bitmap was decoded from.
	static String shownPath(Activity screen)
	{
		ImageView picture = (ImageView) screen.findViewById(R.id.imageview_picture);
		return shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromPath();
	}

	@Test
	public void dateScreen_startsAtPassedDate_backReturnsDateShown()
	{
		Activity_New_Event_Date screen = Robolectric.buildActivity(Activity_New_Event_Date.class,
				new Intent().putExtra("date", ymd(-400))).setup().get();
		DatePicker picker = screen.findViewById(R.id.datepicker);
		// DatePicker months count from 0, hence the + 1 before formatting.
		assertEquals(ymd(-400), String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));

		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 45);
		// updateDate also takes a 0-based month, which Calendar.MONTH already is.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The left button acts as back: it finishes with RESULT_OK and the date the picker shows,
		// not the date passed in.
		screen.findViewById(R.id.btn_left).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(ymd(45), shadowOf(screen).getResultIntent().getStringExtra("date"));
	}

	@Test
	public void repeatScreen_ruleAndOnOff_backReturnsThem()
	{
		Activity_New_Event_Repeat screen = Robolectric.buildActivity(Activity_New_Event_Repeat.class,
				new Intent().putExtra("repeat_yn", "Y").putExtra("repeat", lib_util.REPEAT_every_100_days)).setup().get();
		// layout_middle holds the rule choices and is visible only while repeat is on.
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.layout_middle).getVisibility());
		assertEquals(R.drawable.checkbox_check, image(screen, R.id.imageview_repeat_check));
		assertEquals(R.drawable.checkbox_check, image(screen, R.id.imageview_repeat_every_100_days));
		assertEquals(R.drawable.checkbox_bg, image(screen, R.id.imageview_repeat_every_1_year));

		// Picking a rule unticks the previous one, so only one rule is checked at a time.
		screen.findViewById(R.id.btn_repeat_every_1_month).performClick();
		assertEquals(R.drawable.checkbox_check, image(screen, R.id.imageview_repeat_every_1_month));
		assertEquals(R.drawable.checkbox_bg, image(screen, R.id.imageview_repeat_every_100_days));
		// Turning repeat off hides the rules but keeps the chosen one, so the result pairs N with
		// every_1_month.
		screen.findViewById(R.id.btn_Repeat_Check).performClick();
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.layout_middle).getVisibility());
		assertEquals(R.drawable.checkbox_bg, image(screen, R.id.imageview_repeat_check));
		screen.findViewById(R.id.btn_left).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("N", shadowOf(screen).getResultIntent().getStringExtra("repeat_yn"));
		assertEquals(lib_util.REPEAT_every_1_month, shadowOf(screen).getResultIntent().getStringExtra("repeat"));

		screen = Robolectric.buildActivity(Activity_New_Event_Repeat.class,
				new Intent().putExtra("repeat_yn", "N").putExtra("repeat", lib_util.REPEAT_every_1_year)).setup().get();
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.layout_middle).getVisibility());
		screen.findViewById(R.id.btn_Repeat_Check).performClick();
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.layout_middle).getVisibility());
		screen.findViewById(R.id.btn_repeat_every_1_week).performClick();
		// The system back key returns the same kind of result as the left button.
		screen.onBackPressed();
		assertEquals("Y", shadowOf(screen).getResultIntent().getStringExtra("repeat_yn"));
		assertEquals(lib_util.REPEAT_every_1_week, shadowOf(screen).getResultIntent().getStringExtra("repeat"));
	}
}
