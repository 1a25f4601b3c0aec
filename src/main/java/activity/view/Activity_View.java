/*
 * Shows the details of one stored record chosen by the "db_id" extra: name, day count, title, next
 * date, original date, an optional note, and a photo with a frame chosen by type and day count.
 * Call, message, email and Facebook-post buttons are each disabled when the record lacks the data
 * they need. The sliding drawer is looked up before the call button is wired, because lib_call
 * fills and opens it to list several numbers. onResume reruns the whole setup when the shared
 * lib_util.b_resume_view flag is set, reloading the record from the database.
 */
package activity.view;

import activity.event.Activity_Edit_Event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import lib.date.lib_check_reformat_Date;
import lib.date.lib_get_next_event_date;
import lib.date.lib_th;
import lib.date.lib_util_date;
import lib.db.db_friends;
import lib.imageloader.nostra13.lib_set;
import lib.item.item_friends;
import lib.util.lib_util;

public class Activity_View extends Activity {
	private Activity activity = null;
	private SlidingDrawer slidingdrawer;
	private LinearLayout Layout_Root;
	private item_friends item = null;
	/**
	 * Stays 0 when the intent has no "db_id" extra.
	 */
	int db_id = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_view);
			activity = Activity_View.this;
			
			init();
		} catch (Exception e) {
		} catch (Throwable t) { }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag is cleared after reloading so that later resumes skip the reload until it is
		// set again.
		if(lib_util.b_resume_view == true)
		{
			init();
			lib_util.b_resume_view = false;
		}
	}
	
	private void init(){
		// A failure in any step ends the remaining steps silently, so later buttons and views may
		// stay unset.
		try{
			f_get_parm();
			init_button_left();
			init_button_right();
			
			SlidingDrawer();
			btn_call();
			btn_message();
			btn_email();
			btn_facebook();
			
			init_view();
		}catch (Exception e) {	} catch (Throwable t) { }
	}
	
	private void f_get_parm(){
		db_id = getIntent().getIntExtra("db_id", 0);
		
		db_friends db = new db_friends(activity);
		item = db.SELECT_ITEM(db_id);
		// A d_day of -1 closes the screen; finish does not return early, so the rest of init still
		// runs on this item.
		if(item.d_day == -1) {
			this.finish();
		}
	}

	private void init_button_left(){
		Button btn = (Button)findViewById(R.id.btn_left);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				Activity_View.this.onBackPressed();
			}
		});
	}
	
	private void init_button_right(){
		Button btn = (Button)findViewById(R.id.btn_right);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, Activity_Edit_Event.class);
				// The editor receives the same db_id this screen loaded.
				intent.putExtra("db_id", db_id);
				startActivity(intent);
			}
		});
	}
	
	
	private void init_view(){
		// background Click
		Layout_Root = (LinearLayout)findViewById(R.id.Layout_Root);
		Layout_Root.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				// Tapping the background closes the phone-number drawer.
				slidingdrawer.animateClose();
			}
		});
		
		TextView textview_navi		=	(TextView)			findViewById(R.id.textview_navi);
		textview_navi.setText(item.name);

		TextView textview_d_date	=	(TextView)	 	 	findViewById(R.id.textview_d_date);
		// The day count is shown as a plain integer, so -1 or large values appear as they are.
		textview_d_date.setText(Integer.toString(item.d_day));
		
		TextView textview_event_title	=	(TextView)		findViewById(R.id.textview_event_title);
		lib_th.f_title(activity, textview_event_title, item.birthday, item.type);
		
		TextView textview_date_1	=	(TextView)			findViewById(R.id.textview_date_1);
		textview_date_1.setText(lib_get_next_event_date.f_get_next_date(activity, item.type, item.repeat_yn, item.repeat, item.birthday));
		
		
		TextView textview_date_2	=	(TextView)			findViewById(R.id.textview_date_2);
		textview_date_2.setText(lib_check_reformat_Date.f_reformat_Date_Local_US(item.birthday, lib_util_date.format, lib_util_date.format_view_original_event_date));

		RelativeLayout layout_note	=	(RelativeLayout)	findViewById(R.id.layout_note);
		// An empty note hides the whole note row rather than showing a blank box.
		if(item.note.equals("")){
			layout_note.setVisibility(View.GONE);
		}
		else{
			TextView textview_note	=	(TextView)			findViewById(R.id.textview_note);
			textview_note.setText(item.note);
			layout_note.setVisibility(View.VISIBLE);
		}
		
		f_image_type();
	}
	
	private void f_image_type(){
		ImageView imageview_user =	(ImageView)		findViewById(R.id.imageview_user);
		ImageView imageview_type =	(ImageView)		findViewById(R.id.imageview_type);
		
		// The placeholder is set first and only replaced by the branches below; a type matching no
		// branch keeps it and leaves the frame untouched.
		imageview_user.setImageResource(R.drawable.frame_list_noimg);
		if(item.type.equals(lib_util.TYPE_FACEBOOK)){
			// A Facebook record without a saved picture shows the Facebook icon first, then
			// lib_set is given the original picture and the same view.
			if(item.picture_save.equals("")){
				imageview_user.setImageResource(R.drawable.import_icon_facebook);
				lib_set.f_set_img(activity, item.picture_original, imageview_user);
			}
			else{
				imageview_user.setImageURI(Uri.parse(item.picture_save));
			}

			// Frame colour rule, repeated for each type: d_day up to 2 gives red, above 365 gray,
			// else the normal frame; 2 is red, 3 normal, 366 gray.
			if(item.d_day <= 2) imageview_type.setImageResource(R.drawable.view_img_frame_facebook_red);
			else if(item.d_day > 365) imageview_type.setImageResource(R.drawable.view_img_frame_facebook_gray);
			else	imageview_type.setImageResource(R.drawable.view_img_frame_facebook);
		}
		else if(item.type.equals(lib_util.TYPE_ADDRESSBOOK)){
			if(!item.picture_save.equals("")){
				imageview_user.setImageURI(Uri.parse(item.picture_save));
			}
			
			if(item.d_day <= 2) imageview_type.setImageResource(R.drawable.view_img_frame_address_red);
			else if(item.d_day > 365) imageview_type.setImageResource(R.drawable.view_img_frame_address_gray);
			else	imageview_type.setImageResource(R.drawable.view_img_frame_address);
		}
		else if(item.type.equals(lib_util.TYPE_EVENT)){
			if(!item.picture_save.equals("")){
				imageview_user.setImageURI(Uri.parse(item.picture_save));
			}
			
			if(item.d_day <= 2) imageview_type.setImageResource(R.drawable.view_img_frame_event_red);
			else if(item.d_day > 365) imageview_type.setImageResource(R.drawable.view_img_frame_event_gray);
			else	imageview_type.setImageResource(R.drawable.view_img_frame_event);
		}
	}

	private void btn_call(){
		// item.phone holds comma-separated "label:number" pairs, which lib_call parses when the
		// button is tapped.
		final String phone = item.phone;
		Button btn		=	(Button)	findViewById(R.id.btn_call);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				new lib_call(activity, slidingdrawer, phone);
			}
		});
		
		// The drawer is only made visible when there is at least one phone entry; otherwise the
		// call button is disabled.
		if(phone.equals("")){
			btn.setBackgroundResource(R.drawable.view_btn_call_disabled);
			btn.setEnabled(false);
		}
		else{
			slidingdrawer.setVisibility(View.VISIBLE);
		}
	}
	
	private void btn_message(){
		String phone = item.phone;
		// lib_message finds and wires btn_message itself from the same phone string.
		new lib_message(activity, phone);
	}
	
	private void btn_email(){
		Button btn		=	(Button)	findViewById(R.id.btn_email);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				try {
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
			        i.setType("text/plain");
			        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "title");
			        i.putExtra(android.content.Intent.EXTRA_TEXT, "");
			        // EXTRA_EMAIL takes an array of addresses; the subject is "title" and the body
			        // is empty.
			        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{item.email});

			        activity.startActivity(i);
				} catch (Exception e) {

				} catch (Throwable t) {
				}
			}
		});
		
		if(item.email.equals("")){
			btn.setBackgroundResource(R.drawable.view_btn_mail_disabled);
			btn.setEnabled(false);
		}
	}
	private void btn_facebook(){
		Button btn		=	(Button)	findViewById(R.id.btn_facebook);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, Activity_Facebook_Post.class);
				intent.putExtra("userid", item.idx);
				startActivity(intent);
			}
		});

		String type = item.type;
		// Only Facebook-type records allow posting; the others get a disabled button.
		if(!type.equals(lib_util.TYPE_FACEBOOK)){
			btn.setBackgroundResource(R.drawable.view_btn_facebook_disabled);
			btn.setEnabled(false);
		}
	}
	
	/**
	 * Named like the widget class; a failed lookup leaves slidingdrawer null, which the call
	 * button and background click then rely on.
	 */
	private void SlidingDrawer(){
		try { 
			slidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
			
		} catch (Exception e) { } catch (Throwable t) { }
	}
}
