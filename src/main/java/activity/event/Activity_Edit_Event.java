/*
 * Edits one stored row from db_friends, chosen by the "db_id" extra, and writes it back with
 * UPDATE. onCreate calls init, which loads the row before any widget reads it. Only rows of the
 * event type can change their title, date, repeat setting or picture, while other types can edit
 * only the notes. A picture goes through onActivityResult: a gallery image is first copied into a
 * new file under lib_util.imageFile_path, while the camera writes straight to that file. Both then
 * go to the crop screen, which writes back to the same file before it is shown. mImageCaptureUri
 * tracks that file until f_save stores it; Back deletes it if it was never saved.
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

import lib.db.db_friends;
import lib.etc.lib_delete_file;
import lib.etc.lib_dialog;
import lib.etc.lib_from_res_string;
import lib.imageloader.nostra13.lib_set;
import lib.item.item_friends;
import lib.util.lib_util;
import lib.util.lib_util_function;

/******************************************
 * ClassName	: Activity_Edit_Event
*******************************************/
public class Activity_Edit_Event extends Activity {
	/******************************************
	 * 0. 변수 선언
	*******************************************/
	private Activity activity		= null;
	private ImageView imageview_picture			= null;
	private EditText edittext_title;
	private EditText edittext_notes;
	private TextView textview_date;
	private TextView textview_repeat;
	private item_friends item = null;
	
	/**
	 * db_id selects the row, and repeat_yn and repeat hold the working repeat choice until f_save
	 * writes them.
	 */
	int db_id		= 0;
	String repeat_yn	= "";
	String repeat		= "";
	
	/**
	 * These request codes must all differ, because onActivityResult uses them alone to route each
	 * returning result.
	 */
	private static final int PICK_FROM_CAMERA = 0;
	private static final int PICK_FROM_ALBUM = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int RETURN_CODE_DATE = 100;
	private static final int RETURN_CODE_REPEAT = 101;

	/**
	 * This is the file the next save would use as the picture; the camera, gallery copy and crop
	 * steps all write to it.
	 */
	private Uri				mImageCaptureUri;
	
	/******************************************
	 * 1. @overide
	*******************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_event_edit);
			
			activity	= this;
			
			init();
		} catch (Exception e) {} catch (Throwable e) {}
	}
	
	@Override
	public void onBackPressed() {
		// Deletes a picture made during this visit and not yet saved; f_save clears the field
		// after it stores the file.
		if(mImageCaptureUri != null) {
			lib_delete_file.DeleteFile(mImageCaptureUri);
		}
		finish();
	}

	/******************************************
	 * 2. 기본 사용 Method
	*******************************************/
	// 1)INIT
	void init() {
		init_title();
		// Must run before init_edittext, init_textview, init_imageview, btn_date and btn_repeat,
		// because they all read item.
		f_get_parm();
		init_button_left();
		init_button_right();
		
		init_edittext();
		init_textview();
		
		init_imageview();
		btn_date();
		btn_repeat();
	}
	
	// 2)기능 Method
	void f_get_parm() {
		// A missing extra gives 0, which is still passed to SELECT_ITEM.
		db_id	= getIntent().getIntExtra("db_id", 0);
		
		db_friends db = new db_friends(activity);
		item		= db.SELECT_ITEM(db_id);
		
		// Copied into fields so that a result from the repeat screen changes only these copies
		// until the user saves.
		repeat_yn	= item.repeat_yn;
		repeat	= item.repeat;
	}
	
	void init_title() {
		TextView textview_navi = (TextView)findViewById(R.id.textview_navi);
		textview_navi.setText("Edit");
	}
	
	// 11)버턴
	void init_button_left() {
		Button btn				= (Button)findViewById(R.id.btn_left);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	// 12)버턴
	void init_button_right() {
		Button btn				= (Button)findViewById(R.id.btn_right);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty title is refused; a title of spaces passes.
				if (edittext_title.getText().toString().equals("")) {
					lib_dialog.f_dialog_msg(activity, R.string.new_event_input_text);
				} else {
					new AlertDialog.Builder(activity)
					.setMessage(R.string.event_edit_save_yn)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							f_save();
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
				}
			}
		});
	}
	
	/******************************************
	 * 4. 기능 수행 method
	*******************************************/
	@SuppressWarnings("unused")
	void f_save() {
		try {
			String name		= edittext_title.getText().toString();
			String notes		= edittext_notes.getText().toString();
			
			String picture_original	= "";
			String picture_save	= "";
			db_friends db	= new db_friends(activity);
			String birthday	= "";
			
			// Only events take the picture and date from the screen. Other types keep their stored
			// picture and birthday, and only the name, notes and repeat setting change. A picture
			// file that was never written, as after a cancelled camera, keeps the stored one.
			if(item.type.equals(lib_util.TYPE_EVENT)) {
				// The file may be missing, for example after a cancelled camera, so its existence
				// is checked first.
				if(mImageCaptureUri != null && new File(mImageCaptureUri.getPath()).exists()) {
					picture_original	= mImageCaptureUri.toString();
					picture_save		= mImageCaptureUri.toString();
				} else {
					picture_original	= item.picture_original;
					picture_save		= item.picture_save;
				}
				
				birthday	= textview_date.getText().toString();
			} else {
				picture_original	= item.picture_original;
				picture_save		= item.picture_save;
				birthday	= item.birthday;
			}
			
			// The row's id, type, idx, firstword, phone and email are passed through unchanged.
			db.UPDATE(item.db_id, item.type, item.idx, name, item.firstword, birthday, picture_original, picture_save, item.phone, item.email, repeat_yn, repeat, notes);
			// The picture file now belongs to the row, so Back no longer deletes it.
			item.picture_original	= picture_original;
			item.picture_save		= picture_save;
			mImageCaptureUri		= null;
			// Sets shared static flags in lib_util after the write.
			lib_util.b_resume_view		= true;
			lib_util.b_resume_main		= true;
			
			// Cancel on this dialog keeps the screen open, but the row is already updated.
			new AlertDialog.Builder(activity)
			.setMessage(R.string.event_edit_complete)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
		} catch (Exception e2) {	
		} catch (Throwable e2) {
		}
	}
	
	// 11)Editext
	void init_edittext() {
		edittext_title		= (EditText)findViewById(R.id.edittext_title);
		edittext_notes		= (EditText)findViewById(R.id.edittext_notes);
		
		edittext_title.setText(item.name);
		edittext_notes.setText(item.note);
		
		if(!item.type.equals(lib_util.TYPE_EVENT)) {
			edittext_title.setEnabled(false);
		}
	}
	
	// 12)TextView
	void init_textview() {
		textview_date		= (TextView)findViewById(R.id.textview_date);
		textview_repeat	= (TextView)findViewById(R.id.textview_repeat);
		
		textview_date.setText(item.birthday);
		// "N" is shown literally; any other value shows the repeat code formatted by f_repeat.
		if(repeat_yn.equals("N")) {
			textview_repeat.setText("N");
		} else {
			textview_repeat.setText(lib_util_function.f_repeat(activity, repeat));
		}
	}

	// 13)Button
	void btn_date() {
		Button btn				= (Button)findViewById(R.id.btn_date);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent		= new Intent(activity, Activity_New_Event_Date.class);
				// Passes the current date so the picker can start from it.
				intent.putExtra("date", textview_date.getText().toString());
				
				activity.startActivityForResult(intent, RETURN_CODE_DATE);
			}
		});
		
		
		if(!item.type.equals(lib_util.TYPE_EVENT)) {
			btn.setEnabled(false);
		}
	}
	
	// 14)Button
	void btn_repeat() {
		Button btn				= (Button)findViewById(R.id.btn_repeat);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent		= new Intent(activity, Activity_New_Event_Repeat.class);
				intent.putExtra("repeat_yn", repeat_yn);
				intent.putExtra("repeat", repeat);
				
				activity.startActivityForResult(intent, RETURN_CODE_REPEAT);
			}
		});
		
		
		if(!item.type.equals(lib_util.TYPE_EVENT)) {
			btn.setEnabled(false);
		}
	}
	

	
	// 15)ImageView
	void init_imageview() {
		imageview_picture			= (ImageView)findViewById(R.id.imageview_picture);
		imageview_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local array hides the item field inside onClick. Index 0 is the gallery and
				// index 1 is the camera, which match the cases in mClickPicture.
				String[] item = {
						lib_from_res_string.f_get(activity, R.string.new_event_select_picture_gallery),
						lib_from_res_string.f_get(activity, R.string.new_event_select_picture_camera)
				};
				
				new AlertDialog.Builder(activity)
				.setItems(item, mClickPicture)
				.show();
			}
		});
		
		// Event and address book rows load picture_save as a URI, while Facebook rows load
		// picture_original through the image loader.
		if(item.type.equals(lib_util.TYPE_EVENT)) {
			imageview_picture.setEnabled(true);
			if(!item.picture_save.equals("")) {
				imageview_picture.setImageURI(Uri.parse(item.picture_save));
			}
		} else if(item.type.equals(lib_util.TYPE_FACEBOOK)) {
			imageview_picture.setEnabled(false);
			if(!item.picture_original.equals("")) {
				lib_set.f_set_img(activity, item.picture_original, imageview_picture);
			}
		} else if(item.type.equals(lib_util.TYPE_ADDRESSBOOK)) {
			imageview_picture.setEnabled(false);
			if(!item.picture_save.equals("")) {
				imageview_picture.setImageURI(Uri.parse(item.picture_save));
			}
		}
	}
	DialogInterface.OnClickListener mClickPicture = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case 0: doTakeAlbumAction(); break;
				case 1: doTakePhotoAction(); break;
			}
			dialog.dismiss();
		}
    };
    private void doTakeAlbumAction() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/image");
		startActivityForResult(intent, PICK_FROM_ALBUM);
	}
	private void doTakePhotoAction() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The target file is chosen before launch so the camera writes its full image there
		// through EXTRA_OUTPUT.
		mImageCaptureUri = createSaveCropFile();
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}
    private static Uri createSaveCropFile() {
		Random generator	= new Random();
    	// The name is a random value from 0 to 9999 followed by the current milliseconds, for
    	// example 37 and 1234567890123 give "371234567890123.jpg".
    	String url	= String.valueOf(generator.nextInt(10000)) + String.valueOf(System.currentTimeMillis()) + ".jpg";
		Uri uri		= Uri.fromFile(new File(lib_util.imageFile_path, url));
		return uri;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing; after a cancelled camera shot the URI stays set but
		// its file does not exist.
		if(resultCode != RESULT_OK) {
			return;
			
		}
		
		switch (requestCode) {
			// On success there is no break, so this case falls through into PICK_FROM_CAMERA and
			// crops the copy.
			case PICK_FROM_ALBUM: {		
				// 이후의 처리가 카메라와 같으므로 일단  break없이 진행합니다.	
				mImageCaptureUri = data.getData();
				File original_file	= getImageFile(mImageCaptureUri);
				
				// Replaces the provider URI with a new file so that the crop output and the saved
				// picture are files this screen owns.
				mImageCaptureUri	= createSaveCropFile();
				File copy_file		= new File(mImageCaptureUri.getPath());
				// Without a copy there is nothing to crop, and f_save keeps the stored picture.
				if(original_file == null || !copyFile(original_file, copy_file)) {
					lib_delete_file.DeleteFile(mImageCaptureUri);
					break;
				}
			}	
				
			case PICK_FROM_CAMERA: {			
				// 이미지 크롭 어플리케이션을 호출합니다.	
				Intent intent = new Intent("com.android.camera.action.CROP");		
				// The crop screen reads from this URI and writes to it, so its result replaces the
				// file in place.
				intent.setDataAndType(mImageCaptureUri, "image/*");	
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, CROP_FROM_CAMERA);	
				break;		
			}
			
			case CROP_FROM_CAMERA: {			
				// 크롭이 된 이후의 이미지를 이미지뷰에 보여줍니다.	
				Bitmap photo = BitmapFactory.decodeFile(mImageCaptureUri.getPath());
				imageview_picture.setImageBitmap(photo);
				break;		
			}

			case RETURN_CODE_DATE :
				// The date is applied only when the result carries a non-empty string.
				if (data != null) try {
					String date		= data.getStringExtra("date");
					if(date != null && !date.equals("")) {
						textview_date.setText(date);
					}
				} catch (Exception e) {
				} catch (Throwable e) {
				} 
				break;
				
			case RETURN_CODE_REPEAT :
				if (data != null) try {
					repeat		= data.getStringExtra("repeat");
					repeat_yn	= data.getStringExtra("repeat_yn");
					
					if(repeat_yn.equals("N")) {
						textview_repeat.setText(repeat_yn);
					} else {
						textview_repeat.setText(lib_util_function.f_repeat(activity, repeat));
					}
				} catch (Exception e) {
				} catch (Throwable e) {
				} 
				break;
		}	
	}
	
	// getImageFile
	private File getImageFile(Uri uri) {
		// The DATA column holds the image's file path.
		String[] projection	= {MediaStore.Images.Media.DATA};
		Uri uri2 = uri;
		
		if (uri2 == null) {
			// When there is no URI, the query runs over the whole external image table sorted
			// newest first, so the first row is the most recently modified image.
			uri2		= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;			
		}
		
		@SuppressWarnings("deprecation")
		Cursor mCursor			= getContentResolver().query(uri2, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED+" desc");
		File file				= null;
			
		if (mCursor != null && mCursor.getCount() >= 1) {
			int column_index	= mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			mCursor.moveToFirst();
			
			String path			= mCursor.getString(column_index);
			// A provider may leave the data column empty: no path, no file.
			if (path != null) {
				file	= new File(path);
			}
		}
		if (mCursor != null) {
			mCursor.close();
		}

		// Stays null when the query returns no cursor, no rows or no path.
		return file;
	}
	
	// copyFile
	public static boolean copyFile(File srcFile, File destFile) {
		// The result is false if the source cannot be opened or if any read, write or close fails.
		boolean result	= false;
		try {
			InputStream in	= new FileInputStream(srcFile);
			try {
				result		= copyToFile(in, destFile);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			result			= false;
		}
		return result; 
	}

	// copyToFile
	private static boolean copyToFile(InputStream inputStream, File destFile) {
		try {
			OutputStream out	= new FileOutputStream(destFile);
			try {
				try {
					byte[] buffer 	= new byte[4096];
					int bytesRead	= 0;
					// read returns -1 at the end of the stream; a read of 0 bytes writes nothing
					// and the loop goes on.
					while((bytesRead = inputStream.read(buffer)) >= 0) {
						out.write(buffer, 0, bytesRead);
					}
				} finally {
					// Closes the output even when a write has failed, and before the outer catch
					// turns the error into false.
					out.close();
				}
			} catch (IOException e) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
