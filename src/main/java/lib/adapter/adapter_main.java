/*
 * Lists saved friends and events in a flat list, one row per item, with a picture chosen by entry
 * type, a title, the name, a reformatted date and a day-count badge. Tapping a row opens the
 * detail screen with that item's db_id; a long press asks for confirmation and then deletes the
 * row from both the database and the list. The list is held by reference, so removals here also
 * change the caller's list.
 */
package lib.adapter;

import activity.view.Activity_View;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.date.lib_check_reformat_Date;
import lib.date.lib_th;
import lib.date.lib_util_date;
import lib.db.db_friends;
import lib.imageloader.nostra13.lib_set;
import lib.item.item_friends;
import lib.util.lib_util;

public class adapter_main extends BaseAdapter	{
	
	private LayoutInflater mInflater;
	private Activity activity;
	public ArrayList<item_friends> arItem;
	
	public adapter_main(Activity _activity, ArrayList<item_friends> _arItem) {
		mInflater = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arItem = _arItem;
		activity = _activity;
	}

	@Override
	public int getCount() { return arItem.size(); }

	@Override
	public item_friends getItem(int position) { return arItem.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public int getItemViewType(int position) { return 1; }

	@Override
	public int getViewTypeCount() { return 1; }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			final int pos = position;
			
			if(convertView == null){
				final int res = R.layout.listview_widget_main;
				convertView = mInflater.inflate(res, parent, false);
			}
			
			final ImageView imageview_user = (ImageView)convertView.findViewById(R.id.imageview_user);
			final ImageView imageview_type = (ImageView)convertView.findViewById(R.id.imageview_type);
			
			// The placeholder is set first on every bind because a recycled row may still show the
			// previous item's picture; address-book and event entries without a saved picture keep
			// it.
			imageview_user.setImageResource(R.drawable.frame_list_noimg);
			
			if(arItem.get(position).type.equals(lib_util.TYPE_FACEBOOK)) {
				// Facebook entries load the remote original only when no saved picture exists,
				// else show the saved one. Address-book and event entries show the saved picture
				// as a URI only when it is non-empty.
				if(arItem.get(position).picture_save.equals("")) {
					lib_set.f_set_img(activity, arItem.get(position).picture_original, imageview_user);
				}
				else {
					imageview_user.setImageURI(Uri.parse(arItem.get(position).picture_save));
				}
				imageview_type.setImageResource(R.drawable.img_frame_facebook_2);
			}
			else if(arItem.get(position).type.equals(lib_util.TYPE_ADDRESSBOOK)) {
				if(!arItem.get(position).picture_save.equals("")) {
					imageview_user.setImageURI(Uri.parse(arItem.get(position).picture_save));
				}
				imageview_type.setImageResource(R.drawable.img_frame_address_2);
			}
			else if(arItem.get(position).type.equals(lib_util.TYPE_EVENT)) {
				if(!arItem.get(position).picture_save.equals("")) {
					imageview_user.setImageURI(Uri.parse(arItem.get(position).picture_save));
				}
				imageview_type.setImageResource(R.drawable.img_frame_event);
			}
			
			final TextView textview_event_title = (TextView)convertView.findViewById(R.id.textview_event_title);
			lib_th.f_title(activity, textview_event_title, arItem.get(position).birthday, arItem.get(position).type);
				
			final TextView textview_name = (TextView)convertView.findViewById(R.id.textview_name);
			textview_name.setText(arItem.get(position).name);
			
			final TextView textview_birthday = (TextView)convertView.findViewById(R.id.textview_birthday);
			// The stored birthday is read with lib_util_date.format and shown in
			// format_mainlist_date.
			textview_birthday.setText(lib_check_reformat_Date.f_reformat_Date_Local_US(arItem.get(position).birthday, lib_util_date.format, lib_util_date.format_mainlist_date));
			
			final RelativeLayout Layout_Root = (RelativeLayout)convertView.findViewById(R.id.Layout_Root);
			Layout_Root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final Intent intent = new Intent(activity, Activity_View.class);
					// Only the database id goes with the intent; the item's other fields are not
					// passed.
					intent.putExtra("db_id", arItem.get(pos).db_id);
					activity.startActivity(intent);
				}
			});
			Layout_Root.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					f_delete(pos);
					// Consumed, so the press does not also click through to the detail screen.
					return true;
				}
			});
			
			final TextView textview_d_date = (TextView)convertView.findViewById(R.id.textview_d_date);
			textview_d_date.setText(Integer.toString(arItem.get(position).d_day));
			// Badge by days left: 2 or fewer, including zero and negatives, uses the soon image,
			// above 365 the future image, and 3 to 365 the plain one; so 2 is soon, 100 plain and
			// 366 future.
			if(arItem.get(pos).d_day <= 2) {
				textview_d_date.setBackgroundResource(R.drawable.img_date_soon);
			}
			else if(arItem.get(pos).d_day > 365) {
				textview_d_date.setBackgroundResource(R.drawable.img_date_future);
			}
			else {
				textview_d_date.setBackgroundResource(R.drawable.img_date);
			}

		}
	    catch(Exception e){ e.printStackTrace(); }
		catch(Throwable t) { t.printStackTrace(); }
		
		return convertView;
	}
	
	/**
	 * Uses the position captured when the row was bound. The database row is deleted before the
	 * list entry, so if the delete throws the list stays as it was; after removal,
	 * notifyDataSetChanged rebinds the rows so later positions move down by one. Cancel closes the
	 * dialog without action.
	 */
	void f_delete(final int pos) {
		new AlertDialog.Builder(activity)
        .setMessage(R.string.main_delete)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { 
    			try {
    				final db_friends db = new db_friends(activity);
	    			db.DELETE(arItem.get(pos).db_id);
					arItem.remove(pos);
					notifyDataSetChanged();
				}
	    	    catch(Exception e){ e.printStackTrace(); }
	    		catch(Throwable t) { t.printStackTrace(); }
            }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
	}
	
}
