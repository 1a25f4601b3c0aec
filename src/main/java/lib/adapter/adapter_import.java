/*
 * Shows friends grouped into sections in an expandable list, lets the user tick children on and
 * off, and writes the ticked ones to the friends database. Section headers come from the group
 * list, and children come from the parallel list of lists, where the child list at index i belongs
 * to group i. A tap on a child flips its tick icon at once and calls f_check_reverse, which swaps
 * in a copy of the item carrying the new flag, so later binds and f_db_insert read the updated
 * state. f_change_all sets every flag and redraws.
 */
package lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.db.db_friends;
import lib.etc.lib_save_file_addressbook;
import lib.item.item_friends;
import lib.util.lib_util;

public class adapter_import extends BaseExpandableListAdapter {
	
	    /**
	     * Only firstword of each group item is shown, as the section header; its size must match
	     * arItem_child, since the child methods index that list by the same group position.
	     */
	    private ArrayList<item_friends> arItem_group = new ArrayList<item_friends>();
	    public ArrayList<ArrayList<item_friends>> arItem_child = new ArrayList<ArrayList<item_friends>>();
		LayoutInflater mInflater;
		Activity activity;
		
		/**
		 * The caller's lists are stored by reference, so flag changes made here show up in the
		 * lists that were passed in.
		 */
		public adapter_import(final Activity _activity, final ArrayList<item_friends> _arItem_group, final ArrayList<ArrayList<item_friends>> _arItem_child) {
			mInflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        activity = _activity;
	        arItem_group = _arItem_group;
	        arItem_child = _arItem_child;
		}
		
		@Override
	    public item_friends getGroup(int groupPosition) {
			return arItem_group.get(groupPosition);
	    }
		
	    @Override
	    public int getGroupCount() {
	        return arItem_group.size();
	    }
	 
	    @Override
	    public long getGroupId(int groupPosition) {
	        // Ids are plain positions, which shift when items move, hence hasStableIds returns
	        // false.
	        return groupPosition;
	    }
	 
	    @Override
	    public item_friends getChild(int groupPosition, int childPosition) {
	        return arItem_child.get(groupPosition).get(childPosition);
	    }
	 
	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	 
	    @Override
	    public int getChildrenCount(int groupPosition) {
			return arItem_child.get(groupPosition).size();
	    }
	 
	    @Override
	    public boolean hasStableIds() {
	        return false;
	    }
	 
	    @Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView_param, final ViewGroup parent) {
	
	    	View convertView = convertView_param;
			try {
				
				if(convertView == null){
					final int res = R.layout.listview_widget_import_section;
					convertView = mInflater.inflate(res, parent, false);
				}
				final TextView textview_name = (TextView)convertView.findViewById(R.id.textview_name);
				textview_name.setText(arItem_group.get(groupPosition).firstword);
				final RelativeLayout Layout_Root = (RelativeLayout)convertView.findViewById(R.id.Layout_Root);
				Layout_Root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						;
					}
				});
				
			}
			catch (final Exception e) {}
			catch (final OutOfMemoryError e) { System.gc(); }
			
			// If inflation failed, an empty View is returned so this method never hands the list
			// null.
			if(convertView == null){
				convertView = new View(activity);
			}
	         
	        return convertView;
		}
	 
	    @Override
		public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView_param, final ViewGroup parent) {
	    	
	    	final int group_pos = groupPosition;
	    	final int child_pos = childPosition;
	    	
	    	View convertView = convertView_param;
			try {
				try {
					
					if(convertView == null){
						final int res = R.layout.listview_widget_import;
						convertView = mInflater.inflate(res, parent, false);
					}
					
					// The click listener below captures this child list, so a tap reads whatever
					// item sits at the position at tap time, including a copy swapped in by
					// f_check_reverse.
					final ArrayList<item_friends> arItem = arItem_child.get(groupPosition);
					final ImageView imageview_user = (ImageView)convertView.findViewById(R.id.imageview_user);
					// Only the Facebook type gets its own icon; address-book, event and any other
					// type all show the address icon.
					if(arItem.get(child_pos).type.equals(lib_util.TYPE_FACEBOOK)) {
						imageview_user.setImageResource(R.drawable.import_icon_facebook);
					}
					else {
						imageview_user.setImageResource(R.drawable.import_icon_address);
					}
					
					final ImageView imageview_check = (ImageView)convertView.findViewById(R.id.imageview_check);
					if(arItem.get(child_pos).mFlag) {
						imageview_check.setImageResource(R.drawable.import_check);
					}
					else {
						imageview_check.setImageResource(R.drawable.import_check_bg);
					}

					final TextView textview_name = (TextView)convertView.findViewById(R.id.textview_name);
					textview_name.setText(arItem.get(child_pos).name);
					
					final TextView textview_birthday = (TextView)convertView.findViewById(R.id.textview_birthday);
					textview_birthday.setText(arItem.get(child_pos).birthday);
					
					final RelativeLayout Layout_Root = (RelativeLayout)convertView.findViewById(R.id.Layout_Root);
					Layout_Root.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							final boolean mFlag;
							
							// The new flag is the inverse of the current one; the icon is set here
							// directly because f_check_reverse does not call notifyDataSetChanged.
							if(!arItem.get(child_pos).mFlag) {
								imageview_check.setImageResource(R.drawable.import_check);
								mFlag = true;
							}
							else {
								imageview_check.setImageResource(R.drawable.import_check_bg);
								mFlag = false;
							}
							
							f_check_reverse(group_pos, child_pos, mFlag);
						}
					});
					
					// Children under the section whose header text is "new" get a distinct
					// background; it is set on every bind because a recycled view may carry the
					// other one.
					if(arItem_group.get(groupPosition).firstword.equals("new")) {
						Layout_Root.setBackgroundResource(R.drawable.bg_import_new);
					}
					else {
						Layout_Root.setBackgroundResource(R.drawable.bg_2);
					}
					
				}
				catch (final Exception e) {}
			}
			catch (final OutOfMemoryError e) { System.gc(); }
			catch (final Throwable e) {}
			
			// Same fallback as in getGroupView: an empty View instead of null when inflation
			// failed.
			if(convertView == null){
				convertView = new View(activity);
			}
	         
	        return convertView;
			
	    }
		
	    @Override
	    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
	        // Ticking is handled by the row's own click listener, not by list selection.
	        return false;
	    }
		
		/**
		 * Replaces the child at the given position with a copy whose flag is mFlag, keeping the
		 * other fields but passing 0 for the first and second-to-last constructor arguments. An
		 * exception such as a position out of range is swallowed.
		 */
		void f_check_reverse(final int group_pos, final int child_pos, final boolean mFlag) {
			try {
				
				final ArrayList<item_friends> arItem = arItem_child.get(group_pos);
				final item_friends item_new = new item_friends(0, arItem.get(child_pos).type, arItem.get(child_pos).idx, arItem.get(child_pos).name, arItem.get(child_pos).firstword,
						arItem.get(child_pos).birthday, arItem.get(child_pos).picture_original, arItem.get(child_pos).picture_save,
						arItem.get(child_pos).phone, arItem.get(child_pos).email, arItem.get(child_pos).repeat_yn, arItem.get(child_pos).repeat, arItem.get(child_pos).note,
						0, mFlag
						);
				// Removing and then adding at the same index keeps the order; with children A, B,
				// C and child_pos 1, B is replaced by its copy and the list reads A, B', C.
				arItem.remove(child_pos);	arItem.add(child_pos, item_new);
				
			}
			catch (final Exception e) {}
		}

		/**
		 * Sets every child in every group to mFlag, then redraws once after the loop instead of
		 * once per item.
		 */
		public void f_change_all(final boolean mFlag) {
			try {
				
				for(int group_pos = 0; group_pos < arItem_child.size(); group_pos++) {
					final ArrayList<item_friends> arItem = arItem_child.get(group_pos);
					for(int child_pos = 0; child_pos < arItem.size(); child_pos++) {
						f_check_reverse(group_pos, child_pos, mFlag);
					}
				}
				
				notifyDataSetChanged();
			}
			catch (final Exception e) {}
		}

		/**
		 * Writes only the flagged children. DROP runs once before the loop; if an insert throws,
		 * the rows stored before are put back and false is returned.
		 */
		public boolean f_db_insert() {
			// The current rows are read before the table is dropped so they can be written back on
			// failure; an error in this read happens outside the try and reaches the caller.
			final db_friends db = new db_friends(activity);
			final ArrayList<item_friends> arStored = db.SELECT();
			try {
				db.DROP();

				for(int group_pos = 0; group_pos < arItem_child.size(); group_pos++) {
					final ArrayList<item_friends> arItem = arItem_child.get(group_pos);
					for(int child_pos = 0; child_pos < arItem.size(); child_pos++) {
						// Unticked children are skipped, so after success the table holds only the
						// ticked children and none of the earlier rows.
						if(arItem.get(child_pos).mFlag) {
							String picture_save = "";
							
							// The stored picture path depends on type: Facebook stores an empty
							// path, an address-book entry without a saved picture has its original
							// saved to a file first and the returned path stored, an event keeps
							// its saved path, and any other type stores an empty path.
							if(arItem.get(child_pos).type.equals(lib_util.TYPE_FACEBOOK)) {
								picture_save = "";
							}
							else if(arItem.get(child_pos).type.equals(lib_util.TYPE_ADDRESSBOOK)) {
								if(arItem.get(child_pos).picture_save.equals("")) {
									picture_save = lib_save_file_addressbook.f_save_file(activity, arItem.get(child_pos).picture_original);
								}
								else {
									picture_save = arItem.get(child_pos).picture_save;
								}
							}
							else if(arItem.get(child_pos).type.equals(lib_util.TYPE_EVENT)) {
								picture_save = arItem.get(child_pos).picture_save;
							}
							
							db.INSERT(arItem.get(child_pos).type, arItem.get(child_pos).idx, arItem.get(child_pos).name, arItem.get(child_pos).firstword, arItem.get(child_pos).birthday,
									arItem.get(child_pos).picture_original, picture_save, arItem.get(child_pos).phone, 
									arItem.get(child_pos).email, arItem.get(child_pos).repeat_yn, arItem.get(child_pos).repeat, arItem.get(child_pos).note);
						}
					}
				}
			}
			catch (final Exception e) {
				e.printStackTrace();
				db.DROP();
				// This restore runs outside the try, so an error here propagates to the caller;
				// restored rows keep their own saved picture paths.
				for(item_friends item : arStored) {
					db.INSERT(item.type, item.idx, item.name, item.firstword, item.birthday, item.picture_original, item.picture_save,
							item.phone, item.email, item.repeat_yn, item.repeat, item.note);
				}
				return false;
			}
			return true;
		}
		
}
