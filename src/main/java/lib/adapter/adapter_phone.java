/*
 * Shows a list of phone entries, each with a name and number, and opens the dialer with that
 * number when a row is tapped. getView binds the row and attaches a click listener that passes the
 * item's num to f_tel, which builds a tel: URI and starts a dial intent from the held activity.
 */
package lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.item.item_phone;

public class adapter_phone extends BaseAdapter	{
	
	private LayoutInflater mInflater;
	private Activity activity;
	public ArrayList<item_phone> arItem;
	
	public adapter_phone(Activity _activity, ArrayList<item_phone> _arItem) {
		mInflater = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arItem = _arItem;
		activity = _activity;
	}

	@Override
	public int getCount() { return arItem.size(); }

	@Override
	public item_phone getItem(int position) { return arItem.get(position); }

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
				final int res = R.layout.listview_widget_phone;
				convertView = mInflater.inflate(res, parent, false);
			}
			
			final TextView textview_name = (TextView)convertView.findViewById(R.id.textview_name);
			textview_name.setText(arItem.get(position).name);
			final TextView textview_num = (TextView)convertView.findViewById(R.id.textview_num);
			textview_num.setText(arItem.get(position).num);
			
			final LinearLayout Layout_Root = (LinearLayout)convertView.findViewById(R.id.Layout_Root);
			Layout_Root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// pos is captured at bind time, so the number dialed is the one at that
					// position when the tap happens.
					f_tel(arItem.get(pos).num);
				}
			});

		}
	    catch(Exception e){ e.printStackTrace(); }
		catch(Throwable t) { t.printStackTrace(); }
		
		return convertView;
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself,
	 * so no call permission is needed; any failure to start it, such as when no dialer app exists,
	 * is swallowed.
	 */
	void f_tel(final String tel) {
		try {
			final Uri number = Uri.parse("tel:"+tel); 
			final Intent intent_tel = new Intent(Intent.ACTION_DIAL, number); 
			activity.startActivity(intent_tel); 
		}
		catch (final Exception e) {}
		catch (final Throwable t) {}
	}
	
}
