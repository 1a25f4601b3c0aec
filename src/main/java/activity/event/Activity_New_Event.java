/*
 * Lets the user compose a new event (title, notes, date, repeat rule and an optional picture) and
 * save it as a row through db_friends. Date and repeat are edited in Activity_New_Event_Date and
 * Activity_New_Event_Repeat, which are launched for a result and read back in onActivityResult. A
 * picture comes from the camera or from a gallery copy, then goes through a crop. mImageCaptureUri
 * holds that picture's file from capture until save, and Back passes it to
 * lib_delete_file.DeleteFile while it is still set. Saving requires a non-empty title and a
 * confirmation.
 */
package activity.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import lib.date.lib_date;
import lib.db.db_friends;
import lib.etc.lib_delete_file;
import lib.etc.lib_dialog;
import lib.etc.lib_from_res_string;
import lib.util.lib_util;
import lib.util.lib_util_function;

public class Activity_New_Event extends Activity
{
	/**
	 * Request codes for the picture flow; they differ from RETURN_CODE_DATE and
	 * RETURN_CODE_REPEAT, so one switch in onActivityResult can tell all five results apart.
	 */
	private static final int PICK_FROM_CAMERA = 0;
	private static final int PICK_FROM_ALBUM = 1;
	private static final int CROP_FROM_CAMERA = 2;

	private Activity activity = null;
	private ImageView imageview_picture = null;

	private EditText edittext_title;
	private EditText edittext_notes;
	private TextView textview_date;
	private TextView textview_repeat;

	private String repeat_yn = "Y";
	private String repeat = "";

	/**
	 * File URI of the picture being prepared; it stays set after a cancelled capture, so f_save
	 * checks that the file exists before storing it.
	 */
	private Uri mImageCaptureUri;
	private static final int RETURN_CODE_DATE = 100;
	private static final int RETURN_CODE_REPEAT = 101;

	//===============================================
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// The no-title feature must be requested before setContentView adds content, and
			// activity must be set before init because the listeners and f_repeat use it.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); // Title 없애기
			setContentView(R.layout.activity_event_new);

			activity = this;

			// 초기화
			init();
		}
		catch (Exception e)
		{
		}
		catch (Throwable e)
		{
		}
	}

	//===============================================
	@Override
	public void onBackPressed()
	{
		// 폰의 백버튼
		if (mImageCaptureUri != null)
			lib_delete_file.DeleteFile(mImageCaptureUri);
		finish();
	}

	//===============================================
	void init()
	{
		// init_text must run before init_textview, which draws the repeat label from repeat; the
		// click listeners read the views only when clicked.
		init_text();
		init_button_left();
		init_button_right();

		init_edittext();
		init_textview();
		init_imageview();
		btn_date();
		btn_repeat();
	}

	//===============================================
	void init_text()
	{
		repeat_yn = "Y";
		repeat = lib_util.REPEAT_MODE_DEFAULT;
	}

	void init_button_left()
	{
		Button btn = (Button) findViewById(R.id.btn_left);

		// 클릭 이벤트 설정
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	void init_button_right()
	{
		Button btn = (Button) findViewById(R.id.btn_right);

		// 클릭 이벤트 설정
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// An exact empty-string test, so a title of only spaces passes; the row is written
				// only after the user confirms with OK.
				if (edittext_title.getText().toString().equals(""))
				{
					lib_dialog.f_dialog_msg(activity, R.string.new_event_input_text);
				}
				else
				{
					AlertDialog.Builder dg = new AlertDialog.Builder(activity).setMessage(R.string.new_event_save_yn);
					dg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							f_save();
						}
					});
					dg.setNegativeButton(android.R.string.cancel, null).show();
				}
			}
		});
	}

	/**
	 * Reads the form, inserts one event row, then shows a completion dialog whose OK finishes the
	 * activity and whose Cancel keeps it open over the row already saved. If INSERT throws, the
	 * catches end the method silently, so no dialog appears and mImageCaptureUri stays set.
	 */
	void f_save()
	{
		// Database 저장
		try
		{
			String title = edittext_title.getText().toString();
			String notes = edittext_notes.getText().toString();
			String birthday = textview_date.getText().toString();
			String picture_original = "";

			db_friends db = new db_friends(activity);
			// A picture file that was never written, as after a cancelled camera, is not stored.
			if (mImageCaptureUri != null && new File(mImageCaptureUri.getPath()).exists())
				picture_original = mImageCaptureUri.toString();

			db.INSERT(lib_util.TYPE_EVENT, "", title, "event", birthday,
					picture_original, picture_original, "", "", repeat_yn,
					repeat, notes);
			// The picture file now belongs to the row, so Back no longer deletes it.
			mImageCaptureUri = null;

			// 등록 완료
			lib_util.b_resume_main = true;

			AlertDialog.Builder dg = new AlertDialog.Builder(activity).setMessage(R.string.new_event_complete);
			dg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});

			dg.setNegativeButton(android.R.string.cancel, null).show();
		}
		catch (Exception e)
		{
		}
		catch (Throwable e)
		{
		}
	}

	void init_edittext()
	{
		edittext_title = (EditText) findViewById(R.id.edittext_title);
		edittext_notes = (EditText) findViewById(R.id.edittext_notes);

	}

	void init_textview()
	{
		textview_date = (TextView) findViewById(R.id.textview_date);
		textview_repeat = (TextView) findViewById(R.id.textview_repeat);

		// The date starts as today from lib_date, and the repeat label is rendered from the
		// default that init_text set.
		textview_date.setText(lib_date.f_get_todate_ymd());
		textview_repeat.setText(lib_util_function.f_repeat(activity, repeat));
	}

	void btn_date()
	{
		Button btn = (Button) findViewById(R.id.btn_date);

		// 클릭 이벤트 설정
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(activity, Activity_New_Event_Date.class);
				// The date screen splits this text on '-' to start its picker on the shown date.
				intent.putExtra("date", textview_date.getText().toString());
				activity.startActivityForResult(intent, RETURN_CODE_DATE);
			}
		});
	}

	void btn_repeat()
	{
		Button btn = (Button) findViewById(R.id.btn_repeat);

		// 클릭 이벤트 설정
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(activity, Activity_New_Event_Repeat.class);
				intent.putExtra("repeat_yn", repeat_yn);
				intent.putExtra("repeat", repeat);
				activity.startActivityForResult(intent, RETURN_CODE_REPEAT);
			}
		});
	}

	void init_imageview()
	{
		imageview_picture = (ImageView) findViewById(R.id.imageview_picture);
		imageview_picture.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Dialog 생성하기
				String[] item = { lib_from_res_string.f_get(activity, R.string.new_event_select_picture_gallery),
						lib_from_res_string.f_get(activity, R.string.new_event_select_picture_camera) };
				// Item order matters: mClickPicture maps index 0 to the gallery and 1 to the
				// camera.
				new AlertDialog.Builder(activity).setItems(item,
						mClickPicture).show();

			}
		});
	}

	DialogInterface.OnClickListener mClickPicture = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which)
			{
			case 0:
				// 갤러리에서 가져오기
				doTakeAlbumAction();
				break;
			case 1:
				// 카메라 촬영 후 가져오기
				doTakePhotoAction();
				break;
			}
			dialog.dismiss();
		}

	};

	/**
	 * 앨범에서 이미지 가져오기
	 */
	private void doTakeAlbumAction()
	{

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intent, PICK_FROM_ALBUM);
	}

	/**
	 * 카메라에서 이미지 가져오기
	 */
	private void doTakePhotoAction()
	{
		// 카메라 호출
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 임시 파일 저장
		mImageCaptureUri = createSaveCropFile();
		// The camera writes into this new file, so the PICK_FROM_CAMERA result finds the picture
		// through mImageCaptureUri, not through data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	// 크롭 이미지 담을 파일 생성
	private static Uri createSaveCropFile()
	{
		// Names the file from a random number below 10000 followed by the current time in
		// milliseconds, e.g. n = 42 gives "42", then the millisecond count, then ".jpg", under
		// lib_util.imageFile_path. The number is not zero-padded, so name lengths vary, and only
		// the URI is built here.
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);

		String url = String.valueOf(n) + String.valueOf(System.currentTimeMillis());
		String fileName = url + ".jpg";

		Uri uri = Uri.fromFile(new File(lib_util.imageFile_path, fileName));

		return uri;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any non-OK result ends here for every request, so a cancelled capture or crop leaves
		// mImageCaptureUri pointing at a file that may not exist.
		if (resultCode != RESULT_OK)
		{
			return;
		}

		switch (requestCode)
		{
		case RETURN_CODE_REPEAT:
			if (data == null)
				return;

			try
			{
				repeat = data.getStringExtra("repeat");
				repeat_yn = data.getStringExtra("repeat_yn");

				// A repeat_yn of "N" puts that literal text in the label; any other value renders
				// repeat through f_repeat.
				if (repeat_yn.equals("N"))
				{
					textview_repeat.setText(repeat_yn);
				}
				else
				{
					textview_repeat.setText(lib_util_function.f_repeat(activity, repeat));
				}
			}
			catch (Exception e)
			{
			}
			catch (Throwable e)
			{
			}

			break;

		case RETURN_CODE_DATE:
			if (data == null)
				return;

			try
			{
				String date = data.getStringExtra("date");

				if (date != null && !date.equals(""))
				{
					textview_date.setText(date);
				}
			}
			catch (Exception e)
			{
			}
			catch (Throwable e)
			{
			}

			break;

		case PICK_FROM_ALBUM:
			// The picked content URI is resolved to a file path, then mImageCaptureUri is replaced
			// by a new private file, so the crop works on a copy and not on the gallery original.
			mImageCaptureUri = data.getData();
			File original_file = getImageFile(mImageCaptureUri); // 원본 파일 Full경로

			mImageCaptureUri = createSaveCropFile();
			File copy_file = new File(mImageCaptureUri.getPath()); // 사본 파일 Full경로

			// 원본을 사본에 저장; without a copy there is nothing to crop
			if (original_file == null || !copyFile(original_file, copy_file))
			{
				// On failure the copy URI goes to DeleteFile and the crop is skipped.
				lib_delete_file.DeleteFile(mImageCaptureUri);
				break;
			}
		// A copied gallery pick falls through here, so it runs the same crop step as a camera
		// shot.
		case PICK_FROM_CAMERA:
			// 이미지 크롭 어플리케이션을 호출합니다.

			Intent intent = new Intent("com.android.camera.action.CROP");
			// The same file is the crop's source and EXTRA_OUTPUT, so CROP_FROM_CAMERA reads the
			// result from that path.
			intent.setDataAndType(mImageCaptureUri, "image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, CROP_FROM_CAMERA);

			break;
		case CROP_FROM_CAMERA:
			// 크롭이 된 이후의 이미지를 이미지뷰에 보여줍니다.

			// mImageCaptureUri 파일을 크롭하고 그 크롭한 파일을 표시한다
			Bitmap photo = BitmapFactory.decodeFile(mImageCaptureUri.getPath());
			// decodeFile returns null for a missing or undecodable file, which leaves the image
			// view empty.
			imageview_picture.setImageBitmap(photo);

			break;
		}

	}

	/**
	 * URI에서 RealPath 읽어오기
	 * 
	 * @param uri
	 * @return
	 */
	private File getImageFile(Uri uri)
	{

		// Only the file path column is queried; a null uri falls back to the whole external image
		// table, where the DATE_MODIFIED desc order makes the first row the most recently modified
		// image.
		String[] projection =
		{ MediaStore.Images.Media.DATA };
		if (uri == null)
		{
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		Cursor mCursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");

		File file = null;
		// Returns null when the query yields no row, no cursor or no path.
		if (mCursor != null && mCursor.getCount() >= 1)
		{
			int column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			mCursor.moveToFirst();
			String path = mCursor.getString(column_index);

			// A provider may leave the data column empty: no path, no file.
			if (path != null)
				file = new File(path);
		}
		if (mCursor != null)
		{
			mCursor.close();
		}

		return file;
	}

	/**
	 * 주어진 파일을 복사한다.
	 * 
	 * @param source
	 * @param target
	 * @return
	 */
	public static boolean copyFile(File source, File target)
	{

		// Opening the source or any copy step can fail with IOException, and each yields false;
		// the finally closes the input even when copyToFile fails.
		boolean result = false;
		try
		{
			InputStream in = new FileInputStream(source);
			try
			{
				result = copyToFile(in, target);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			result = false;
		}

		return result;
	}

	/**
	 * 입력 스트림의 내용을 지정한 파일에 복사한다.
	 * 
	 * @param inputStream
	 * @param destFile
	 * @return
	 */
	private static boolean copyToFile(InputStream inputStream, File destFile)
	{
		boolean result = false;
		try
		{
			OutputStream out = new FileOutputStream(destFile);
			try
			{
				// Copies in 4 KB chunks until read returns -1; a read of 0 bytes writes nothing
				// and loops again.
				byte[] buffer = new byte[4096];
				int bytesRead;
				while ((bytesRead = inputStream.read(buffer)) >= 0)
				{
					out.write(buffer, 0, bytesRead);
				}
			}
			finally
			{
				out.close();
			}

			// Reached only if the loop and close finished without IOException, so a failed close
			// also returns false.
			result = true;
		}
		catch (IOException e)
		{
		}

		return result;
	}
}
